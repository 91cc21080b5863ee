/*
 * Adapts the pivot data set to the scrolled grid. For each position it builds or reuses a
 * sparkline or text cell view and colors it by row group level. It also converts between cell
 * indices and pixel positions using the size calculator. Both setDataSet and setSizer must be
 * called before getView or any size query, because those methods dereference both fields.
 */
package com.talronor.mobile.bi.pivot.scrolledgridview;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.talronor.mobile.bi.pivot.PivotGridField;
import com.talronor.mobile.bi.pivot.PivotGridViewInfoData;
import com.talronor.mobile.bi.pivot.PivotSizeCalculator;
import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;
import com.talronor.mobile.bi.pivot.sparkline.SparklineView;
import com.talronor.mobile.bi.pivot.undrilled.views.CellView;
import com.talronor.mobile.bi.pivot.undrilled.views.CellViewStyle;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter implements IScrolledGridViewAdapter {

    private Context context;

    private PivotGridViewInfoData dataSet;

    private PivotSizeCalculator sizer;

    @Override
    public int getColumnCnt() {
        return dataSet.getColumnsCount();
    }

    @Override
    public int getRowCnt() {
        return dataSet.getRowsCount();
    }

    @Override
    public CellType getCellType(int posX, int posY) {
        return dataSet.getCellType(posX, posY);
    }

    public GridAdapter(Context context) {
        this.context = context;
    }

    public void setSizer(PivotSizeCalculator sizer) {
        this.sizer = sizer;
    }

    @Override
    public View getView(View cv, int pX, int pY) {

        // A recycled cv is reused as passed in, so it must already be the class matching this cell
        // type or the cast fails.
        if (dataSet.getCellType(pX, pY) == CellType.SPARK) {
            if (cv == null) {
                cv = new SparklineView(context);
            }
            SparklineView sparklineView = (SparklineView) cv;

            // Measures repeat along pY, so with 3 data fields, pY 4 uses field 1.
            int measureIndex = pY % dataSet.getDataFieldCount();
            PivotGridField measureField = dataSet.getDataField(measureIndex);
            sparklineView.init(measureField);
            sparklineView.setDataSet(getDataSet(pX, pY));
        }
        else {
            if (cv == null) {
                cv = new CellView(context);
            }
            CellView cv2 = (CellView) cv;
            cv2.update(dataSet, pX, pY);
            // Text cells get explicit layout params: width from the calculator for pY, height the
            // fixed cell height.
            ViewGroup.LayoutParams m = new ViewGroup.LayoutParams(sizer.getMeasureWidth(pY),
                    sizer.getCellHigh());
            cv2.setLayoutParams(m);
        }
        cv.setBackgroundColor(getBackground(pX));
        return cv;
    }

    private List<Object> getDataSet(int pX, int pY) {
        Object listDataSet = dataSet.getObject(pX, pY);
        if ((listDataSet != null) && (listDataSet instanceof List)) {
            return (List<Object>) listDataSet;
        }
        // An absent or non-list object gives the sparkline an empty list.
        return new ArrayList<>();
    }

    private int getBackground(int pX) {

        // Stripe parity comes from pX, while the row group's level picks the base color.
        boolean oddRow = (pX % 2 == 1);
        GroupInfo rowGroupInfo = dataSet.getElementPath(pX, false);
        return CellViewStyle.getBackgroundOnLevel(context, rowGroupInfo.getLevel(), oddRow);
    }

    @Override
    public int getDataHeight() {
        // Total height assumes every row shares the same fixed cell height.
        return sizer.getCellHigh() * dataSet.getRowsCount();
    }

    @Override
    public int getDataWidth() {
        return sizer.getMeasureWidthSum();
    }

    @Override
    public Point getViewLayoutPos(int pX, int pY) {
        int posX = sizer.getMeasurePosWidth(pX);
        int posY = sizer.getCellHigh() * pY;
        return new Point(posX, posY);
    }

    @Override
    public Point getViewLayoutSize(int pX, int pY) {
        int posX = sizer.getMeasureWidth(pX);
        int posY = sizer.getCellHigh();
        return new Point(posX, posY);
    }

    @Override
    public Point getViewPossition(int pX, int pY) {
        int x = sizer.getPosXFromWidth(pX);
        // A -1 result from the calculator is mapped to the last column index.
        if (x == -1) {
            x = getColumnCnt() - 1;
        }
        // Integer division turns a pixel offset into an index: with a cell height of 40, offset 95
        // gives 2.
        int y = pY / sizer.getCellHigh();
        return new Point(x, y);
    }

    @Override
    public void setDataSet(PivotGridViewInfoData dataSet) {
        this.dataSet = dataSet;
    }


}
