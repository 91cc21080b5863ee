/*
 * Point chart diagram that supplies a point series view, a point series collection and a plain
 * zoom slider to XYDiagram. Diagram's constructor calls these factories, so they run before this
 * constructor's body.
 */
package com.talronor.mobile.bi.chart.diagram;

import com.talronor.mobile.bi.chart.Chart;
import com.talronor.mobile.bi.chart.series.PointSeriesCollection;
import com.talronor.mobile.bi.chart.series.SeriesCollection;
import com.talronor.mobile.bi.chart.series.area.PointSeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.SeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.ZoomSlider;

public class PointDiagram extends XYDiagram {

	public PointDiagram(Chart chart) {
		super(chart);
	}

	@Override
	protected SeriesAreaView createSeriesAreaView() {
		return new PointSeriesAreaView(this);
	}

	@Override
	protected SeriesCollection createSeriesCollection() {
		return new PointSeriesCollection(getChart());
	}

	@Override
	protected ZoomSlider createZoomSlider() {
		return new ZoomSlider();
	}
}
