/*
 * Maps an argument index to an x pixel, with offset index units of padding on each side of the
 * area width.
 */
package com.talronor.mobile.bi.chart.series.area;

public class DiagramXCoordCalculator extends DiagramCoordCalculator {
	private double offset;
	
	public DiagramXCoordCalculator(XYSeriesAreaView area) {
		this(area, 0);
	}
	
	public DiagramXCoordCalculator(XYSeriesAreaView area, double offset) {
		super(area);
		this.offset = offset;
	}
	
	@Override
	public double getCoord(double value) {
		// Example: with 5 arguments and offset 0 the divisor is 4, so index 2 lands at half the
		// width. A single argument with no offset gives 0 and is centered instead.
		double divisor = getArgumentCount() + 2 * offset - 1;
		if (divisor == 0)
			return getSeriesAreaBounds().left + getSeriesAreaWidth() / 2.0;
		return getSeriesAreaBounds().left + (offset + value) / divisor * getSeriesAreaWidth(); 
	}
	
	public double getArgumentInterval() {
		return (getSeriesAreaWidth() - 2 * offset) / getArgumentCount();
	}
	
	

}
