/*
 * Spinner adapter that keeps value/text pairs in its own list, using the platform's simple spinner
 * layouts for the closed view and the drop-down. Values are added with add, read back by position,
 * and mapped from a value back to a position.
 */
package com.talronor.mobile.bi.pivot.ui.common;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SpinnerAdapterBase<T> extends ArrayAdapter<SpinnerItem<T>>
{
   private List<SpinnerItem<T>> items;

   /* methods */
   public SpinnerAdapterBase(Context context)
   {
      super(context, android.R.layout.simple_spinner_item);
      setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      items = new ArrayList<SpinnerItem<T>>();
   }

   @Override
   public void add(SpinnerItem<T> item)
   {
      items.add(item);
   }

   public void add(T value, String text)
   {
      add(new SpinnerItem<T>(value, text));
   }

   @Override
   public int getCount()
   {
      return items.size();
   }

   @Override
   public SpinnerItem<T> getItem(int position)
   {
      return items.get(position);
   }

   @Override
   public long getItemId(int position)
   {
      return position;
   }

   @Override
   public int getPosition(SpinnerItem<T> item)
   {
      return items.indexOf(item);
   }

   public T getValue(int position)
   {
      return items.get(position).getValue();
   }

   /**
    * Compares values with == (identity for objects, not equals) and returns the first match. It
    * falls back to 0 when none match, so an unknown value selects the first item.
    */
   public int getValuePosition(T value)
   {
      for (int index = 0; index < items.size(); ++index)
      {
         if (items.get(index).getValue() == value)
         {
            return index;
         }
      }
      return 0;
   }
}
