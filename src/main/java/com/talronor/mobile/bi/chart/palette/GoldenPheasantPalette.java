/*
 * Defines the Golden Pheasant palette with five entries in which each gradient color is lighter
 * than its main color, such as night-blue 0x0f,0x37,0x56 to 0x1A,0x43,0x56. Palette.getEntry(5)
 * wraps back to night-blue.
 */
package com.talronor.mobile.bi.chart.palette;

import android.graphics.Color;

import com.talronor.mobile.bi.chart.R;

public class GoldenPheasantPalette extends Palette {
    public GoldenPheasantPalette() {
        super("Golden Pheasant", R.drawable.palette_color_golden_pheasant);
        addEntry(Color.argb(0xff, 0x0f, 0x37, 0x56), Color.argb(0xff, 0x1A, 0x43, 0x56)); // Night-blue
        addEntry(Color.argb(0xff, 0xF2, 0xCB, 0x05), Color.argb(0xff, 0xF2, 0xD3, 0x47)); // Bright-yellow
        addEntry(Color.argb(0xff, 0xE5, 0x82, 0x00), Color.argb(0xff, 0xE5, 0x9A, 0x38)); // Bright-orange
        addEntry(Color.argb(0xff, 0x7F, 0x4D, 0x38), Color.argb(0xff, 0x7F, 0x68, 0x5E)); // Maximum-red
        addEntry(Color.argb(0xff, 0x40, 0x01, 0x01), Color.argb(0xff, 0x40, 0x27, 0x28)); // Roasted-pepper

    }
}
