/*
 * Stacks series cumulatively. Each point's tag is the sum of all earlier series' values at the
 * same argument, whatever their sign. The range covers each point's top, which is its value plus
 * its tag.
 */
package com.talronor.mobile.bi.chart.series;

import com.talronor.mobile.bi.chart.Chart;
import com.talronor.mobile.bi.chart.ChartDataSource;
import com.talronor.mobile.bi.chart.util.MinMaxValues;

import java.util.Arrays;

public abstract class StackedSeriesCollection extends SeriesCollection
{
	public StackedSeriesCollection(Chart chart)
	{
	    super(chart);
	}
	
	public void createSeries(ChartDataSource data)
	{
		clear();
		
		// One running total per argument, all starting at 0.
		double[] stackedValues = new double[data.getArgumentCount()];
		Arrays.fill(stackedValues, 0);
		
		for(int seriesIndex = 0; seriesIndex<data.getSeriesCount(); seriesIndex++)
		{
			Series series = new Series(this, data.getSeriesName(seriesIndex));
			 
			Double[] seriesValues = getSeriesValues(data, seriesIndex);
			for(int i=0; i<seriesValues.length; i++)
			{
				SeriesPoint point = new SeriesPoint(i, data.getArgument(i), seriesValues[i], stackedValues[i]);
				series.addPoint(point);
			}
			add(series);
			// Updated after the series is added, so each tag is the base beneath the point; for
			// example, values 2, 5, 1 give tags 0, 2, 7.
			incStackedValues(stackedValues, seriesValues);
		}
	}
	
	private void incStackedValues(double[] stackedValues, Double[] seriesValues)
	{
		for(int i=0; i<stackedValues.length; i++)
			if (seriesValues[i] != null)
				stackedValues[i] += seriesValues[i];
	}	

	@Override
	protected MinMaxValues calculateRangeValues()
	{
		// Starting at 0 keeps zero in range; for example, tops 2, 7, 8 give 0..8. Every series is
		// considered, even when the chart shows only one.
		double min = 0;
		double max = 0;
		for(int seriesIndex = 0; seriesIndex<getSeriesCount(); seriesIndex++)
		{
			Series series = getSeries(seriesIndex);
			for(int i=0; i<series.getPointCount(); i++)
			{
				SeriesPoint point = series.getPoint(i);
				// The tag is cast to Double, which the createSeries methods here and in
				// SignedStackedSeriesCollection both supply.
				double value = (point.getValue() + ((Double) point.getTag()));
				min = Math.min(min, value);
				max = Math.max(max, value);
			}
		}	
		return new MinMaxValues(min, max);
	}
	
}
