/*
 * Base list adapter for pivot grid fields that keeps items in its own list, so add, count, item
 * lookup and position all use that list. Subclasses build rows with the shared inflater and may
 * reorder items with sort.
 */
package com.talronor.mobile.bi.pivot.ui.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.talronor.mobile.bi.pivot.core.data.PivotGridData;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;
import com.talronor.mobile.bi.pivot.core.sort.TimeSorter;

import java.util.ArrayList;
import java.util.List;

public abstract class FieldsAdapter extends ArrayAdapter<PivotGridFieldBase>
{
   private List<PivotGridFieldBase> fields = new ArrayList<PivotGridFieldBase>();

   private LayoutInflater inflater;

   /* methods */
   public FieldsAdapter(Context context, int textViewResourceId, PivotGridData data)
   {
      super(context, textViewResourceId);
      inflater = LayoutInflater.from(context);
   }

   @Override
   public void add(PivotGridFieldBase field)
   {
      fields.add(field);
   }

   @Override
   public int getCount()
   {
      return fields.size();
   }

   @Override
   public PivotGridFieldBase getItem(int position)
   {
      return fields.get(position);
   }

   /**
    * Ids are just positions, so an item's id changes when sort or add shifts it.
    */
   @Override
   public long getItemId(int position)
   {
      return position;
   }

   public LayoutInflater getLayoutInflater()
   {
      return inflater;
   }

   @Override
   public int getPosition(PivotGridFieldBase item)
   {
      return fields.indexOf(item);
   }

   /**
    * Reorders the stored list in place through TimeSorter, so later getItem and getPosition calls
    * see the new order.
    */
   protected void sort()
   {
      TimeSorter.sort(fields);
   }
}
