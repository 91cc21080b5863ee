/*
 * Contract between the scrolled grid and its content source. It supplies cell views, total data
 * size in pixels, and conversions between cell indices and pixel layout positions.
 */
package com.talronor.mobile.bi.pivot.scrolledgridview;

import android.graphics.Point;
import android.view.View;

import com.talronor.mobile.bi.pivot.PivotGridViewInfoData;

public interface IScrolledGridViewAdapter {

    public View getView(View cv, int pX, int pY);

    public int getDataHeight();

    public int getDataWidth();

    public Point getViewLayoutPos(int pX, int pY);

    public Point getViewLayoutSize(int pX, int pY);

    /**
     * Maps a pixel position back to the cell index that contains it.
     */
    public Point getViewPossition(int pX, int pY);

    public void setDataSet(PivotGridViewInfoData list);

    public int getColumnCnt();

    public int getRowCnt();

    public CellType getCellType(int posX, int posY);
}
