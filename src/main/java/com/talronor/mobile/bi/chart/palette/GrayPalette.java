/*
 * Builds a gray palette that the repository holds apart from its list. Each entry's gradient color
 * is the next entry's main color, stepping from 160 down to 20 per channel.
 */
package com.talronor.mobile.bi.chart.palette;

public class GrayPalette extends Palette {
    public GrayPalette() {
        // No drawable is given, so getIcoResId returns -1.
        super("Gray", -1);
        addEntry(0xffa0a0a0, 0xff8c8c8c); // 160 160 160 - 140 140 140
        addEntry(0xff8c8c8c, 0xff646464); // 140 140 140 - 100 100 100
        addEntry(0xff646464, 0xff505050); // 100 100 100 - 80 80 80
        addEntry(0xff505050, 0xff3c3c3c); // 80 80 80 - 60 60 60
        addEntry(0xff3c3c3c, 0xff282828); // 60 60 60 - 40 40 40
        addEntry(0xff282828, 0xff141414); // 40 40 40 - 20 20 20

    }
}
