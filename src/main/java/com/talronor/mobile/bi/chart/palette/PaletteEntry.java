/*
 * Holds one palette slot's main and gradient colors, both settable, and derives a border color
 * from the main color.
 */
package com.talronor.mobile.bi.chart.palette;

import android.graphics.Color;

import com.talronor.mobile.bi.chart.util.ColorUtils;

public class PaletteEntry {

    private int color;

    private int color2;

    public PaletteEntry(int color, int color2) {
        super();
        this.color = color;
        this.color2 = color2;
    }

    /**
     * Computed on every call by passing white at alpha 100 and the current main color to
     * ColorUtils.mix, so it follows setColor.
     */
    public int getBorderColor() {
        return ColorUtils.mix(Color.argb(100, 0xff, 0xff, 0xff), color);
    }

    public int getColor() {
        return color;
    }

    public int getColor2() {
        return color2;
    }

    /**
     * Palette.getEntry returns this same object, so the change reaches every later caller of that
     * palette.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setColor2(int color2) {
        this.color2 = color2;
    }

}
