/*
 * Builds the plotting area for a stacked area diagram, adding one AreaStackedSeriesView per
 * series. It overrides point placement so each point is drawn at its own value plus the stacked
 * base stored in its tag.
 */
package com.talronor.mobile.bi.chart.series.area;

import android.graphics.PointF;

import com.talronor.mobile.bi.chart.diagram.AreaStackedDiagram;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.SeriesPoint;
import com.talronor.mobile.bi.chart.series.views.AreaStackedSeriesView;

public class AreaStackedSeriesAreaView extends XYSeriesAreaView {

	public AreaStackedSeriesAreaView(AreaStackedDiagram diagram) {
		super(diagram);
		
		for (Series series : diagram.getSeriesList()) {
			addSeriesView(new AreaStackedSeriesView(series, this));
		}
		
	}

	@Override
	public PointF[] getDiagramPoints(Series series) {
		PointF[] points = new PointF[series.getPointCount()];
		for (int i = 0; i < series.getPointCount(); i++) {
			SeriesPoint seriesPoint = series.getPoint(i);
			int index = seriesPoint.getIndex();
			// the tag holds the stacked base value below this point
			double base = ((Double) seriesPoint.getTag()).doubleValue();
			// Example: a value of 3 on a base of 5 is placed at the y pixel of 8. A tag that is
			// not a Double throws here.
			double val1 = seriesPoint.getValue().doubleValue() + base;
			points[i] = new PointF(getXCoord(index), getYCoord(val1));
		}
		
		return points;
	}
	
}
