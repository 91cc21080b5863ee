/*
 * Builds the plotting area for a bar diagram, adding one BarSeriesView per diagram series in list
 * order; the rest comes from XYSeriesAreaView.
 */
package com.talronor.mobile.bi.chart.series.area;

import com.talronor.mobile.bi.chart.diagram.BarDiagram;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.views.BarSeriesView;

public class BarSeriesAreaView extends XYSeriesAreaView {

	public BarSeriesAreaView(BarDiagram chart) {
		super(chart);
		for (Series series : chart.getSeriesList()) {
			addSeriesView(new BarSeriesView(series, this));
		}
	}

}
