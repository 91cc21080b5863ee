/*
 * Concrete series collection that takes all its point building and range logic from
 * SeriesCollection.
 */
package com.talronor.mobile.bi.chart.series;

import com.talronor.mobile.bi.chart.Chart;

public class LineStepSeriesCollection extends SeriesCollection
{
	public LineStepSeriesCollection(Chart chart)
	{
	    super(chart);
	}
}
