/*
 * Yields the diamond marker: four vertices at the left, top, right and bottom of the point, each
 * one semi-size away, so a semi-size of 6 gives a 12 by 12 diamond.
 */
package com.talronor.mobile.bi.chart.markers;

import android.graphics.PointF;

import com.talronor.mobile.bi.chart.drawing.shapes.LineStrip;
import com.talronor.mobile.bi.chart.drawing.shapes.Polygon;
import com.talronor.mobile.bi.chart.drawing.shapes.Polygonable;

class DiamondMarkerCalculator extends MarkerCalculator
{
    public DiamondMarkerCalculator(Marker marker)
    {
        super(marker);
    }

    @Override
    protected Polygonable calculateMarkerPolygon(float x, float y)
    {
        float semiSize = getSemiSize();
        int capacity = 4;

        LineStrip strip = new LineStrip(capacity);
        strip.add(new PointF(x - semiSize, y));
        strip.add(new PointF(x, y - semiSize));
        strip.add(new PointF(x + semiSize, y));
        strip.add(new PointF(x, y + semiSize));

        return new Polygon(strip);
    }
}
