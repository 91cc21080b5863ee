/*
 * Holds one named, ordered list of chart points with a validity flag, and derives the minimum,
 * maximum and total from those points. Colour comes from the shared palette repository and is
 * indexed by the series' position in its owning SeriesCollection, so that position decides its
 * palette entry. Iteration goes through getPoint and cannot remove points.
 */
package com.talronor.mobile.bi.chart.series;

import com.talronor.mobile.bi.chart.palette.Palette;
import com.talronor.mobile.bi.chart.palette.PaletteEntry;
import com.talronor.mobile.bi.chart.palette.PaletteRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Series implements Iterable<SeriesPoint> {
	private String name;
	private List<SeriesPoint> points;
	private SeriesCollection seriesCollection;
	private InvalidSeriesDataType invalidSeriesDataType = InvalidSeriesDataType.VALID_DATA;

	/**
	 * Placeholder returned by SeriesCollection.getSeries when the collection is empty; it has no
	 * points and is never added to the collection.
	 */
	public static Series createEmptySeries(SeriesCollection seriesCollection) {
		Series series = new Series(seriesCollection, "empty");
		return series;
	}

	public Series(SeriesCollection seriesCollection, String name) {
		this.seriesCollection = seriesCollection;
		this.name = name;
		points = new ArrayList<SeriesPoint>();
	}

	public void addPoint(SeriesPoint point) {
		points.add(point);
	}

	public void clear() {
		points.clear();
	}

	public double getMaxPointValue() {
		// Starts at the lowest finite double, so an empty series returns -Double.MAX_VALUE.
		double max = -Double.MAX_VALUE;
		for (int i = 0; i < getPointCount(); i++) {
			max = Math.max(max, getPoint(i).getValue());
		}
		return max;
	}

	public double getMinPointValue() {
		// An empty series returns Double.MAX_VALUE.
		double min = Double.MAX_VALUE;
		for (int i = 0; i < getPointCount(); i++) {
			min = Math.min(min, getPoint(i).getValue());
		}
		return min;
	}

	public String getName() {
		return name;
	}

	public PaletteEntry getPaletteEntry() {
		Palette palette = PaletteRepository.instance().getCurrentPalette();
		// indexOf gives -1 for a series that is not in the collection, such as one made by
		// createEmptySeries.
		return palette.getEntry(seriesCollection.indexOf(this));
	}
	
	public PaletteEntry getGrayPaletteEntry() {
		Palette palette = PaletteRepository.instance().getGrayPalette();
		return palette.getEntry(seriesCollection.indexOf(this));
	}

	public SeriesPoint getPoint(int index) {
		// An index at or past the end returns null, while a negative index falls back to the first
		// point.
		return index >= points.size() ? null : index < 0 ? points.get(0) : points.get(index);
	}

	public int getPointCount() {
		return points.size();
	}

	public double[] getSeriesValues() {
		double[] values = new double[getPointCount()];
		for (int i = 0; i < getPointCount(); i++) {
			values[i] = getPoint(i).getValue();
		}
		return values;
	}

	public double getSeriesTotalValue() {
		// A plain signed sum, unlike the pie total, which adds magnitudes; for example, {3, -1}
		// gives 2.
		double seriesTotalValue = 0;
		for (double value : getSeriesValues()) {
			seriesTotalValue += value;
		}
		return seriesTotalValue;
	}

	public Iterator<SeriesPoint> iterator() {
		return new SeriesPointIterator();
	}

	@Override
	public String toString() {
		return "Series [name=" + name + "]";
	}

	public class SeriesPointIterator implements Iterator<SeriesPoint> {
		/**
		 * A cursor that reads through getPoint, so iteration stops at getPointCount.
		 */
		int index = 0;

		public boolean hasNext() {
			return index < getPointCount();
		}

		public SeriesPoint next() {
			return getPoint(index++);
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

	public boolean isInvalidData() {
		// Any flag other than VALID_DATA, including NO_VALUES, counts as invalid.
		return getIvalidSeriesDataType() != InvalidSeriesDataType.VALID_DATA;
	}
	
	public void setIvalidSeriesDataType(InvalidSeriesDataType invalidSeriesDataType) {
		this.invalidSeriesDataType = invalidSeriesDataType;
	}
	
	public InvalidSeriesDataType getIvalidSeriesDataType() {
		return this.invalidSeriesDataType;
	}
}
