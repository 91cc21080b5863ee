/*
 * Defines the Concourse palette, first in the repository's list. Its six entries each pair a main
 * color with a darker gradient color. The order they are added sets the series order: index 0 is
 * tropical blue, and index 7 wraps to 7 % 6 = 1, carmine red.
 */
package com.talronor.mobile.bi.chart.palette;

import android.graphics.Color;

import com.talronor.mobile.bi.chart.R;

/**
 * Concourse color palette
 */
public class ConcoursePalette extends Palette {
    public ConcoursePalette() {
        super("Concourse", R.drawable.palette_color_concourse);
        addEntry(Color.argb(0xff, 0x2d, 0xa2, 0xbf), Color.argb(0xff, 0x1f, 0x71, 0x86)); // Tropical blue
        addEntry(Color.argb(0xff, 0xda, 0x1f, 0x28), Color.argb(0xff, 0x99, 0x16, 0x1c)); // Carmine red
        addEntry(Color.argb(0xff, 0xeb, 0x64, 0x1b), Color.argb(0xff, 0xa9, 0x45, 0x0f)); // Persimmon orange
        addEntry(Color.argb(0xff, 0x39, 0x63, 0x9d), Color.argb(0xff, 0x28, 0x45, 0x6e)); // Sapphire blue
        addEntry(Color.argb(0xff, 0x47, 0x4b, 0x78), Color.argb(0xff, 0x32, 0x34, 0x54)); // Independence blue
        addEntry(Color.argb(0xff, 0x7d, 0x3c, 0x4a), Color.argb(0xff, 0x57, 0x2a, 0x34)); // Wine red
    }
}
