/*
 * Maps a data value to a y pixel over a padded range, putting the range maximum at the top bound
 * and the minimum at the bottom.
 */
package com.talronor.mobile.bi.chart.series.area;

public class DiagramYCoordCalculator extends DiagramCoordCalculator {
	private double min;
	private double max;

	public DiagramYCoordCalculator(XYSeriesAreaView area, double min, double max) {
		super(area);
		double range = max - min == 1 ? 1 : max - min;
		double offset = range * 0.1;
		// Example: min 2 and max 7 give an offset of 0.5. Min becomes 0, because only negatives
		// get padding, and max becomes ceil(7.5) = 8. The span of 8 is under 10, so max ends at
		// 18.
		this.min = Math.min(0, min < 0 ? min - offset : min);
		this.max = Math.ceil(max + offset);
		if (Math.abs(this.max - this.min) < 10)
			this.max += 10;
	}

	@Override
	public double getCoord(double value) {
		return getSeriesAreaBounds().top + (max - value) / (max - min) * getSeriesAreaHeight();
	}

	public double getInterval() {
		return getMax() - getMin();
	}

	public double getMax() {
		return max;
	}

	public double getMin() {
		return min;
	}

}
