/*
 * Holds one row's cells: maps each column group to a PivotSummary of data-column values and
 * creates the summary on the first put for that column.
 */
package com.talronor.mobile.bi.pivot.core.storage;

import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class PivotColumnGroupInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    Map<GroupInfo, PivotSummary> columnValues;

    public PivotColumnGroupInfo() {
        columnValues = new ConcurrentHashMap<GroupInfo, PivotSummary>();
    }

    public void clear() {

        for (PivotSummary summary : columnValues.values()) {
            summary.clear();
        }

        columnValues.clear();
    }

    public PivotSummary get(GroupInfo groupInfo) {
        // A missing column gives the shared empty summary, whose get yields null, so the chained
        // lookup in CellTable never sees a null summary.
        return columnValues.containsKey(groupInfo) ? columnValues.get(groupInfo) : PivotSummary.Empty;
    }

    public void put(GroupInfo groupInfo, DataColumnInfo dataColumn, Object value) {

        if (!columnValues.containsKey(groupInfo)) {
            columnValues.put(groupInfo, new PivotSummary());
        }

        columnValues.get(groupInfo).put(dataColumn, value);
    }

}
