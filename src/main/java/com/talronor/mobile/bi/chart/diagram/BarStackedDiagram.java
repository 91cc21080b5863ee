/*
 * Stacked bar diagram that supplies a stacked bar series view, a stacked bar series collection and
 * a plain zoom slider to XYDiagram. Diagram's constructor calls these factories, so they run
 * before this constructor's body.
 */
package com.talronor.mobile.bi.chart.diagram;

import com.talronor.mobile.bi.chart.Chart;
import com.talronor.mobile.bi.chart.series.BarStackedSeriesCollection;
import com.talronor.mobile.bi.chart.series.SeriesCollection;
import com.talronor.mobile.bi.chart.series.area.BarStackedSeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.SeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.ZoomSlider;

public class BarStackedDiagram extends XYDiagram {

	public BarStackedDiagram(Chart chart) {
		super(chart);
	}

	@Override
	protected SeriesAreaView createSeriesAreaView() {
		return new BarStackedSeriesAreaView(this);
	}

	@Override
	protected SeriesCollection createSeriesCollection() {
		return new BarStackedSeriesCollection(getChart());
	}

	@Override
	protected ZoomSlider createZoomSlider() {
		return new ZoomSlider();
	}
}
