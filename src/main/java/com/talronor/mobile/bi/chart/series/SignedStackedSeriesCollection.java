/*
 * Stacks series separately above and below zero. Each point's tag is the sum of earlier series'
 * positive values at that argument if the point is positive, the sum of their negative values if
 * it is negative, and 0 if it is zero or null. Running totals are updated only after a series has
 * been built, so a point's base never includes its own value. Range calculation is inherited from
 * StackedSeriesCollection, which adds value and tag.
 */
package com.talronor.mobile.bi.chart.series;

import com.talronor.mobile.bi.chart.Chart;
import com.talronor.mobile.bi.chart.ChartDataSource;

import java.util.Arrays;

public abstract class SignedStackedSeriesCollection extends StackedSeriesCollection
{
	public SignedStackedSeriesCollection(Chart chart)
	{
	    super(chart);
	}
	
	public void createSeries(ChartDataSource data)
	{
		clear();
		
		// One running total per argument for each sign.
		double[] positiveStackedValues = new double[data.getArgumentCount()];
		double[] negativeStackedValues = new double[data.getArgumentCount()];
		Arrays.fill(positiveStackedValues, 0);
		Arrays.fill(negativeStackedValues, 0);
		
		for(int seriesIndex = 0; seriesIndex<data.getSeriesCount(); seriesIndex++)
		{
			Series series = new Series(this, data.getSeriesName(seriesIndex));
			 
			Double[] seriesValues = getSeriesValues(data, seriesIndex);
			for(int i=0; i<seriesValues.length; i++)
			{
				// Chooses the base for the point's own sign, so negative bars grow down from the
				// negative stack.
				double stackedValue = getStackedValue(positiveStackedValues[i], negativeStackedValues[i], seriesValues[i]);
				SeriesPoint point = new SeriesPoint(i, data.getArgument(i), seriesValues[i], stackedValue);
				series.addPoint(point);
			}
			add(series);
			// Must come after the series is built, or each base would include its own value. For
			// example, values 3, -2, 4 at one argument give tags 0, 0, 3.
			incStackedValues(positiveStackedValues, negativeStackedValues, seriesValues);
		}
	}

	/**
	 * A zero or null value keeps base 0, and incStackedValues adds it to neither total.
	 */
	private double getStackedValue(double positiveStackedValue, double negativeStackedValue, Double seriesValue)
	{
		double value = 0;
		if (seriesValue != null)
		{
			if (seriesValue > 0)
				value = positiveStackedValue;
			if (seriesValue < 0)
				value = negativeStackedValue;
		}
		return value;
	}

	private void incStackedValues(double[] positiveStackedValues, double[] negativeStackedValues, Double[] seriesValues)
	{
		for(int i=0; i<seriesValues.length; i++)
		{
			Double seriesValue = seriesValues[i];
			if (seriesValue != null)
			{
				if (seriesValue > 0)
					positiveStackedValues[i] += seriesValue;
				if (seriesValue < 0)
					negativeStackedValues[i] += seriesValue;
			}
		}
	}	
}
