/*
 * A ScrollView with its vertical scroll bar hidden that stops intercepting touches while isDraging
 * is set, so its children receive them.
 */
package com.talronor.mobile.bi.change.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ChangeLayoutScrollView extends ScrollView {
	
	private boolean isDraging = false;

	public ChangeLayoutScrollView(Context context) {
		super(context);
		init();
	}
	
	public ChangeLayoutScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ChangeLayoutScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		setVerticalScrollBarEnabled(false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While isDraging is true it never intercepts, leaving gestures to the child views.
		return !isDraging ? super.onInterceptTouchEvent(ev) : false;
	}
	
	public void setDraging(boolean isDraging) {
		this.isDraging = isDraging;
	}
}
