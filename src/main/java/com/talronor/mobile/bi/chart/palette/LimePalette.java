/*
 * Defines the Lime palette of five unnamed main and gradient color pairs. Palette.getEntry cycles
 * through them in the order they are added, so index 5 returns the first, dark green pair again.
 */
package com.talronor.mobile.bi.chart.palette;

import android.graphics.Color;

import com.talronor.mobile.bi.chart.R;

public class LimePalette extends Palette {
    public LimePalette() {
        super("Lime", R.drawable.palette_color_lime);
        addEntry(Color.argb(0xff, 0x1b, 0x54, 0x3d), Color.argb(0xff, 0x36, 0x54, 0x4d));
        addEntry(Color.argb(0xff, 0x7d, 0x8c, 0x35), Color.argb(0xff, 0x7c, 0x8c, 0x53));
        addEntry(Color.argb(0xff, 0xc7, 0xa7, 0x34), Color.argb(0xff, 0xc7, 0xb0, 0x5d));
        addEntry(Color.argb(0xff, 0xfa, 0xb9, 0x5b), Color.argb(0xff, 0xfa, 0xcc, 0x91));
        addEntry(Color.argb(0xff, 0xde, 0x7f, 0x50), Color.argb(0xff, 0xde, 0x9b, 0x7e));
    }
}
