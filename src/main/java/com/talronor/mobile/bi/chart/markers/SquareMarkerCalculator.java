/*
 * Yields the square marker: an axis-aligned square of side twice the semi-size centered on the
 * point, listed from the top-left corner through top-right, bottom-right and bottom-left. A
 * semi-size of 4 at (10, 10) gives corners (6, 6) to (14, 14).
 */
package com.talronor.mobile.bi.chart.markers;

import android.graphics.PointF;

import com.talronor.mobile.bi.chart.drawing.shapes.LineStrip;
import com.talronor.mobile.bi.chart.drawing.shapes.Polygon;
import com.talronor.mobile.bi.chart.drawing.shapes.Polygonable;

class SquareMarkerCalculator extends MarkerCalculator
{
    public SquareMarkerCalculator(Marker marker)
    {
        super(marker);
    }

    @Override
    protected Polygonable calculateMarkerPolygon(float x, float y)
    {
        float semiSize = getSemiSize();
        int capacity = 4;

        LineStrip strip = new LineStrip(capacity);
        strip.add(new PointF(x - semiSize, y - semiSize));
        strip.add(new PointF(x + semiSize, y - semiSize));
        strip.add(new PointF(x + semiSize, y + semiSize));
        strip.add(new PointF(x - semiSize, y + semiSize));

        return new Polygon(strip);
    }
}
