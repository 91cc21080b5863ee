/*
 * Maps data columns to cell values for one row and column pair.
 */
package com.talronor.mobile.bi.pivot.core.storage;

import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class PivotSummary implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * PivotColumnGroupInfo returns this for missing columns rather than storing it.
     */
    public static PivotSummary Empty = new PivotSummary();
    Map<DataColumnInfo, Object> summaryValues;

    public PivotSummary() {
        summaryValues = new ConcurrentHashMap<DataColumnInfo, Object>();
    }

    public void clear() {
        summaryValues.clear();
    }

    public Object get(DataColumnInfo dataColumn) {
        return summaryValues.get(dataColumn);
    }

    public void put(DataColumnInfo dataColumn, Object value) {
        // ConcurrentHashMap rejects null values, so null is stored as an empty string; get then
        // returns "" after a null put and null for a column never put.
        summaryValues.put(dataColumn, value == null ? "" : value);
    }

}
