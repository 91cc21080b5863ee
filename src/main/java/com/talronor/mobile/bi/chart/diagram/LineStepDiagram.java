/*
 * Step line diagram that supplies a step line series view, a step line series collection and a
 * plain zoom slider to XYDiagram. Diagram's constructor calls these factories, so they run before
 * this constructor's body.
 */
package com.talronor.mobile.bi.chart.diagram;

import com.talronor.mobile.bi.chart.Chart;
import com.talronor.mobile.bi.chart.series.LineStepSeriesCollection;
import com.talronor.mobile.bi.chart.series.SeriesCollection;
import com.talronor.mobile.bi.chart.series.area.LineStepSeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.SeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.ZoomSlider;

public class LineStepDiagram extends XYDiagram {

	public LineStepDiagram(Chart chart) {
		super(chart);
	}

	@Override
	protected SeriesAreaView createSeriesAreaView() {
		return new LineStepSeriesAreaView(this);
	}

	@Override
	protected SeriesCollection createSeriesCollection() {
		return new LineStepSeriesCollection(getChart());
	}

	@Override
	protected ZoomSlider createZoomSlider() {
		return new ZoomSlider();
	}

}
