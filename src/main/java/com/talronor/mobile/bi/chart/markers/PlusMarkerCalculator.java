/*
 * Yields the plus marker: a 12-vertex outline traced from the upper edge of the left arm around
 * the shape. Arms reach the full semi-size from the point and are as wide as one semi-size.
 */
package com.talronor.mobile.bi.chart.markers;

import android.graphics.PointF;

import com.talronor.mobile.bi.chart.drawing.shapes.LineStrip;
import com.talronor.mobile.bi.chart.drawing.shapes.Polygon;
import com.talronor.mobile.bi.chart.drawing.shapes.Polygonable;

class PlusMarkerCalculator extends MarkerCalculator
{
    public PlusMarkerCalculator(Marker marker)
    {
        super(marker);
    }

    @Override
    protected Polygonable calculateMarkerPolygon(float x, float y)
    {
        float halfSemiSize = getSemiSize();
        // Float division. With semi-size 8 at (0, 0) the vertical bar spans x in [-4, 4] and y in
        // [-8, 8], the horizontal bar the reverse, starting at vertex (-8, -4).
        float quarterSemiSize = halfSemiSize / 2;
        int capacity = 12;

        LineStrip strip = new LineStrip(capacity);
        strip.add(new PointF(x - halfSemiSize, y - quarterSemiSize));
        strip.add(new PointF(x - quarterSemiSize, y - quarterSemiSize));
        strip.add(new PointF(x - quarterSemiSize, y - halfSemiSize));
        strip.add(new PointF(x + quarterSemiSize, y - halfSemiSize));
        strip.add(new PointF(x + quarterSemiSize, y - quarterSemiSize));
        strip.add(new PointF(x + halfSemiSize, y - quarterSemiSize));
        strip.add(new PointF(x + halfSemiSize, y + quarterSemiSize));
        strip.add(new PointF(x + quarterSemiSize, y + quarterSemiSize));
        strip.add(new PointF(x + quarterSemiSize, y + halfSemiSize));
        strip.add(new PointF(x - quarterSemiSize, y + halfSemiSize));
        strip.add(new PointF(x - quarterSemiSize, y + quarterSemiSize));
        strip.add(new PointF(x - halfSemiSize, y + quarterSemiSize));

        return new Polygon(strip);
    }
}
