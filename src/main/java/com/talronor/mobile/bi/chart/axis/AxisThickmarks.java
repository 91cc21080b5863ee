/*
 * Draws short tick lines along the outside edge of the diagram's series area. It takes tick
 * positions from the owning axis, and the axis's isVertical decides where they go. Vertical axes
 * get horizontal ticks to the left of the area, and horizontal axes get vertical ticks below it.
 * Major ticks are shown and minor ticks hidden until the setters change that. The bounds are read
 * from the diagram on each draw.
 */
package com.talronor.mobile.bi.chart.axis;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.ChartElement;
import com.talronor.mobile.bi.chart.diagram.XYDiagram;
import com.talronor.mobile.bi.chart.util.DrawHelper;

/**
 * Class for axis ticks rendering.
 *
 */
public class AxisThickmarks extends ChartElement {

    public static final int MAJOR_TICKMARKS_THICKNESS = 2;

    public static final int MAJOR_TICKMARKS_LENGTH = 4;

    public static final int MINOR_TICKMARKS_THICKNESS = 3;

    public static final int MINOR_TICKMARKS_LENGTH = 2;

    private Axis axis;

    private XYDiagram diagram;

    private boolean majorVisible;

    private boolean minorVisible;

    public AxisThickmarks(Axis axis, XYDiagram diagram) {

        this.axis = axis;
        this.diagram = diagram;
        this.majorVisible = true;
        // Minor ticks are off by default, so getMinorCoords is only used after
        // setMinorVisible(true).
        this.minorVisible = false;
    }

    public Axis getAxis() {

        return axis;
    }

    public RectF getSeriesAreaBounds() {

        return diagram.getSeriesAreaClipBounds();
    }

    public boolean isMajorVisible() {

        return majorVisible;
    }

    public boolean isMinorVisible() {

        return minorVisible;
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Major ticks are drawn first, so any minor tick drawn at the same place ends up on top.
        if (isMajorVisible()) {
            drawMajorThickmarks(canvas);
        }
        if (isMinorVisible()) {
            drawMinorThickmarks(canvas);
        }
    }

    public void setMajorVisible(boolean visible) {

        this.majorVisible = visible;
    }

    public void setMinorVisible(boolean visible) {

        this.minorVisible = visible;
    }

    protected void drawMajorThickmarks(Canvas canvas) {

        RectF seriesAreaBounds = getSeriesAreaBounds();
        float[] coordinates = axis.getMajorCoords();
        for (float coord : coordinates) {
            if (axis.isVertical()) {
                // Skips coordinates outside the area's vertical span. The check is inclusive, so a
                // tick exactly on the top or bottom edge is still drawn.
                if (seriesAreaBounds.top > coord || seriesAreaBounds.bottom < coord) {
                    continue;
                }
                // The tick ends at the area's left edge and reaches MAJOR_TICKMARKS_LENGTH pixels
                // to its left.
                PointF start = new PointF(seriesAreaBounds.left - MAJOR_TICKMARKS_LENGTH, coord);
                PointF end = new PointF(seriesAreaBounds.left, coord);
                DrawHelper.drawLine(canvas, start, end, Color.GRAY, MAJOR_TICKMARKS_THICKNESS);

            } else {
                if (seriesAreaBounds.left > coord || seriesAreaBounds.right < coord) {
                    continue;
                }
                // Canvas y grows downward, so adding the length puts the tick below the area's
                // bottom edge.
                PointF start = new PointF(coord, seriesAreaBounds.bottom);
                PointF end = new PointF(coord, seriesAreaBounds.bottom + MAJOR_TICKMARKS_LENGTH);
                DrawHelper.drawLine(canvas, start, end, Color.GRAY, MAJOR_TICKMARKS_THICKNESS);
            }
        }
    }

    protected void drawMinorThickmarks(Canvas canvas) {

        RectF seriesAreaBounds = getSeriesAreaBounds();
        float[] coordinates = axis.getMinorCoords();
        // Unlike major ticks, minor coordinates are not checked against the series area bounds, so
        // each coordinate is drawn.
        for (float coord : coordinates) {
            if (axis.isVertical()) {
                PointF start = new PointF(seriesAreaBounds.left - MINOR_TICKMARKS_LENGTH, coord);
                PointF end = new PointF(seriesAreaBounds.left, coord);
                DrawHelper.drawLine(canvas, start, end, Color.GRAY, MINOR_TICKMARKS_THICKNESS);
            } else {
                PointF start = new PointF(coord, seriesAreaBounds.bottom);
                PointF end = new PointF(coord, seriesAreaBounds.bottom + MINOR_TICKMARKS_LENGTH);
                DrawHelper.drawLine(canvas, start, end, Color.GRAY, MINOR_TICKMARKS_THICKNESS);
            }
        }
    }
}
