/*
 * Yields the cross marker: a 12-vertex outline of an X whose arm tips reach the full semi-size on
 * each axis and whose inner corners lie half a semi-size from the point.
 */
package com.talronor.mobile.bi.chart.markers;

import android.graphics.PointF;

import com.talronor.mobile.bi.chart.drawing.shapes.LineStrip;
import com.talronor.mobile.bi.chart.drawing.shapes.Polygon;
import com.talronor.mobile.bi.chart.drawing.shapes.Polygonable;

public class CrossMarkerCalculator extends MarkerCalculator
{
    public CrossMarkerCalculator(Marker marker)
    {
        super(marker);
    }

    @Override
    protected Polygonable calculateMarkerPolygon(float x, float y)
    {
        float halfSemiSize = getSemiSize();
        // Float division, so a semi-size of 5 gives 2.5. With semi-size 8 at (0, 0) the outline
        // runs (-8, -4), (-4, -8), (0, -4), (4, -8) and on around, each arm ending in a diagonal
        // edge.
        float quarterSemiSize = halfSemiSize / 2;
        int capacity = 12;

        LineStrip strip = new LineStrip(capacity);
        strip.add(new PointF(x - halfSemiSize, y - quarterSemiSize));
        strip.add(new PointF(x - quarterSemiSize, y - halfSemiSize));
        strip.add(new PointF(x, y - quarterSemiSize));
        strip.add(new PointF(x + quarterSemiSize, y - halfSemiSize));
        strip.add(new PointF(x + halfSemiSize, y - quarterSemiSize));
        strip.add(new PointF(x + quarterSemiSize, y));
        strip.add(new PointF(x + halfSemiSize, y + quarterSemiSize));
        strip.add(new PointF(x + quarterSemiSize, y + halfSemiSize));
        strip.add(new PointF(x, y + quarterSemiSize));
        strip.add(new PointF(x - quarterSemiSize, y + halfSemiSize));
        strip.add(new PointF(x - halfSemiSize, y + quarterSemiSize));
        strip.add(new PointF(x - quarterSemiSize, y));

        return new Polygon(strip);
    }
}
