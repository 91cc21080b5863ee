/*
 * Defines the Oklahoma palette, eighth in the repository's list, with five main and gradient color
 * pairs. Palette.getEntry cycles through them in the order they are added, so index 5 and index 0
 * both give Maastricht Blue.
 */
package com.talronor.mobile.bi.chart.palette;

import android.graphics.Color;

import com.talronor.mobile.bi.chart.R;

public class OklahomaPalette extends Palette{
    public OklahomaPalette(){
        super("Oklahoma", R.drawable.palette_color_oklahoma);
        addEntry(Color.argb(0xff, 0x2D, 0x40, 0x79), Color.argb(0xff, 0x42, 0x53, 0x79));      // Maastricht Blue #2d4079
        addEntry(Color.argb(0xff, 0xf3, 0x85, 0x27), Color.argb(0xff, 0xf3, 0x98, 0x47));      // Cadmium Orange #f38527
        addEntry(Color.argb(0xff, 0xbc, 0xbf, 0x2f), Color.argb(0xff, 0xae, 0xbf, 0x52));      // Pear #bcbf2f
        addEntry(Color.argb(0xff, 0xf2, 0xdb, 0x7a), Color.argb(0xff, 0xf2, 0xdf, 0xa1));      // Jasmine #f2db7a
        addEntry(Color.argb(0xff, 0xa6, 0x28, 0x27), Color.argb(0xff, 0xa6, 0x49, 0x41));      // Red Ochre #a62827

    }
}
