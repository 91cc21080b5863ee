/*
 * Abstract base that turns a ChartDataSource into an ordered list of Series, one per source series
 * with one point per argument, and answers range queries for the chart. createSeries clears and
 * rebuilds the list, so it replaces any previous contents; subclasses override it to attach
 * stacking bases or pie shares as point tags. Range and list queries consult the owning Chart:
 * when it shows a single series, only the series at getShowedSeriesIndex is used. Raw values pass
 * through convert, which maps anything unparsable, infinite or NaN to 0.
 */
package com.talronor.mobile.bi.chart.series;

import com.talronor.mobile.bi.chart.Chart;
import com.talronor.mobile.bi.chart.ChartDataSource;
import com.talronor.mobile.bi.chart.util.MinMaxValues;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class SeriesCollection implements Iterable<Series> {
	private List<Series> series;
	private Chart chart;

	public SeriesCollection(Chart chart) {
		this.chart = chart;
		series = new ArrayList<Series>();
	}

	public void add(Series s) {
		series.add(s);
	}

	public void clear() {
		series.clear();
	}

	public void createSeries(ChartDataSource data) {
		clear();
		for (int seriesIndex = 0; seriesIndex < data.getSeriesCount(); seriesIndex++) {
			Series series = new Series(this, data.getSeriesName(seriesIndex));
			for (int i = 0; i < data.getArgumentCount(); i++) {
				Object argument = data.getArgument(i);
				Object value = data.getValue(i, seriesIndex);
				series.addPoint(new SeriesPoint(i, argument, convert(value)));
			}
			add(series);
		}
	}

	public int getArgumentCount() {
		// Read from the first series, which createSeries gives one point per argument, like every
		// other series.
		return !series.isEmpty() ? series.get(0).getPointCount() : 0;
	}

	public String getArgumentName(int argumentIndex) {
		// Returns the empty string when there are no series; getPoint returns null past the end,
		// so the index must stay below getArgumentCount.
		return series.isEmpty() ? "" : series.get(0).getPoint(argumentIndex).getArgument().toString();
	}

	public Chart getChart() {
		return chart;
	}

	public double getMaxPointValue() {
		double max;
		// In single-series mode only the shown series counts; otherwise the maximum over all
		// series, or -Double.MAX_VALUE if there are none.
		if (getChart().isShowSeries()) {
			max = getSeries(getChart().getShowedSeriesIndex()).getMaxPointValue();
		} else {
			max = -Double.MAX_VALUE;
			for (int i = 0; i < getSeriesCount(); i++) {
				max = Math.max(max, getSeries(i).getMaxPointValue());
			}
		}
		return max;
	}

	public double getMinPointValue() {
		double min;
		if (getChart().isShowSeries()) {
			min = getSeries(getChart().getShowedSeriesIndex()).getMinPointValue();
		} else {
			min = Double.MAX_VALUE;
			for (int i = 0; i < getSeriesCount(); i++) {
				min = Math.min(min, getSeries(i).getMinPointValue());
			}
		}
		return min;
	}

	public Series getSeries(int index) {
		// An empty collection yields a fresh placeholder for any index instead of throwing, but a
		// non-empty one throws for an out-of-range index.
		return series.isEmpty() ? Series.createEmptySeries(this) : series.get(index);
	}

	public Series getCurrentVisibleSeries() {
		return getSeries(getChart().getShowedSeriesIndex());
	}

	public int getSeriesCount() {
		return series.size();
	}

	public List<Series> getSeriesList() {
		List<Series> list;
		// Single-series mode returns a new one-element list; otherwise it returns the internal
		// list itself, so changes made through it affect this collection.
		if (getChart().isShowSeries()) {
			list = new ArrayList<Series>();
			list.add(getSeries(getChart().getShowedSeriesIndex()));
		} else
			list = series;
		return list;
	}

	public MinMaxValues getRangeValues() {
		return calculateRangeValues();
	}

	public int indexOf(Series s) {
		return series.indexOf(s);
	}

	public boolean isEmpty() {
		return getSeriesCount() == 0;
	}

	public Iterator<Series> iterator() {
		return new SeriesIterator();
	}

	protected MinMaxValues calculateRangeValues() {
		// Min and max start at 0, so the range always includes zero; for example, values 5 to 9
		// give 0..9. Single-series mode skips this and uses the shown series' own extremes.
		if (!getChart().isShowSeries()) {
			double min = 0;
			double max = 0;
			for (int seriesIndex = 0; seriesIndex < getSeriesCount(); seriesIndex++) {
				Series series = getSeries(seriesIndex);
				min = Math.min(min, series.getMinPointValue());
				max = Math.max(max, series.getMaxPointValue());
			}
			return new MinMaxValues(min, max);
		} else
			return new MinMaxValues(getMinPointValue(), getMaxPointValue());
	}

	protected Double convert(Object obj) {
		// Parses via toString, so numbers and numeric strings both work: "2.5" gives 2.5, while
		// null or "abc" stays 0. The result is never null.
		double result = 0;
		if (obj != null) {
			try {
				result = Double.parseDouble(obj.toString());
				if (Double.isInfinite(result))
					result = 0;
				if (Double.isNaN(result))
					result = 0;
			} catch (NumberFormatException e) {
			}
		}
		return result;
	}

	protected Double[] getSeriesValues(ChartDataSource data, int seriesIndex) {
		// One slot per argument, and since convert never returns null, no element is null.
		Double[] values = new Double[data.getArgumentCount()];
		for (int i = 0; i < data.getArgumentCount(); i++) {
			values[i] = convert(data.getValue(i, seriesIndex));
		}
		return values;
	}

	protected void reverse() {
		// Reversing changes each series' palette colour, because colours are looked up by
		// position.
		Collections.reverse(series);
	}
	
	
	public class SeriesIterator implements Iterator<Series> {
		/**
		 * Reads through getSeries, so over an empty collection hasNext is false immediately.
		 */
		int index = 0;

		public boolean hasNext() {
			return index < getSeriesCount();
		}

		public Series next() {
			return getSeries(index++);
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

}
