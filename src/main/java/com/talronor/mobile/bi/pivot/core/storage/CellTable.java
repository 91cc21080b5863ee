/*
 * Stores pivot cell values in three nested maps: row group, then column group
 * (PivotColumnGroupInfo), then data column (PivotSummary). GroupInfo keeps Object's equals and
 * hashCode, so lookups must use the same GroupInfo instances that were used when putting.
 */
package com.talronor.mobile.bi.pivot.core.storage;

import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CellTable implements Serializable {

    private static final long serialVersionUID = 1L;
    Map<GroupInfo, PivotColumnGroupInfo> rowValues;

    public CellTable() {
        rowValues = new ConcurrentHashMap<>();
    }

    public void clear() {

        for (PivotColumnGroupInfo columnGroupInfo : rowValues.values()) {
            columnGroupInfo.clear();
        }

        rowValues.clear();
    }

    public Object get(GroupInfo row, GroupInfo column, DataColumnInfo dataColumn) {
        // Returns null for an unknown row, and also for a known row whose column or data column
        // was never put, because the column lookup falls back to an empty PivotSummary.
        return rowValues.containsKey(row) ? rowValues.get(row).get(column).get(dataColumn) : null;
    }

    public void put(GroupInfo row, GroupInfo column, DataColumnInfo dataColumn, Object value) {
        if (!rowValues.containsKey(row)) {
            rowValues.put(row, new PivotColumnGroupInfo());
        }

        rowValues.get(row).put(column, dataColumn, value);
    }

}
