/*
 * Concrete series collection that uses SeriesCollection's point building and range logic
 * unchanged.
 */
package com.talronor.mobile.bi.chart.series;

import com.talronor.mobile.bi.chart.Chart;

public class AreaSeriesCollection extends SeriesCollection
{
	public AreaSeriesCollection(Chart chart)
	{
	    super(chart);
	}
}
