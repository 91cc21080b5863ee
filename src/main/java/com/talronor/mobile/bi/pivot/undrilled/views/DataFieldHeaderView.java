/*
 * Header view for a data field that adds sort and format-condition entries to the inherited
 * context menu and handles their clicks. Sorting uses the sort-by-summary setting of the first
 * row-area field. The menu marks the current order as checked, and choosing an order that is
 * already checked clears it. The two format items flip boolean flags on the field. Touches swap
 * the background between pressed and normal theme drawables.
 */
package com.talronor.mobile.bi.pivot.undrilled.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talronor.mobile.bi.pivot.PivotGridField;
import com.talronor.mobile.bi.pivot.PivotToastManager;
import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.core.enums.PivotSortOrder;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldSortBySummary;
import com.talronor.mobile.bi.pivot.util.FontUtils;
import com.talronor.mobile.bi.pivot.util.ThemeUtils;

public class DataFieldHeaderView extends FieldHeaderView {

    
    /**
     * Menu item ids 100 to 104, kept apart from the 200-range ids of RowValuesHeaderView.
     */
    public static final int CHANGE_FIELD_MENU_ITEM_ID = 100;

    
    public static final int SORT_ASC_MENU_ITEM_ID = 101;

    
    public static final int SORT_DESC_MENU_ITEM_ID = 102;

    
    public static final int POSITIVE_VALUES_FIELD_MENU_ITEM = 103;

    
    public static final int NEGATIVE_VALUES_FIELD_MENU_ITEM = 104;
    
    public DataFieldHeaderView(PivotGridField field, Context context) {
        super(field, context);
        // The shared style runs after the base constructor, so its centered gravity and themed
        // background replace the base settings.
        setSameStyle(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean ret = true;
        PivotGridField field = getField();
        // Ids not listed here go to the superclass, which returns false, meaning the click is not
        // handled.
        switch (item.getItemId()) {
            case SORT_ASC_MENU_ITEM_ID:
                sortBtnClick(PivotSortOrder.ASCENDING);
                break;
            case SORT_DESC_MENU_ITEM_ID:
                sortBtnClick(PivotSortOrder.DESCENDING);
                break;
            case POSITIVE_VALUES_FIELD_MENU_ITEM:
                // Flipping the flag means the checkbox shows the new value the next time the menu
                // is built.
                field.setFormatPositiveValues(!field.isFormatPositiveValues());
                break;
            case NEGATIVE_VALUES_FIELD_MENU_ITEM:
                field.setFormatNegativeValues(!field.isFormatNegativeValues());
                break;
            default:
                ret = super.onMenuItemClick(item);
        }

        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // DOWN and MOVE show the pressed background; UP, CANCEL and any other action restore the
        // normal one.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            setBackgroundResource(ThemeUtils.getResId(context, R.attr.column_text_view_background_sel));
        } else {
            setBackgroundResource(ThemeUtils.getResId(context, R.attr.column_text_view_background));
        }
        // Padding is set again because a new background resource can bring its own drawable
        // padding.
        setPadding(5, 10, 5, 10);
        return super.onTouchEvent(event);
    }

    /**
     * Static so other TextViews can share the look; the long-click toast shows the full text that
     * the end ellipsis may cut off.
     */
    public static void setSameStyle(final TextView tv) {
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(FontUtils.getRobotoLight(tv.getContext()));
        tv.setTextColor(ThemeUtils.getColor(tv.getContext(), R.attr.column_text_view_color));
        tv.setBackgroundResource(ThemeUtils.getResId(tv.getContext(), R.attr.column_text_view_background));
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setPadding(5, 10, 5, 10);
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PivotToastManager.getInst().showLongToast(tv.getContext(), tv.getText());
                return true;
            }
        });
    }

    @Override
    protected void createMenuItems(ContextMenu menu) {
        super.createMenuItems(menu);
        addSortAscendingMenuItem(menu);
        addSortDescendingMenuItem(menu);
        addPositiveFormatConditionsMenuItem(menu);
        addNegativeFormatConditionsMenuItem(menu);
    }

    // Sort
    protected void sortBtnClick(PivotSortOrder sortOrder) {
        // Works as a toggle: choosing ascending while ascending is checked clears the sort, while
        // choosing descending at that point switches the order instead.
        if (checkSortRadio(sortOrder)) {
            resetSort();
        } else {
            setSortBySummary(getField(), sortOrder);
        }
    }

    protected void setSortBySummary(PivotGridField field, PivotSortOrder sortOrder) {
        // With no row field there is nothing to sort, so the call does nothing.
        PivotGridFieldBase rowField = getRowField();
        if (rowField != null) {
            // Field and order change inside one beginUpdate/endUpdate pair; the field set is this
            // header's own field.
            getData().beginUpdate();
            PivotGridFieldSortBySummary sortBySummary = rowField.getSortBySummary();
            sortBySummary.setField(getField());
            sortBySummary.setSortOrder(sortOrder);
            getData().endUpdate();
        }
    }

    protected void resetSort() {
        PivotGridFieldBase rowField = getRowField();
        if (rowField != null) {
            getData().beginUpdate();
            PivotGridFieldSortBySummary sortBySummary = rowField.getSortBySummary();
            sortBySummary.reset();
            getData().endUpdate();
        }
    }

    private void addNegativeFormatConditionsMenuItem(ContextMenu menu) {
        addCheckableMenuItem(menu, NEGATIVE_VALUES_FIELD_MENU_ITEM, R.string.format_condition_negative, getField()
                .isFormatNegativeValues());
    }

    private void addPositiveFormatConditionsMenuItem(ContextMenu menu) {
        addCheckableMenuItem(menu, POSITIVE_VALUES_FIELD_MENU_ITEM, R.string.format_condition_positive, getField()
                .isFormatPositiveValues());
    }

    private void addSortAscendingMenuItem(ContextMenu menu) {
        boolean sortAsc = checkSortRadio(PivotSortOrder.ASCENDING);
        addCheckableMenuItem(menu, SORT_ASC_MENU_ITEM_ID, R.string.sort_asc_menu_item, sortAsc);
    }

    private void addSortDescendingMenuItem(ContextMenu menu) {
        boolean sortDesc = checkSortRadio(PivotSortOrder.DESCENDING);
        addCheckableMenuItem(menu, SORT_DESC_MENU_ITEM_ID, R.string.sort_desc_menu_item, sortDesc);
    }

    private boolean checkSortRadio(PivotSortOrder sortOrder) {
        PivotGridFieldBase rowField = getRowField();
        // True only when a row field exists, its summary sort field is this same field object
        // (reference comparison) and its order matches.
        return rowField != null && rowField.getSortBySummary().getField() == getField()
                && rowField.getSortBySummary().getSortOrder() == sortOrder;
    }
}
