/*
 * Header for sparkline fields whose context menu gets no items; opening the menu instead switches
 * the field between line and bar sparklines and asks the grid to redraw.
 */
package com.talronor.mobile.bi.pivot.undrilled.views;

import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;

import com.talronor.mobile.bi.pivot.PivotGridField;
import com.talronor.mobile.bi.pivot.scrolledgridview.ScrolledGridViewInvalidator;
import com.talronor.mobile.bi.pivot.sparkline.SparklinePivotGridField;
import com.talronor.mobile.bi.pivot.sparkline.SparklineType;

public class SparklineFieldHeaderView extends DataFieldHeaderView {

    private ScrolledGridViewInvalidator invalidator;

    /**
     * Optional; when unset, the type still switches but no redraw is requested.
     */
    public void setIvalidator(ScrolledGridViewInvalidator invalidator) {
        this.invalidator = invalidator;
    }

    public SparklineFieldHeaderView(PivotGridField field, Context context) {
        super(field, context);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    protected void createMenuItems(ContextMenu menu) {
        // Only a SparklinePivotGridField is toggled: LINE becomes BAR, and any other type becomes
        // LINE.
        if (getField() instanceof SparklinePivotGridField) {
            SparklinePivotGridField sparklineField = (SparklinePivotGridField) getField();
            sparklineField.setSparklioneType(sparklineField.getSparklioneType() == SparklineType.LINE ? SparklineType.BAR
                    : SparklineType.LINE);
            if (invalidator != null) {
                invalidator.invalidate();
            }
        }

    }

}
