/*
 * Concrete series collection with no overrides, so it builds one point per argument, as
 * SeriesCollection does.
 */
package com.talronor.mobile.bi.chart.series;

import com.talronor.mobile.bi.chart.Chart;

public class BarSeriesCollection extends SeriesCollection
{
	public BarSeriesCollection(Chart chart)
	{
	    super(chart);
	}
}
