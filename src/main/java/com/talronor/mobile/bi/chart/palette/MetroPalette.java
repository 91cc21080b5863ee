/*
 * Defines the Metro palette, third in the repository's list. Its six entries each pair a main
 * color with a darker gradient color, such as lime 0x7F,0xD1,0x3B dropping to 0x58,0x98,0x24. The
 * hex code in each trailing comment repeats that entry's main color.
 */
package com.talronor.mobile.bi.chart.palette;

import android.graphics.Color;

import com.talronor.mobile.bi.chart.R;

public class MetroPalette extends Palette {
    public MetroPalette() {
        super("Metro", R.drawable.palette_color_metro);
        addEntry(Color.argb(0xff, 0x7F, 0xD1, 0x3B), Color.argb(0xff, 0x58, 0x98, 0x24));      // Metro-Lyme-#7FD13B
        addEntry(Color.argb(0xff, 0xEA, 0x15, 0x7A), Color.argb(0xff, 0xA4, 0x0F, 0x55));      // Metro-Persian-Pink #EA157A
        addEntry(Color.argb(0xff, 0xFE, 0xB8, 0x0A), Color.argb(0xff, 0xB8, 0x83, 0x01));      // Metro-Selective-Yellow #FEB80A
        addEntry(Color.argb(0xff, 0x00, 0xAD, 0xDC), Color.argb(0xff, 0x00, 0x79, 0x9A));      // Metro-Vivid-Sky-Blue #00ADDC
        addEntry(Color.argb(0xff, 0x73, 0x8A, 0xC8), Color.argb(0xff, 0x3E, 0x58, 0x9E));      // Metro-South-Seas-Blue #738AC8
        addEntry(Color.argb(0xff, 0x1A, 0xB3, 0x9F), Color.argb(0xff, 0x12, 0x7D, 0x6F));      // Metro-Sea-Green #1AB39F
    }
}
