/*
 * Builds the plotting area for a step line diagram, adding one LineStepSeriesView per diagram
 * series in list order; the rest comes from XYSeriesAreaView.
 */
package com.talronor.mobile.bi.chart.series.area;

import com.talronor.mobile.bi.chart.diagram.LineStepDiagram;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.views.LineStepSeriesView;

public class LineStepSeriesAreaView extends XYSeriesAreaView {

	public LineStepSeriesAreaView(LineStepDiagram chart) {
		super(chart);
		for (Series series : chart.getSeriesList()) {
			addSeriesView(new LineStepSeriesView(series, this));
		}
	}

}
