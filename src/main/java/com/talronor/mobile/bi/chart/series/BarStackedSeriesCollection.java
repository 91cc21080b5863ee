/*
 * Concrete collection that stacks positive and negative values separately, with all behaviour
 * inherited from SignedStackedSeriesCollection.
 */
package com.talronor.mobile.bi.chart.series;

import com.talronor.mobile.bi.chart.Chart;

public class BarStackedSeriesCollection extends SignedStackedSeriesCollection
{
	public BarStackedSeriesCollection(Chart chart)
	{
	    super(chart);
	}
}
