/*
 * Concrete series collection with no overrides, so it builds and measures series exactly as
 * SeriesCollection does.
 */
package com.talronor.mobile.bi.chart.series;

import com.talronor.mobile.bi.chart.Chart;

public class LineSmoothSeriesCollection extends SeriesCollection
{
	public LineSmoothSeriesCollection(Chart chart)
	{
	    super(chart);
	}
}
