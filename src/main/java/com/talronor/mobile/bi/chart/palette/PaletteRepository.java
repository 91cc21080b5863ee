/*
 * Keeps one shared registry of chart palettes, created on the first instance() call. The
 * constructor fills an ordered list of nine palettes and picks one as current. Callers read the
 * current palette, look palettes up by index or name, and swap the current one with
 * setActualPalette. A gray palette is built separately and is reached through getGrayPalette.
 */
package com.talronor.mobile.bi.chart.palette;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PaletteRepository {

    private static PaletteRepository instance = null;

    public static PaletteRepository instance() {
        if (instance == null) {
            instance = new PaletteRepository();
        }
        return instance;
    }


    private List<Palette> palettes = new ArrayList<Palette>();

    private Palette palette;
    private Palette grayPalette;

    private PaletteRepository() {
        palettes.add(new ConcoursePalette());
        palettes.add(new ApexPalette());
        palettes.add(new MetroPalette());
        palettes.add(new PaperPalette());
        palettes.add(new GoldenPheasantPalette());
        palettes.add(new LimePalette());
        palettes.add(new MegaMixPalette());
        palettes.add(new OklahomaPalette());
        palettes.add(new RetroPalette());
        // Index 1 is the ApexPalette added above, so Apex is current until setActualPalette runs.
        palette = palettes.get(1);
        // It is not added to the list, so getPaletteCount, getPalettes and index lookup leave it
        // out.
        grayPalette=new GrayPalette();
    }

    public Palette getCurrentPalette() {
        return palette;
    }

    public Palette getGrayPalette() {
        return grayPalette;
    }



    /**
     * Unlike Palette.getEntry, this does not wrap: an index outside 0 to 8 throws
     * IndexOutOfBoundsException.
     */
    public Palette getPalette(int index) {
        return palettes.get(index);
    }

    /**
     * Case-sensitive linear search. A null or unknown name returns whatever getCurrentPalette
     * holds.
     */
    public Palette getPalette(String name) {
        Palette tmp;
        Iterator<Palette> iterator =palettes.iterator();
        while (iterator.hasNext()){
            tmp= iterator.next();
            if(tmp.getName().equals(name)){
                return tmp;
            }
        }
        tmp= getCurrentPalette();
        return tmp;
    }

    public int getPaletteCount() {
        return palettes.size();
    }

    /**
     * Returns a new array on each call, so changing it leaves the list untouched.
     */
    public Palette[] getPalettes() {
        return palettes.toArray(new Palette[0]);
    }

    /**
     * Accepts any palette, including one that is not in the list, such as the gray one.
     */
    public void setActualPalette(Palette palette){
        this.palette = palette;
    }


}
