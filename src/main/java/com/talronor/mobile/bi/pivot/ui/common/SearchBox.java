/*
 * An edit box that refilters an attached Filterable adapter on every text change, styled with a
 * search icon and hint.
 */
package com.talronor.mobile.bi.pivot.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Filterable;

import com.talronor.mobile.bi.pivot.R;

public class SearchBox extends EditText
{
   private Filterable dataAdapter;

   /* methods */
   public SearchBox(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      // Skips resource-based styling in the layout editor preview; single-line mode applies in
      // both cases.
      if (!isInEditMode())
      {
         setBackgroundResource(android.R.drawable.editbox_background);
         setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search, 0);
         setHint(R.string.search_hint_text);
      }
      setSingleLine(true);
   }

   public Filterable getFilterable()
   {
      return dataAdapter;
   }

   public void setFilterable(Filterable dataAdapter)
   {
      this.dataAdapter = dataAdapter;
   }

   @Override
   protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter)
   {
      super.onTextChanged(text, start, lengthBefore, lengthAfter);
      // The null check also covers text changes made while the EditText superclass is still being
      // constructed, before any adapter can be set.
      if (dataAdapter != null)
      {
         dataAdapter.getFilter().filter(text);
      }
   }
}
