/*
 * A floating header view for a pivot field that offers a context menu for filtering, sorting, top
 * values and totals, and opens field-list, filter and top-values dialogs for the field it holds.
 * Menu ids 200 to 205 are dispatched in onMenuItemClick. The sort items change the field's sort
 * order directly, while the others open dialogs or toggle totals. Touch events swap between the
 * normal and selected theme backgrounds, and the shared style adds a long-press toast showing the
 * header text.
 */
package com.talronor.mobile.bi.pivot.undrilled.views;

import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talronor.mobile.bi.pivot.PivotGridField;
import com.talronor.mobile.bi.pivot.PivotToastManager;
import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.core.enums.PivotArea;
import com.talronor.mobile.bi.pivot.core.enums.PivotSortOrder;
import com.talronor.mobile.bi.pivot.fields.FieldListDialog;
import com.talronor.mobile.bi.pivot.filter.FilterListDialogBox;
import com.talronor.mobile.bi.pivot.top.TopValuesDialogBox;
import com.talronor.mobile.bi.pivot.util.FontUtils;
import com.talronor.mobile.bi.pivot.util.ThemeUtils;

public class ColumnValuesView extends FieldHeaderView
{
   /**
    * Menu ids for this view's own items; an id equal to one of these is handled here before the
    * superclass ever sees it.
    */
   public final static int FILTER_MENU_ITEM_ID = 200;

   public final static int SORT_ASC_MENU_ITEM_ID = 201;

   public final static int SORT_DESC_MENU_ITEM_ID = 202;

   public final static int CHANGE_FIELD_MENU_ITEM_ID = 203;

   public final static int TOP_VALUES_FIELD_MENU_ITEM_ID = 204;

   public final static int SHOW_TOTAL_MENU_ITEM_ID = 205;

   /* methods */
   public ColumnValuesView(PivotGridField value, Context context)
   {
      super(value, context);
      setSameStyle(this);
      setFloating(true);
   }

   @Override
   public boolean onMenuItemClick(MenuItem item)
   {
      boolean result = true;
      PivotGridField field = getField();
      switch (item.getItemId())
      {
         case FILTER_MENU_ITEM_ID:
            showFilterDialog();
            break;
         case SORT_ASC_MENU_ITEM_ID:
            field.setSortOrder(PivotSortOrder.ASCENDING);
            break;
         case SORT_DESC_MENU_ITEM_ID:
            field.setSortOrder(PivotSortOrder.DESCENDING);
            break;
         case CHANGE_FIELD_MENU_ITEM_ID:
            showFieldListDialog();
            break;
         case TOP_VALUES_FIELD_MENU_ITEM_ID:
            showTopValuesDialog();
            break;
         case SHOW_TOTAL_MENU_ITEM_ID:
            showChangeShowTotal();
            break;
         // Ids not listed here go to the superclass, and its result is returned.
         default:
            result = super.onMenuItemClick(item);
            break;
      }
      return result;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event)
   {
      // Down and move show the selected background; up, cancel and every other action restore the
      // normal one.
      if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
      {
         setBackgroundResource(ThemeUtils.getResId(getContext(), R.attr.column_text_view_background_sel));
      }
      else
      {
         setBackgroundResource(ThemeUtils.getResId(getContext(), R.attr.column_text_view_background));
      }
      // Setting a background resource can replace the view's padding with the drawable's, so
      // padding is reapplied after each swap. It is 5,10,5,10 here, against 10,10,5,10 in
      // setSameStyle.
      setPadding(5, 10, 5, 10);

      return super.onTouchEvent(event);
   }

   /**
    * Items are added after the superclass's, in the order filter, ascending, descending, top
    * values, show total.
    */
   protected void createMenuItems(ContextMenu menu)
   {
      super.createMenuItems(menu);
      addFilterMenuItem(menu);
      addSortAscendingMenuItem(menu);
      addSortDescendingMenuItem(menu);
      addTopValuesMenuItem(menu);
      addShowTotalMenuItem(menu);
   }

   private void addFilterMenuItem(ContextMenu menu)
   {
      addMenuItem(menu, FILTER_MENU_ITEM_ID, R.string.filter_menu_item);
   }

   private void addSortAscendingMenuItem(ContextMenu menu)
   {
      PivotGridField field = getField();
      // When the field is sorted by some other criterion (isSortedByAny), neither sort item is
      // checked; otherwise the item matching the current order is checked.
      boolean isChecked = !field.isSortedByAny() ? field.getSortOrder() == PivotSortOrder.ASCENDING : false;
      addCheckableMenuItem(menu, SORT_ASC_MENU_ITEM_ID, R.string.sort_asc_menu_item, isChecked);
   }

   private void addSortDescendingMenuItem(ContextMenu menu)
   {
      PivotGridField field = getField();
      boolean isChecked = !field.isSortedByAny() ? field.getSortOrder() == PivotSortOrder.DESCENDING : false;
      addCheckableMenuItem(menu, SORT_DESC_MENU_ITEM_ID, R.string.sort_desc_menu_item, isChecked);
   }

   private void addTopValuesMenuItem(ContextMenu menu)
   {
      PivotGridField field = getField();
      boolean isChecked = field.isTopValueSet();
      addCheckableMenuItem(menu, TOP_VALUES_FIELD_MENU_ITEM_ID, R.string.top_menu_item, isChecked);
   }

   private void addShowTotalMenuItem(ContextMenu menu)
   {
      PivotGridField field = getField();
      // A column-area field reflects the row total flag, and a field in any other area reflects
      // the column total flag.
      boolean isChecked = field.getArea() == PivotArea.COLUMN ? isShowRowsTF() : isShowColumsTF();
      addCheckableMenuItem(menu, SHOW_TOTAL_MENU_ITEM_ID, R.string.show_total_menu_item, isChecked);
   }

   public static void setSameStyle(final TextView tv)
   {
      /* set style */
      tv.setTypeface(FontUtils.getRobotoLight(tv.getContext()));
      tv.setTextColor(ThemeUtils.getColor(tv.getContext(), R.attr.column_text_view_color));
      tv.setBackgroundResource(ThemeUtils.getResId(tv.getContext(), R.attr.column_text_view_background));
      tv.setPadding(10, 10, 5, 10);
      // show toast on long click
      tv.setOnLongClickListener(new OnLongClickListener()
      {
         public boolean onLongClick(View v)
         {
            PivotToastManager.getInst().showLongToast(tv.getContext(), tv.getText());
            return true;
         }
      });
   }

   protected void showFieldListDialog()
   {
      FieldListDialog.show(getContext(), getField());
   }

   protected void showFilterDialog()
   {
      FilterListDialogBox.show(getContext(), getField());
   }

   protected void showTopValuesDialog()
   {
      TopValuesDialogBox.show(getContext(), getField(), getData());
   }
}
