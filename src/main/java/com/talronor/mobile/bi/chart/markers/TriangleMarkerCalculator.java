/*
 * Yields the upward-pointing triangle marker: the apex one semi-size above the point on Android's
 * downward y axis, the base corners one semi-size below and to either side, so semi-size 5 at (0,
 * 0) gives (0, -5), (5, 5), (-5, 5).
 */
package com.talronor.mobile.bi.chart.markers;

import android.graphics.PointF;

import com.talronor.mobile.bi.chart.drawing.shapes.LineStrip;
import com.talronor.mobile.bi.chart.drawing.shapes.Polygon;
import com.talronor.mobile.bi.chart.drawing.shapes.Polygonable;

class TriangleMarkerCalculator extends MarkerCalculator
{
    public TriangleMarkerCalculator(Marker marker)
    {
        super(marker);
    }

    @Override
    protected Polygonable calculateMarkerPolygon(float x, float y)
    {
        float semiSize = getSemiSize();
        int capacity = 3;

        LineStrip strip = new LineStrip(capacity);
        strip.add(new PointF(x, y - semiSize));
        strip.add(new PointF(x + semiSize, y + semiSize));
        strip.add(new PointF(x - semiSize, y + semiSize));

        return new Polygon(strip);
    }
}
