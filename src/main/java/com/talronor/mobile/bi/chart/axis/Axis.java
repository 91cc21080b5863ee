package com.talronor.mobile.bi.chart.axis;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.Chart;
import com.talronor.mobile.bi.chart.ChartElement;
import com.talronor.mobile.bi.chart.diagram.XYDiagram;
import com.talronor.mobile.bi.chart.drawing.TextProperties;
import com.talronor.mobile.bi.chart.series.area.XYSeriesAreaView;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract class for diagram axis drawing.
 *
 */
public abstract class Axis extends ChartElement {

    /**
     * Axis labels.
     */
    protected final List<AxisLabel> items;

    protected final XYDiagram diagram;

    protected final XYSeriesAreaView area;

    protected final float TEXT_SIZE = 13;

    private int angle;

    private AxisThickmarks thickmarks;

    private boolean visible;

    private TextProperties textProps;

    /**
     * Thickmarks get a reference to this axis while it is still being built. AxisThickmarks only
     * stores it here and reads it when drawing.
     */
    public Axis(XYDiagram diagram, XYSeriesAreaView area, boolean visible) {

        this.diagram = diagram;
        this.area = area;
        this.thickmarks = new AxisThickmarks(this, diagram);
        this.angle = 0;
        // Labels start as gray text of size TEXT_SIZE, with angle 0.
        this.textProps = new TextProperties(Color.GRAY, TEXT_SIZE);
        this.visible = visible;
        this.items = new ArrayList<AxisLabel>();
    }

    /**
     * Get coordinates of major ticks
     *
     * @return array of major tick coordinates
     */
    public abstract float[] getMajorCoords();

    /**
     * Get coordinates of minor ticks
     *
     * @return array of minor tick coordinates
     */
    public abstract float[] getMinorCoords();

    /**
     * Get axis angle.
     *
     * @return axis angle.
     */
    public int getAngle() {

        return angle;
    }

    /**
     * Get axis thickmarks.
     *
     * @return axis thickmarks container.
     */
    public AxisThickmarks getThickmarks() {

        return thickmarks;
    }

    public boolean isVisible() {

        return visible;
    }

    public abstract boolean isVertical();

    @Override
    public void onDraw(Canvas canvas) {

        // A hidden axis draws neither tick marks nor labels.
        if (!isVisible()) {
            return;
        }

        // Tick marks are painted before labels, so labels lie on top of them.
        thickmarks.onDraw(canvas);

        for (AxisLabel item : items) {

            // Labels turned off with setVisible stay in the list but are not painted.
            if (item.isVisible()) {
                item.onDraw(canvas);
            }
        }
    }

    /**
     * Set axis angle.
     *
     * @param angle
     *            axis angle.
     */
    public void setAngle(int angle) {

        this.angle = angle;
    }

    protected Chart getChart() {

        return diagram.getChart();
    }

    /**
     * Same clip bounds the thickmarks use, taken from the diagram on each call.
     */
    protected RectF getSeriesAreaBounds() {

        return diagram.getSeriesAreaClipBounds();
    }

    public TextProperties getTextProperties() {

        return textProps;
    }
}
