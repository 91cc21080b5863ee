/*
 * Area view that only changes the view type to AREA_STACKED; all drawing comes from
 * AreaSeriesView.
 */
package com.talronor.mobile.bi.chart.series.views;

import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.area.XYSeriesAreaView;

public class AreaStackedSeriesView extends AreaSeriesView {

	public AreaStackedSeriesView(Series series, 
			XYSeriesAreaView areaView) {
		super(series, SeriesViewType.AREA_STACKED, areaView);
	}

}
