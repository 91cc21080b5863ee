/*
 * Turns a query result into grand-total groups for the last field of a field list. Each row
 * becomes a GroupInfo for that field's value, whose parent path is built from the values of all
 * earlier fields. Each data column's value goes into the shared cell table under the groups
 * returned by getRowGroup and getColumnGroup. The group is then inserted into the field values of
 * the area chosen by isColumn, after the last entry tied to its parent path. Memory is checked
 * after every row, so a LowMemoryException can stop processing partway, leaving earlier rows
 * already stored.
 */
package com.talronor.mobile.bi.pivot.core.query.processor;

import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.query.QueryResult;
import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;
import com.talronor.mobile.bi.pivot.core.storage.Helper;
import com.talronor.mobile.bi.pivot.core.storage.IDataStorage;
import com.talronor.mobile.bi.pivot.core.storage.Member;
import com.talronor.mobile.bi.pivot.core.storage.PivotAreaFieldValues;
import com.talronor.mobile.bi.pivot.core.utils.LowMemoryException;
import com.talronor.mobile.bi.pivot.core.utils.MemoryUtils;

import java.util.List;

public class ColumnGrandTotalProcessor extends QueryResultProcessor {
    protected final DataColumnInfo[] dataColumns;

    protected final List<DataColumnInfo> columns;

    public ColumnGrandTotalProcessor(IDataStorage dataStorage, List<DataColumnInfo> columns, DataColumnInfo[] dataColumns) {
        super(dataStorage);
        this.columns = columns;
        this.dataColumns = dataColumns;
    }

    @Override
    public void process(QueryResult result) throws LowMemoryException {
        // The last field in columns is the level being totalled, so columns must hold at least one
        // field.
        final int level = columns.size() - 1;
        final DataColumnInfo lastColumn = columns.get(level);
        for (int rowIndex = 0; rowIndex < result.getRowCount(); rowIndex++) {
            GroupInfo groupInfo = new GroupInfo(level, lastColumn.getColumnType(), new Member(lastColumn, result.get(rowIndex)[result.getOrdinal(lastColumn)]), getParentPath(result, rowIndex));
            for (int i = 0; i < dataColumns.length; i++) {
                int dataIndex = result.getOrdinal(dataColumns[i]);
                getCellTable().put(getRowGroup(lastColumn, groupInfo), getColumnGroup(lastColumn, groupInfo), dataColumns[i], result.get(rowIndex)[dataIndex]);

            }
            // Insertion happens after the cell values are stored, and its position is computed
            // against the field values as they stand before this group is added.
            getFieldValues(isColumn(lastColumn)).addAfter(groupInfo, getGetLastWithParentIndex(lastColumn, result, rowIndex));
            MemoryUtils.checkFreeMemoryState();
        }
    }


    /**
     * Concatenates Helper unique names of every field except the last, in list order, with no
     * separator added here. For fields Region, City, Store, only the Region and City values of the
     * row contribute. A one-field list yields "".
     */
    protected String getParentPath(QueryResult result, int rowIndex) {
        String parentPath = "";
        DataColumnInfo tmpColumn;
        for (int i = 0; i < columns.size() - 1; i++) {
            tmpColumn = columns.get(i);
            parentPath += Helper.getUniqueName(columns.get(i), result.get(rowIndex)[result.getOrdinal(tmpColumn)]);
        }
        return parentPath;
    }


    /**
     * Scans the area's field values from the end and returns the index of the last entry whose
     * path equals the row's parent path, or whose own parent path equals it. The new group is
     * added after that entry, so it lands behind its parent and its earlier siblings. With no
     * match, count() - 1 is returned, the index of the current last entry.
     */
    protected int getGetLastWithParentIndex(DataColumnInfo column, QueryResult result, int rowIndex) {
        PivotAreaFieldValues pivotAreaFieldValues = getFieldValues(isColumn(column));
        int pathIndex = -1;
        int parentIndex = -1;
        String parentPath = getParentPath(result, rowIndex);
        for (int i = pivotAreaFieldValues.count() - 1; i > -1; i--) {
            // The non-empty check keeps a top-level group, whose parent path is "", from matching
            // other entries whose parent path is also "". For parent path "A", an entry at index 5
            // with path "A" is returned when no later entry matches.
            if ((pivotAreaFieldValues.get(i).getPath() != null && pivotAreaFieldValues.get(i).getPath().equals(parentPath))
                    || (!parentPath.equals("") && (pivotAreaFieldValues.get(i).getParentPath() != null) && pivotAreaFieldValues.get(i).getParentPath().equals(parentPath))) {
                parentIndex = i;
                return parentIndex;
            }
        }

        if (pathIndex == -1 && parentIndex == -1)
            return pivotAreaFieldValues.count() - 1;
        return Math.max(pathIndex, parentIndex);
    }


}
