/*
 * Base for views drawn on X/Y axes. It forwards geometry queries (diagram points, zero line, value
 * range) to the XYSeriesAreaView it was built with.
 */
package com.talronor.mobile.bi.chart.series.views;

import android.graphics.PointF;

import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.area.XYSeriesAreaView;

public abstract class XYSeriesView extends SeriesView {

    public XYSeriesView(Series series, SeriesViewType viewType, XYSeriesAreaView area) {
        super(series, viewType, area);
    }

    protected PointF[] getDiagramPoints() {
        // The cast holds because the constructor accepts only an XYSeriesAreaView and the base
        // class stores it unchanged.
        XYSeriesAreaView area = (XYSeriesAreaView) getSeriesAreaView();
        return area.getDiagramPoints(getSeries());
    }
    protected float getZeroYCoord() {
        XYSeriesAreaView area = (XYSeriesAreaView) getSeriesAreaView();
        // The screen Y coordinate of the value zero, which area and bar views can use as a
        // baseline.
        return area.getZeroYCoord();
    }
    protected int getMaxValue(){
        XYSeriesAreaView area = (XYSeriesAreaView) getSeriesAreaView();
        return area.getMaxValue();
    }
    protected int getMinValue(){
        XYSeriesAreaView area = (XYSeriesAreaView) getSeriesAreaView();
        return area.getMinValue();
    }
}
