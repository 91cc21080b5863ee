/*
 * Defines the Paper palette, fourth in the repository's list. Each of its six entries pairs a main
 * color with a darker gradient color, such as grey yellow 0xa5,0xb5,0x92 to 0x74,0x88,0x5d.
 * getEntry(6) wraps back to that first pair.
 */
package com.talronor.mobile.bi.chart.palette;

import android.graphics.Color;

import com.talronor.mobile.bi.chart.R;

/**
 * Paper color palette
 */
public class PaperPalette extends Palette {
    public PaperPalette() {
        super("Paper", R.drawable.palette_color_paper);
        addEntry(Color.argb(0xff, 0xa5, 0xb5, 0x92), Color.argb(0xff, 0x74, 0x88, 0x5d)); // Grey yellow
        addEntry(Color.argb(0xff, 0xf3, 0xa4, 0x47), Color.argb(0xff, 0xce, 0x76, 0x0d)); // Orange yellow
        addEntry(Color.argb(0xff, 0xe7, 0xbc, 0x29), Color.argb(0xff, 0xab, 0x89, 0x13)); // Cadmium yellow
        addEntry(Color.argb(0xff, 0xd0, 0x92, 0xa7), Color.argb(0xff, 0xad, 0x4b, 0x6c)); // Brown burgundy
        addEntry(Color.argb(0xff, 0x9c, 0x85, 0xc0), Color.argb(0xff, 0x6a, 0x4d, 0x96)); // Red blue
        addEntry(Color.argb(0xff, 0x80, 0x9e, 0xc2), Color.argb(0xff, 0x49, 0x6d, 0x98)); // Steel blue
    }
}
