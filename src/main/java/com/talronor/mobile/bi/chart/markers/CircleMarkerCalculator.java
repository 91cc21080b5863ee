/*
 * Yields the circle marker shape: a Circle centered on the point with the marker's semi-size as
 * radius, so its diameter matches Marker.getSize().
 */
package com.talronor.mobile.bi.chart.markers;

import com.talronor.mobile.bi.chart.drawing.shapes.Circle;
import com.talronor.mobile.bi.chart.drawing.shapes.Polygonable;

class CircleMarkerCalculator extends MarkerCalculator
{
    public CircleMarkerCalculator(Marker marker)
    {
        super(marker);
    }

    @Override
    protected Polygonable calculateMarkerPolygon(float x, float y)
    {
        return new Circle(x, y, getSemiSize());
    }
}
