/*
 * Single-line text view for row values with a shared style, plus a helper that measures how wide a
 * value would be in that style.
 */
package com.talronor.mobile.bi.pivot.undrilled.views;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.measurable.views.MeasurableTextView;
import com.talronor.mobile.bi.pivot.util.FontUtils;
import com.talronor.mobile.bi.pivot.util.ThemeUtils;

public class RowValueTextView extends MeasurableTextView {
    
    public RowValueTextView( Context context) {
        super(context);
        setSameStyle(this);
    }

    public static void setSameStyle(final TextView tv) {
        tv.setTypeface(FontUtils.getRobotoLight(tv.getContext()));
        tv.setTextColor(ThemeUtils.getColor(tv.getContext(), R.attr.column_text_view_color));
        tv.setPadding(0, 10, 0, 10);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setSingleLine(true);
    }

    /**
     * Builds a throwaway view, styles it the same way and sets the text, so the returned width
     * matches a real row cell showing that value.
     */
    public static int getRowValueWidth(Context context, String value) {
        MeasurableTextView textView = new MeasurableTextView(context);
        RowValueTextView.setSameStyle(textView);
        textView.setText(value);
        return textView.getMWidth();
    }

}
