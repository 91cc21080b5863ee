/*
 * Base for the marker shape calculators: it keeps the owning Marker and reads its semi-size at
 * each call, so shapes follow later size changes; subclasses implement only the (x, y) overload.
 */
package com.talronor.mobile.bi.chart.markers;

import android.graphics.PointF;

import com.talronor.mobile.bi.chart.drawing.shapes.Polygonable;

abstract class MarkerCalculator
{
    private Marker marker;

    public MarkerCalculator(Marker marker)
    {
        this.marker = marker;
    }

    protected Polygonable calculateMarkerPolygon(PointF position)
    {
        return calculateMarkerPolygon(position.x, position.y);
    }

    protected abstract Polygonable calculateMarkerPolygon(float x, float y);

    protected Marker getMarker()
    {
        return marker;
    }

    protected int getSemiSize()
    {
        return marker.getSemiSize();
    }
}
