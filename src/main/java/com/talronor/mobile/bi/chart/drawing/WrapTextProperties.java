/*
 * Plain holder for wrapped-text layout options: gravity, width limit, textHigh, maximum line
 * count, padding, anchor point and separator string. The constructor passes each argument through
 * its setter, and none of the setters checks or clamps values.
 */
package com.talronor.mobile.bi.chart.drawing;

import android.graphics.PointF;

public class WrapTextProperties {
    
    /**
     * Horizontal alignment choices for the wrapped lines.
     */
    public enum WrapTextGravity {LEFT, CENTER, RIGHT};
    
    private WrapTextGravity gravity;
    private float widthLimit;
    private float textHigh;
    private int maxLine;
    /**
     * The setter keeps the caller's PointF object itself, so later changes the caller makes to
     * that object show up here.
     */
    private PointF point;
    private String separator;
    private float padding;
    
    public WrapTextProperties(WrapTextGravity gravity, float widthLimit, float textHigh, int maxLine, float padding, PointF point, String separator) {
        setGravity(gravity);
        setWidthLimit(widthLimit);
        setTextHigh(textHigh);
        setMaxLine(maxLine);
        setPoint(point);
        setSeparator(separator);
        setPadding(padding);
    }

    public WrapTextGravity getGravity() {
        return gravity;
    }

    public void setGravity(WrapTextGravity gravity) {
        this.gravity = gravity;
    }

    public float getWidthLimit() {
        return widthLimit;
    }

    public void setWidthLimit(float widthLimit) {
        this.widthLimit = widthLimit;
    }

    public float getTextHigh() {
        return textHigh;
    }

    public void setTextHigh(float textHigh) {
        this.textHigh = textHigh;
    }

    public PointF getPoint() {
        return point;
    }

    public void setPoint(PointF point) {
        this.point = point;
    }

    public int getMaxLine() {
        return maxLine;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public float getPadding() {
        return padding;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }
    
}
