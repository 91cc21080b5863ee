package com.talronor.mobile.bi.change.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talronor.mobile.bi.pivot.core.enums.PivotArea;

/**
 * LinearLayout with field indicating area type of this cube in pivot change layout.
 * Used to determine where view was dropped.
 */
public class PivotAreaLinearLayout extends LinearLayout {
	
	/**
	 * Stays null until setType is called, since neither constructor sets it, including the one
	 * that takes attrs.
	 */
	private PivotArea type;

	public PivotAreaLinearLayout(Context context) {
		super(context);
	}
	
	public PivotAreaLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PivotArea getType() {
		return type;
	}
	
	public void setType(PivotArea type) {
		this.type = type;
	}
}
