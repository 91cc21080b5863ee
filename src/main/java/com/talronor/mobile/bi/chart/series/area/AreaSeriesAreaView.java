/*
 * Builds the plotting area for an area diagram, adding one AreaSeriesView per diagram series in
 * list order; all other behavior is inherited from XYSeriesAreaView.
 */
package com.talronor.mobile.bi.chart.series.area;

import com.talronor.mobile.bi.chart.diagram.AreaDiagram;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.views.AreaSeriesView;

public class AreaSeriesAreaView extends XYSeriesAreaView {

	public AreaSeriesAreaView(AreaDiagram chart) {
		super(chart);
		
		for (Series series : chart.getSeriesList()) {
			addSeriesView(new AreaSeriesView(series, this));
		}
	}
	

}
