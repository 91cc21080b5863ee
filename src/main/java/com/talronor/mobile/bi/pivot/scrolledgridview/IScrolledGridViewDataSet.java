package com.talronor.mobile.bi.pivot.scrolledgridview;

/**
 * Source of cell data for a scrolled grid view.
 */
public interface IScrolledGridViewDataSet {
    int getColumnsCount();

    int getRowsCount();

    /**
     * The cell type picks which view kind renders the cell.
     */
    Object getObject(int row, int column);

    CellType getCellType(int row, int column);
}
