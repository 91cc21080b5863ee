/*
 * A full-width horizontal line in the theme's separator color, placed between menu rows; its
 * height is passed through SizeScaler and defaults to 1.
 */
package com.talronor.mobile.bi.pivot.side.menu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.talronor.mobile.bi.chart.drawing.SizeScaler;
import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.util.ThemeUtils;

public class SeparatorView extends View {
	public SeparatorView(Context context) {
		super(context);
		init(1);
	}

	public SeparatorView(Context context, int height) {
		super(context);
		init(height);
	}
	
	private void init(int height) {
		// Width matches the parent LinearLayout, so the line spans the whole row.
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeScaler.inst().getScaledSizeInt(height)));
		setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.menu_filter_separator_color));
	}
}
