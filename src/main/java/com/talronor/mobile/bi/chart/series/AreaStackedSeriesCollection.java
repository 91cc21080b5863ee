/*
 * Concrete stacked collection in which each point's tag holds the running total of the earlier
 * series at that argument.
 */
package com.talronor.mobile.bi.chart.series;

import com.talronor.mobile.bi.chart.Chart;

public class AreaStackedSeriesCollection extends StackedSeriesCollection
{
	public AreaStackedSeriesCollection(Chart chart)
	{
	    super(chart);
	}
}
