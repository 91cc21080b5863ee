/*
 * Base class that ties a series to its view type and the area view it draws into. Subclasses
 * implement createPaintCommand. The other methods delegate to the series (points, palette colour)
 * or the area (bounds), so every subclass sees the same data and geometry.
 */
package com.talronor.mobile.bi.chart.series.views;

import android.graphics.RectF;

import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.palette.PaletteEntry;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.SeriesPoint;
import com.talronor.mobile.bi.chart.series.area.SeriesAreaView;

public abstract class SeriesView {
    private Series series;
    private SeriesViewType viewType;
    /**
     * Set only by the constructor. Subclasses rely on this when they cast it back to the concrete
     * area type they passed in.
     */
    private SeriesAreaView area;

    public SeriesView(final Series aSeries, final SeriesViewType aViewType, final SeriesAreaView aArea) {
        series = aSeries;
        viewType = aViewType;
        area = aArea;
    }
	
    public abstract PaintCommand createPaintCommand(); 

    /**
     * The colour comes from the series' palette entry, not from the view.
     */
    public int getColor() {
        return getPaletteEntry().getColor();
    }

    public PaletteEntry getPaletteEntry() {
        return series.getPaletteEntry();
    }

    public Series getSeries() {
        return series;
    }

    public SeriesAreaView getSeriesAreaView() {
        return area;
    }

    public RectF getSeriesAreaViewBounds() { return area.getBounds(); }

    public SeriesPoint getSeriesPoint(int argumentIndex) {
        return series.getPoint(argumentIndex);
    }

    public SeriesViewType getViewType() {
        return viewType;
    }

    /**
     * Does nothing here, so view types without an indicator can ignore the call.
     */
    public void setIndicatorMode(boolean isActive) {
    }
}
