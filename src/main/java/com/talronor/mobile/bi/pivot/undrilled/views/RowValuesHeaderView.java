/*
 * Header for row values: it takes the column-values header style with the row background and
 * left-aligned text, and shows a pressed background while touched.
 */
package com.talronor.mobile.bi.pivot.undrilled.views;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.talronor.mobile.bi.pivot.PivotGridField;
import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.util.ThemeUtils;

public class RowValuesHeaderView extends ColumnValuesView {

    
    /**
     * Menu item ids 200 to 205, kept apart from the 100-range ids of DataFieldHeaderView.
     */
    public static final int FILTER_MENU_ITEM_ID = 200;

    
    public static final int SORT_ASC_MENU_ITEM_ID = 201;

    
    public static final int SORT_DESC_MENU_ITEM_ID = 202;

    
    public static final int CHANGE_FIELD_MENU_ITEM_ID = 203;
    
    public static final int TOP_VALUES_FIELD_MENU_ITEM_ID = 204;
    
    public static final int SHOW_TOTAL_MENU_ITEM_ID = 205;

    public RowValuesHeaderView(PivotGridField field, Context context) {
        super(field, context);
        setSameStyle(this);
        setFloating(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike DataFieldHeaderView, the base touch handling runs first and the background is
        // swapped afterwards; padding is reapplied after the swap.
        boolean ret = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            setBackgroundResource(ThemeUtils.getResId(getContext(), R.attr.row_text_view_background_sel));
        } else {
            setBackgroundResource(ThemeUtils.getResId(getContext(), R.attr.row_text_view_background));
        }
        setPadding(5, 10, 5, 10);

        return ret;
    }

    public static void setSameStyle(final TextView tv) {
        // The base style runs first, then the row background, padding and left gravity override
        // its values.
        ColumnValuesView.setSameStyle(tv);
        tv.setBackgroundResource(ThemeUtils.getResId(tv.getContext(), R.attr.row_text_view_background));
        tv.setPadding(5, 10, 5, 10);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

}
