/*
 * Smooth line diagram that supplies a smooth line series view, a smooth line series collection and
 * a plain zoom slider to XYDiagram. Diagram's constructor calls these factories, so they run
 * before this constructor's body.
 */
package com.talronor.mobile.bi.chart.diagram;

import com.talronor.mobile.bi.chart.Chart;
import com.talronor.mobile.bi.chart.series.LineSmoothSeriesCollection;
import com.talronor.mobile.bi.chart.series.SeriesCollection;
import com.talronor.mobile.bi.chart.series.area.LineSmoothSeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.SeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.ZoomSlider;

public class LineSmoothDiagram extends XYDiagram {

	public LineSmoothDiagram(Chart chart) {
		super(chart);
	}

	@Override
	protected SeriesAreaView createSeriesAreaView() {
		return new LineSmoothSeriesAreaView(this);
	}

	@Override
	protected SeriesCollection createSeriesCollection() {
		return new LineSmoothSeriesCollection(getChart());
	}

	@Override
	protected ZoomSlider createZoomSlider() {
		return new ZoomSlider();
	}

}
