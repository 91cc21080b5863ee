/*
 * Stroke settings for lines: a thickness plus Android Paint cap and join, which default to butt
 * caps and bevel joins.
 */
package com.talronor.mobile.bi.chart.drawing;

import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;

public class LineStyle {
	
	private float thickness;
	private Cap cap;
	private Join join;
	
	public LineStyle(float thickness) {
		this(thickness, Cap.BUTT, Join.BEVEL);
	}
	
	public LineStyle(float thickness, Cap cap, Join join) {
		this.thickness = thickness;
		this.cap = cap;
		this.join = join;
	}

	public Cap getCap() {
		return cap;
	}

	public Join getJoin() {
		return join;
	}

	public float getThickness() {
		return thickness;
	}

	public void setCap(Cap cap) {
		this.cap = cap;
	}

	public void setJoin(Join join) {
		this.join = join;
	}

	public void setThickness(float thickness) {
		// Only the setter clamps: new LineStyle(-2) keeps -2, while setThickness(-2) stores 0.
		this.thickness = Math.max(0, thickness);
	}
	
}
