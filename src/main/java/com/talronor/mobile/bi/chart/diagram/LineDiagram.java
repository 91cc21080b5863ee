/*
 * Line chart diagram that supplies a line series view, a line series collection and a plain zoom
 * slider to XYDiagram. Diagram's constructor calls these factories, so they run before this
 * constructor's body.
 */
package com.talronor.mobile.bi.chart.diagram;

import com.talronor.mobile.bi.chart.Chart;
import com.talronor.mobile.bi.chart.series.LineSeriesCollection;
import com.talronor.mobile.bi.chart.series.SeriesCollection;
import com.talronor.mobile.bi.chart.series.area.LineSeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.SeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.ZoomSlider;

public class LineDiagram extends XYDiagram {

	public LineDiagram(Chart chart) {
		super(chart);
	}

	@Override
	protected SeriesAreaView createSeriesAreaView() {
		return new LineSeriesAreaView(this);
	}

	@Override
	protected SeriesCollection createSeriesCollection() {
		return new LineSeriesCollection(getChart());
	}

	@Override
	protected ZoomSlider createZoomSlider() {
		return new ZoomSlider();
	}
}
