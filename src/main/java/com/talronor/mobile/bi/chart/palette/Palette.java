package com.talronor.mobile.bi.chart.palette;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Color palette
 */
public abstract class Palette {

    /**
     * Insertion order is the order in which series are colored.
     */
    private List<PaletteEntry> entries = new ArrayList<PaletteEntry>();

    private String name;

    private int icoResId;

    public Palette(String name, int icoResId) {
        super();
        this.name = name;
        this.icoResId = icoResId;
    }

    /**
     * Wraps the index, so series 7 of a 6-entry palette gets entry 1. An empty palette throws
     * ArithmeticException, and a negative index throws IndexOutOfBoundsException.
     */
    public PaletteEntry getEntry(int index) {
        return entries.get(index % entries.size());
    }

    /**
     * Get number of colors in this palette
     *
     * @return number of entries
     */
    public int getEntryCount() {
        return entries.size();
    }

    public String getName() {
        return name;
    }

    public int getIcoResId() {
        return icoResId;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Add color to the palette
     *
     * @param color main color
     * @param color2 gradient color
     */
    protected void addEntry(int color, int color2) {
        entries.add(new PaletteEntry(color, color2));
    }

    protected void addEntry(PaletteEntry entry) {
        entries.add(entry);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an unrecognized string, so the entry is
     * not added.
     */
    protected void addEntry(String color, String color2) {
        entries.add(new PaletteEntry(Color.parseColor(color), Color.parseColor(color2)));
    }
}
