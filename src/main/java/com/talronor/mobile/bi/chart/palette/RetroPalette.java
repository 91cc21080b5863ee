/*
 * Defines the Retro palette, the last of the nine in the repository's list. Palette.getEntry
 * cycles through its five main and gradient color pairs in the order they are added, so index 5
 * gives lime-green again and index 7 gives grapefruit.
 */
package com.talronor.mobile.bi.chart.palette;

import android.graphics.Color;

import com.talronor.mobile.bi.chart.R;

public class RetroPalette extends Palette {
    public RetroPalette() {
        super("Retro", R.drawable.palette_color_retro);
        addEntry(Color.argb(0xff, 0xAD, 0xCD, 0x37), Color.argb(0xff, 0xBA, 0xCD, 0x70));      // Lime-green #ADCD37
        addEntry(Color.argb(0xff, 0x4B, 0x30, 0x26), Color.argb(0xff, 0x4B, 0x3A, 0x33));      // Bistre-brown #4B3026
        addEntry(Color.argb(0xff, 0xFA, 0x3E, 0x1D), Color.argb(0xff, 0xFA, 0x68, 0x52));      // Grapefruit #FA3E1D
        addEntry(Color.argb(0xff, 0xEA, 0xDE, 0x28), Color.argb(0xff, 0xEA, 0xE1, 0x67));      // Dandelion #EADE28
        addEntry(Color.argb(0xff, 0x29, 0xAC, 0x9B), Color.argb(0xff, 0x59, 0xA3, 0xAC));      // Mountain-meadow #29AC9B

    }
}
