/*
 * Kind of content a grid cell holds, which selects its view.
 */
package com.talronor.mobile.bi.pivot.scrolledgridview;

public enum CellType {
    TEXT,
    SPARK
}
