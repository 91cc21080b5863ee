/*
 * Stacked area diagram that supplies a stacked area series view, a stacked series collection and a
 * plain zoom slider to XYDiagram. Diagram's constructor calls these factory methods.
 */
package com.talronor.mobile.bi.chart.diagram;

import com.talronor.mobile.bi.chart.Chart;
import com.talronor.mobile.bi.chart.series.AreaStackedSeriesCollection;
import com.talronor.mobile.bi.chart.series.SeriesCollection;
import com.talronor.mobile.bi.chart.series.area.AreaStackedSeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.SeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.ZoomSlider;

public class AreaStackedDiagram extends XYDiagram {

	public AreaStackedDiagram(Chart chart) {
		super(chart);
	}

	@Override
	protected SeriesAreaView createSeriesAreaView() {
		AreaStackedSeriesAreaView areaView = new AreaStackedSeriesAreaView(this);
		// The flag is set at creation because Diagram stores the view in a final field and never
		// rebuilds it.
		areaView.setReversSeriesDraw(true);
		return areaView;
	}

	@Override
	protected SeriesCollection createSeriesCollection() {
		return new AreaStackedSeriesCollection(getChart());
	}

	@Override
	protected ZoomSlider createZoomSlider() {
		return new ZoomSlider();
	}
}
