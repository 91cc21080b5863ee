/*
 * Draws one axis tick label as text inside its bounds. The text size and rotation come from the
 * owning axis, and the label keeps its own value and a visibility flag. onCalculateSize must set
 * the size before onDraw uses the bounds, and intersect lets overlapping labels be found so some
 * can be hidden.
 */
package com.talronor.mobile.bi.chart.axis;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.ChartElement;
import com.talronor.mobile.bi.chart.drawing.SizeF;
import com.talronor.mobile.bi.chart.drawing.TextMeasurer;
import com.talronor.mobile.bi.chart.drawing.commands.BoundedTextPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;

/**
 * Class for drawing labels on axis.
 *
 */
public class AxisLabel extends ChartElement {

    private Axis axis;

    private String text;

    private double value;

    private boolean visible;

    public static final int DEFAULT_AXIS_LABEL_PADDING = 5;

    public AxisLabel(Axis axis, String text, double value) {

        this.axis = axis;
        this.text = text;
        this.value = value;
        this.visible = true;
    }

    public double getValue() {

        return value;
    }

    public boolean intersect(AxisLabel otherAxisLabel) {

        // Works on a copy because RectF.intersect shrinks the rectangle it is called on to the
        // overlap. Edges that only touch do not count as intersecting.
        RectF rect = new RectF(getBounds());
        return rect.intersect(otherAxisLabel.getBounds());
    }

    public boolean isVisible() {

        return visible;
    }

    @Override
    public void onCalculateSize(SizeF availableSize) {

        RectF bounds = TextMeasurer.measureText(text, axis.getTextProperties(), axis.getAngle());
        SizeF size = new SizeF(bounds);
        // Adds the padding on both sides, so measured text of 40 by 12 becomes 50 by 22.
        size.incHeight(DEFAULT_AXIS_LABEL_PADDING * 2);
        size.incWidth(DEFAULT_AXIS_LABEL_PADDING * 2);
        setSize(size);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Builds a new command on each draw, so it always uses the current bounds and the axis's
        // current text properties and angle.
        PaintCommand command = createTextPaintCommand();
        command.execute(canvas);
    }

    public void setVisible(boolean visible) {

        this.visible = visible;
    }

    protected PaintCommand createTextPaintCommand() {

        PaintCommand command = new BoundedTextPaintCommand(text, getBounds(), axis.getTextProperties(),
                axis.getAngle());
        return command;
    }
}
