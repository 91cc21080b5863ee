package com.talronor.mobile.bi.pivot.core.query.processor;

import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.query.QueryResult;
import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;
import com.talronor.mobile.bi.pivot.core.storage.IDataStorage;

import java.util.List;

/**
 * Fills the cell for each row-group by column-group intersection, one value per data column and
 * result row.
 */
public class ColumnIntersectionProcessor extends QueryResultProcessor {
    protected List<DataColumnInfo> rowColumns;
    protected List<DataColumnInfo> columnColumns;
    protected DataColumnInfo[] dataColumns;

    public ColumnIntersectionProcessor(IDataStorage dataStorage, List<DataColumnInfo> rowColumns,
                                       List<DataColumnInfo> columnColumns, DataColumnInfo[] dataColumns) {
        super(dataStorage);
        this.rowColumns = rowColumns;
        this.columnColumns = columnColumns;
        this.dataColumns = dataColumns;
    }
    @Override
    public void process(QueryResult result) {
        for (int rowIndex = 0; rowIndex < result.getRowCount(); rowIndex++) {
            // Both group lookups depend only on the row, so every data column of a row gets the
            // same pair of groups. A group is null if it does not exist yet; the row is skipped.
            GroupInfo rowGroup = getGroupInfo(result, rowIndex, false, rowColumns);
            GroupInfo columnGroup = getGroupInfo(result, rowIndex, true, columnColumns);
            if (rowGroup == null || columnGroup == null) {
                continue;
            }
            for (int i = 0; i < dataColumns.length; i++) {
                int dataIndex = result.getOrdinal(dataColumns[i]);
                getCellTable().put(rowGroup, columnGroup, dataColumns[i], result.get(rowIndex)[dataIndex]);
            }
        }
    }
}
