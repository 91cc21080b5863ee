/*
 * Checks MathUtils, AxisInterval, LineStrip and PathUtils under native Robolectric graphics, so
 * Path geometry is computed for real. Two helpers make a path testable: region fills it inside a
 * clip, and passes samples it to see whether it goes through a point. Tests cover empty and
 * negative inputs, tick order around zero, bounding rectangles, area paths closed to a baseline,
 * step shapes and smooth curves.
 */
package com.talronor.mobile.bi.chart.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.talronor.mobile.bi.chart.axis.AxisInterval;
import com.talronor.mobile.bi.chart.drawing.shapes.LineStrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * Rules of the chart's maths and path helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartUtilsTest
{
    private static Region region(Path path)
    {
        Region region = new Region();
        // The clip from -100 to 100 on both axes bounds the region; every point the tests probe
        // lies inside it.
        region.setPath(path, new Region(-100, -100, 100, 100));
        return region;
    }

    /** Whether the path runs through (x, y). */
    private static boolean passes(Path path, float x, float y)
    {
        // approximate returns triples of fraction, x and y along the path within 0.1 px of error,
        // hence the step of 3 and the reads at i + 1 and i + 2.
        float[] p = path.approximate(0.1f);
        for (int i = 0; i < p.length; i += 3)
        {
            // A sample matches when it is within 0.01 px of the point on both axes.
            if (Math.abs(p[i + 1] - x) < 0.01f && Math.abs(p[i + 2] - y) < 0.01f)
            {
                return true;
            }
        }
        return false;
    }

    @Test
    public void minMaxOfEmptyAndNegativeSeries()
    {
        // Empty arrays give 0 for both max and min rather than an infinity or an exception.
        assertEquals(0, MathUtils.findMax(new double[0]), 0);
        assertEquals(0, MathUtils.findMin(new double[0]), 0);
        // All values are negative, so the max must be -7 and not 0.
        double[] negative = {-5000, -300, -7};
        assertEquals(-7, MathUtils.findMax(negative), 0);
        assertEquals(-5000, MathUtils.findMin(negative), 0);
    }

    @Test
    public void axisAcrossZeroHasOneZeroTick()
    {
        // Over -100 to 100 with 5 requested, ticks are 40 apart: 0 comes first, then positive
        // ticks outward, then negative ones, and 0 appears once.
        assertArrayEquals(new double[] {0, 40, 80, -40, -80}, new AxisInterval(null).getValues(-100, 100, 5), 0);
    }

    @Test
    public void lineStripRectangleSpansAllPoints()
    {
        LineStrip strip = new LineStrip(Arrays.asList(new PointF(5, 1), new PointF(-2, 8), new PointF(3, -4)));
        // The rectangle is the min and max of x and y: left -2, top -4, right 5, bottom 8. An
        // empty strip gives the all-zero RectF.
        assertEquals(new RectF(-2, -4, 5, 8), MathUtils.makeLineStripRectangle(strip));
        assertEquals(new RectF(), MathUtils.makeLineStripRectangle(new LineStrip()));
    }

    @Test
    public void areaPathIsClosedToZeroLine()
    {
        PointF[] positive = {new PointF(0, 10), new PointF(20, 30), new PointF(40, 10)};
        // The 50 is the zero line's y. Points at y 10 and 30 lie above it on screen, so the filled
        // area runs between the line through the points and y 50.
        Region above = region(PathUtils.makePathFromPoints(positive, 50));
        // (2, 48) and (38, 48) sit just above the baseline near both ends; (20, 20) lies above the
        // peak at y 30 and (20, 52) below the baseline, so both are outside.
        assertTrue(above.contains(2, 48));
        assertTrue(above.contains(38, 48));
        assertFalse(above.contains(20, 20));
        assertFalse(above.contains(20, 52));
        // Negative values lie below the zero line on screen.
        PointF[] negative = {new PointF(0, 60), new PointF(40, 60)};
        assertTrue(region(PathUtils.makePathFromPoints(negative, 50)).contains(20, 55));
        // No points give an empty path.
        assertTrue(PathUtils.makePathFromPoints(new PointF[0], 50).isEmpty());
    }

    @Test
    public void stepRunsLevelFirstAndInvertedStepVerticalFirst()
    {
        PointF[] points = {new PointF(0, 0), new PointF(10, 20)};
        Path step = PathUtils.makeStepPathFromPoints(points);
        Path inverted = PathUtils.makeInvertedStepPathFromPoints(points);
        // From (0, 0) to (10, 20), the step runs across to (10, 0) first and the inverted step
        // runs down to (0, 20) first; neither passes through the other's corner.
        assertTrue(passes(step, 10, 0));
        assertFalse(passes(step, 0, 20));
        assertTrue(passes(inverted, 0, 20));
        assertFalse(passes(inverted, 10, 0));
    }

    @Test
    public void smoothCurvePassesThroughEveryPoint()
    {
        PointF[] points = {new PointF(0, 0), new PointF(10, 20), new PointF(20, 5)};
        Path curve = PathUtils.makeBezierPathFromPoints(points);
        for (PointF point : points)
        {
            assertTrue(passes(curve, point.x, point.y));
        }
        RectF bounds = new RectF();
        curve.computeBounds(bounds, true);
        // The bounds must be exactly the points' extent, 0 to 20 on both axes, so nothing in the
        // curve reaches beyond its outer points.
        assertEquals(new RectF(0, 0, 20, 20), bounds);
    }
}
