/*
 * Builds the plotting area for a stacked bar diagram, adding one BarStackedSeriesView per diagram
 * series in list order; the rest comes from XYSeriesAreaView.
 */
package com.talronor.mobile.bi.chart.series.area;

import com.talronor.mobile.bi.chart.diagram.BarStackedDiagram;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.views.BarStackedSeriesView;

public class BarStackedSeriesAreaView extends XYSeriesAreaView {
	
	public BarStackedSeriesAreaView(BarStackedDiagram chart) {
		super(chart);
		for (Series series : chart.getSeriesList()) {
			addSeriesView(new BarStackedSeriesView(series, this));
		}
	}

}
