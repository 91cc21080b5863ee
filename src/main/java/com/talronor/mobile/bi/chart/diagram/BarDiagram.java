/*
 * Bar chart diagram that supplies a bar series view, a bar series collection and a plain zoom
 * slider to XYDiagram. Diagram's constructor calls these factories, so they run before this
 * constructor's body.
 */
package com.talronor.mobile.bi.chart.diagram;

import com.talronor.mobile.bi.chart.Chart;
import com.talronor.mobile.bi.chart.series.BarSeriesCollection;
import com.talronor.mobile.bi.chart.series.SeriesCollection;
import com.talronor.mobile.bi.chart.series.area.BarSeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.SeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.ZoomSlider;

public class BarDiagram extends XYDiagram {

	public BarDiagram(Chart chart) {
		super(chart);
	}

	@Override
	protected SeriesAreaView createSeriesAreaView() {
		return new BarSeriesAreaView(this);
	}

	@Override
	protected SeriesCollection createSeriesCollection() {
		return new BarSeriesCollection(getChart());
	}

	@Override
	protected ZoomSlider createZoomSlider() {
		return new ZoomSlider();
	}
}
