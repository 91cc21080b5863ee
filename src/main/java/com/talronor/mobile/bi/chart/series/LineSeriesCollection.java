/*
 * Concrete series collection that relies entirely on SeriesCollection for building points and
 * computing ranges.
 */
package com.talronor.mobile.bi.chart.series;

import com.talronor.mobile.bi.chart.Chart;

public class LineSeriesCollection extends SeriesCollection
{
	public LineSeriesCollection(Chart chart)
	{
	    super(chart);
	}

}
