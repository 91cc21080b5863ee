package com.talronor.mobile.bi.chart.series;

import com.talronor.mobile.bi.chart.Chart;

public class PointSeriesCollection extends SeriesCollection
{
	public PointSeriesCollection(Chart chart)
	{
	    super(chart);
	}

}
