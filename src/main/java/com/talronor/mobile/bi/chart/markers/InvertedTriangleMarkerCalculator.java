/*
 * Yields the downward-pointing triangle marker. With Android's y axis growing downward, the apex
 * sits one semi-size below the point and the base one semi-size above it, so the triangle fills a
 * square two semi-sizes wide.
 */
package com.talronor.mobile.bi.chart.markers;

import android.graphics.PointF;

import com.talronor.mobile.bi.chart.drawing.shapes.LineStrip;
import com.talronor.mobile.bi.chart.drawing.shapes.Polygon;
import com.talronor.mobile.bi.chart.drawing.shapes.Polygonable;

class InvertedTriangleMarkerCalculator extends MarkerCalculator
{
    public InvertedTriangleMarkerCalculator(Marker marker)
    {
        super(marker);
    }

    @Override
    protected Polygonable calculateMarkerPolygon(float x, float y)
    {
        float semiSize = getSemiSize();
        int capacity = 3;

        LineStrip strip = new LineStrip(capacity);
        strip.add(new PointF(x, y + semiSize));
        strip.add(new PointF(x - semiSize, y - semiSize));
        strip.add(new PointF(x + semiSize, y - semiSize));

        return new Polygon(strip);
    }
}
