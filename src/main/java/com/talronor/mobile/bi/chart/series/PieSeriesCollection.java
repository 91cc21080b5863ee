/*
 * Builds pie series. Each series' values are checked for a single sign and summed by magnitude,
 * and each value becomes a point whose tag is its share of that total. Shares below 1% are merged
 * into one trailing point labelled with a localized string. A series whose total is zero, or whose
 * values mix signs, gets no points and is flagged with an InvalidSeriesDataType. It is still
 * added, so it keeps its position in the collection.
 */
package com.talronor.mobile.bi.chart.series;

import com.talronor.mobile.bi.chart.Chart;
import com.talronor.mobile.bi.chart.ChartDataSource;
import com.talronor.mobile.bi.chart.R;

public class PieSeriesCollection extends SeriesCollection
{
	/**
	 * Sentinel that calculateSeriesTotalValue returns when signs mix; it is detected by exact
	 * equality.
	 */
	private double INVALID_DATA_IDENTIFIER = Double.MAX_VALUE;

	public PieSeriesCollection(Chart chart)
	{
	    super(chart);
	}

	@Override
	public void createSeries(ChartDataSource data)
	{
		clear();
		for (int seriesIndex = 0; seriesIndex < data.getSeriesCount(); seriesIndex++)
		{
			Series series = new Series(this, data.getSeriesName(seriesIndex));

			Double[] seriesValues = getSeriesValues(data, seriesIndex);
			double seriesTotal = calculateSeriesTotalValue(seriesValues);
			
			if ((seriesTotal != INVALID_DATA_IDENTIFIER) && (seriesTotal != 0)) {
				double othersValue = 0; 
				double othersPercent = 0;
				int pointsCnt = 0;
				
				// Slices below 1% are merged into a single "others" slice
				for (int i = 0; i < seriesValues.length; i++)
				{
					double percent = calculatePercent(seriesValues[i], seriesTotal);
					// The percent is a fraction of 1, so 0.01 means 1%; for example, a value of 1
					// in a total of 200 gives 0.005 and is merged. Zero values give 0 and are
					// always merged.
					if (percent < 0.01)
					{
						othersValue += seriesValues[i];
						othersPercent += percent;
					}
					else
					{
						// pointsCnt counts only kept slices, so point indexes stay contiguous
						// after merging; the tag carries the fraction.
						SeriesPoint point = new SeriesPoint(pointsCnt, data.getArgument(i), seriesValues[i], percent);
						series.addPoint(point);
						pointsCnt++;
					}
				}
				
				// Zero values alone add nothing to othersPercent, so they never produce an others
				// slice by themselves.
				if (othersPercent > 0) {
					series.addPoint(new SeriesPoint(pointsCnt, getOthrsString(), othersValue, othersPercent));
				}
				
				add(series);
			} else {
				// The invalid series is added with no points, and callers read its flag through
				// isInvalidData.
				if(seriesTotal == INVALID_DATA_IDENTIFIER) {
					series.setIvalidSeriesDataType(InvalidSeriesDataType.PIE_INVALID_VALUES);
				}
				
				else {
					series.setIvalidSeriesDataType(InvalidSeriesDataType.NO_VALUES);
				}
				
				add(series);
			}
		}
	}
	
	private double calculatePercent(Double seriesValue, double seriesTotal)
	{
		// Uses the magnitude, so an all-negative series still gets positive shares; for example,
		// -5 in a total of 20 gives 0.25.
		if (seriesValue != null && seriesTotal != 0)
			return Math.abs(seriesValue) / seriesTotal;
		return 0;
	}
	
	private double calculateSeriesTotalValue(Double[] seriesValues) {
		
		// sing holds +1 or -1, the sign of the first nonzero value; 0 means no such value has been
		// seen yet.
		int sing = 0;
		double total = 0;
		for (int i = 0; i < seriesValues.length; i++) {
			if(seriesValues[i] != null) {
				double value = seriesValues[i];
				
				// Values of mixed signs cannot be shown on a pie chart
				if (sing != 0) {
					// A zero value gives 0/0 = NaN, which casts to 0, so zeros never trip this
					// check; for example, {3, 0, -2} passes 0 and stops at -2.
					if (sing != ((int)(value / Math.abs(value))) && ((int)(value / Math.abs(value))) != 0) {
						// Discards the partial sum and stops scanning, so the caller sees only the
						// sentinel.
						total = INVALID_DATA_IDENTIFIER;
						break;
					}
				}
				
				else {
					sing = (int) (value / Math.abs(value));
				}
				
				total += Math.abs(value);
			}
		}
		
		return total;
	}
	
	private String getOthrsString() {		
		// Looked up through the chart's context each time an others slice is created.
		return getChart().getContext().getString(R.string.chart_pie_others_arg);
	}
}
