/*
 * Builds the plotting area for a point diagram, adding one PointSeriesView per diagram series in
 * list order; the rest comes from XYSeriesAreaView.
 */
package com.talronor.mobile.bi.chart.series.area;

import com.talronor.mobile.bi.chart.diagram.PointDiagram;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.views.PointSeriesView;

public class PointSeriesAreaView extends XYSeriesAreaView {

	public PointSeriesAreaView(PointDiagram diagram) {
		super(diagram);
		for (Series series : diagram.getSeriesList()) {
			addSeriesView(new PointSeriesView(series, this));
		}
	}

}
