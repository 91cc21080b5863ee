/*
 * Row container for a filter group. Only the context-only constructor sets full-width layout
 * params, horizontal orientation and the theme's main color; the constructors used for inflation
 * keep default settings.
 */
package com.talronor.mobile.bi.pivot.side.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.util.ThemeUtils;

public class FilterGroupView extends LinearLayout {

	public FilterGroupView(Context context) {
		super(context);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setBackgroundColor(ThemeUtils.getColor(getContext(), R.attr.main_color));
	}

	public FilterGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FilterGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
}
