/*
 * Builds a plotting area for any XY diagram, adding one LineSmoothSeriesView per diagram series in
 * list order; the rest comes from XYSeriesAreaView.
 */
package com.talronor.mobile.bi.chart.series.area;

import com.talronor.mobile.bi.chart.diagram.XYDiagram;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.views.LineSmoothSeriesView;

public class LineSmoothSeriesAreaView extends XYSeriesAreaView {

	public LineSmoothSeriesAreaView(XYDiagram chart) {
		super(chart);
		for (Series series : chart.getSeriesList()) {
			addSeriesView(new LineSmoothSeriesView(series, this));
		}
		
	}

}
