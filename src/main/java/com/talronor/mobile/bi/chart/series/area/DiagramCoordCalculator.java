/*
 * Base for mapping a data value to a pixel inside an XYSeriesAreaView. Subclasses implement
 * getCoord using the area's bounds, size and argument count, read through these getters on each
 * call, so results follow later bound changes.
 */
package com.talronor.mobile.bi.chart.series.area;

import android.graphics.RectF;

public abstract class DiagramCoordCalculator {
	private XYSeriesAreaView area;
	
	public DiagramCoordCalculator(XYSeriesAreaView area) {
		this.area = area;
	}
	
	public abstract double getCoord(double index);
	
	public int getArgumentCount() {
		return area.getArgumentCount();
	}
	
	public XYSeriesAreaView getSeriesArea() {
		return area;
	}
	
	public RectF getSeriesAreaBounds() {
		return area.getBounds();
	}

	public float getSeriesAreaHeight() {
		return area.height();
	}
	
	public float getSeriesAreaWidth() {
		return area.width();
	}
	

}
