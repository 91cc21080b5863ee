/*
 * Builds the plotting area for a line diagram, adding one LineSeriesView per diagram series in
 * list order; the rest comes from XYSeriesAreaView.
 */
package com.talronor.mobile.bi.chart.series.area;

import com.talronor.mobile.bi.chart.diagram.LineDiagram;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.views.LineSeriesView;

public class LineSeriesAreaView extends XYSeriesAreaView {

	public LineSeriesAreaView(LineDiagram chart) {
		super(chart);
		for (Series series : chart.getSeriesList()) {
			addSeriesView(new LineSeriesView(series, this));
		}
	}

}
