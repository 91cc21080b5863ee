/*
 * Stores the single grand-total cell. It adds the GrandTotal group to both the column and row
 * field values, then copies each data column's value from the first result row into the cell table
 * at the GrandTotal intersection. Only row 0 is read, so the result must hold at least one row.
 */
package com.talronor.mobile.bi.pivot.core.query.processor;

import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.query.QueryResult;
import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;
import com.talronor.mobile.bi.pivot.core.storage.IDataStorage;

public class GrandTotalProcessor extends QueryResultProcessor {
    protected DataColumnInfo[] dataColumn;

    public GrandTotalProcessor(IDataStorage dataStorage, DataColumnInfo[] dataColumn) {
        super(dataStorage);
        this.dataColumn = dataColumn;
    }

    @Override
    public void process(QueryResult result) {
        getColumnValues().add(GroupInfo.GrandTotal);
        getRowValues().add(GroupInfo.GrandTotal);
        for (int i = 0; i < dataColumn.length; i++) {
            int index = result.getOrdinal(dataColumn[i]);
            getCellTable().put(GroupInfo.GrandTotal, GroupInfo.GrandTotal, dataColumn[i], result.get(0)[index]);
        }
    }
}
