/*
 * A mutable width and height pair in floats that can be built from an integer or float rectangle
 * and grown in place by measuring code.
 */
package com.talronor.mobile.bi.chart.drawing;

import android.graphics.Rect;
import android.graphics.RectF;

public class SizeF {
	private float width;
	private float height;

	public SizeF() {
		this(0, 0);
	}
	
	public SizeF(float width, float height) {
		this.width = width;
		this.height = height;
	}
	
	public SizeF(Rect rect) {
		// The size is right minus left and bottom minus top, so an inverted rectangle gives a
		// negative value; for example, left 10 and right 4 give width -6.
		this(rect.right - rect.left, rect.bottom - rect.top);
	}
	
	public SizeF(RectF rect) {
		this(rect.right - rect.left, rect.bottom - rect.top);
	}
	
	public float height() {
		return height;
	}
	
	/**
	 * Increments may be negative, and nothing clamps the result.
	 */
	public void incHeight(float increment) {
		this.height += increment;
	}
	
	public void incWidth(float increment) {
		this.width += increment;
	}
	
	public void setHeight(float height) {
		this.height = height;
	}
	
	public void setWidth(float width) {
		this.width = width;
	}
	
	public float width() {
		return width;
	}
}
