/*
 * Area chart diagram that supplies an area series view, an area series collection and a plain zoom
 * slider to XYDiagram. Diagram's constructor calls these factories, so they run before this
 * constructor's body.
 */
package com.talronor.mobile.bi.chart.diagram;

import com.talronor.mobile.bi.chart.Chart;
import com.talronor.mobile.bi.chart.series.AreaSeriesCollection;
import com.talronor.mobile.bi.chart.series.SeriesCollection;
import com.talronor.mobile.bi.chart.series.area.AreaSeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.SeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.ZoomSlider;

public class AreaDiagram extends XYDiagram {

	public AreaDiagram(Chart chart) {
		super(chart);
	}

	@Override
	protected SeriesAreaView createSeriesAreaView() {
		return new AreaSeriesAreaView(this);
	}

	@Override
	protected SeriesCollection createSeriesCollection() {
		return new AreaSeriesCollection(getChart());
	}

	@Override
	protected ZoomSlider createZoomSlider() {
		return new ZoomSlider();
	}

}
