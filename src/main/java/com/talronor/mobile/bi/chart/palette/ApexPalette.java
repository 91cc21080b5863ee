/*
 * Defines the Apex palette, which the repository makes current by default. Each of its six entries
 * pairs a main color with a darker gradient color, such as mud yellow 0xce,0xb9,0x66 to
 * 0xa3,0x8d,0x34. Palette.getEntry(6) wraps back to mud yellow.
 */
package com.talronor.mobile.bi.chart.palette;

import android.graphics.Color;

import com.talronor.mobile.bi.chart.R;

/**
 * Apex color palette
 */
public class ApexPalette extends Palette {
    public ApexPalette() {
        super("Apex", R.drawable.palette_color_apex);
        addEntry(Color.argb(0xff, 0xce, 0xb9, 0x66), Color.argb(0xff, 0xa3, 0x8d, 0x34)); // Mud yellow
        addEntry(Color.argb(0xff, 0x9c, 0xb0, 0x84), Color.argb(0xff, 0x6e, 0x83, 0x54)); // Faded green
        addEntry(Color.argb(0xff, 0x6b, 0xb1, 0xc9), Color.argb(0xff, 0x3a, 0x84, 0x9e)); // Morning blue
        addEntry(Color.argb(0xff, 0x65, 0x85, 0xcf), Color.argb(0xff, 0x33, 0x55, 0xa4)); // Medium blue
        addEntry(Color.argb(0xff, 0x7e, 0x6b, 0xc9), Color.argb(0xff, 0x4e, 0x3a, 0x9e)); // Blue violet
        addEntry(Color.argb(0xff, 0xa3, 0x79, 0xbb), Color.argb(0xff, 0x75, 0x49, 0x8f)); // Purple blue
    }
}
