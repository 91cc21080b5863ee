/*
 * Copies an Android Cursor's column names and then each row it can still move to into memory, so
 * the pivot processors can read values by row and column index without touching the cursor again.
 * Each non-null value is converted according to the pivot column type found by name in the given
 * column collection. A SQL NULL stays null. Ordinals are found by name with a linear search over
 * the stored names.
 */
package com.talronor.mobile.bi.pivot.core.query;

import android.database.Cursor;

import com.talronor.mobile.bi.pivot.core.data.DataColumnCollection;
import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;

import java.util.ArrayList;
import java.util.List;

public class QueryResult {
    private DataColumnCollection columns;
    private List<String>     columnNames = new ArrayList<String>();
    private List<Object[]>   rows   = new ArrayList<Object[]>();

    /**
     * Column names have to be read before rows, because readObject maps each cursor index to a
     * collection column through columnNames. Rows are read from the cursor's current position
     * onward, since moveToNext only visits rows after it.
     */
    public QueryResult(Cursor cursor, DataColumnCollection columns) {
        this.columns = columns;
        readColumnNames(cursor);
        readRows(cursor);
    }

    public Object[] get(int i) {
        return rows.get(i);
    }

    public String getColumn(int i) {
        return columnNames.get(i);
    }

    public int getColumnCount() {
        return columnNames.size();
    }

    public int getOrdinal(DataColumnInfo column) {
        // indexOf returns -1 when no result column has that name, and returns the first match if a
        // name appears twice.
        return columnNames.indexOf(column.getColumnName());
    }

    public int getOrdinal(String s) {
        return columnNames.indexOf(s);
    }

    public int getRowCount() {
        return rows.size();
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    protected void readColumnNames(Cursor cursor) {
        columnNames.clear();

        for (int i = 0; i < cursor.getColumnCount(); i++)
            columnNames.add(cursor.getColumnName(i));
    }

    protected void readRows(Cursor cursor) {
        rows.clear();

        while (cursor.moveToNext()) {
            Object[] values = new Object[cursor.getColumnCount()];

            for (int i = 0; i < cursor.getColumnCount(); i++)
                values[i] = cursor.isNull(i) ? null : readObject(cursor, i);

            rows.add(values);
        }
    }

    /**
     * The type checks run in order INT, REAL, BLOB. A REAL column yields
     * Double.valueOf(cursor.getDouble(i)), an INT column an Integer, a BLOB a byte array, and
     * every other type falls through to getString.
     */
    private Object readObject(Cursor cursor, int i) {
        return columns.getColumnByName(columnNames.get(i)).getColumnType() == PivotColumnType.INT
                ? cursor.getInt(i)
                : (columns.getColumnByName(columnNames.get(i)).getColumnType() == PivotColumnType.REAL
                ? Double.valueOf(cursor.getDouble(i))
                : (columns.getColumnByName(columnNames.get(i)).getColumnType() == PivotColumnType.BLOB
                ? cursor.getBlob(i)
                : cursor.getString(i)));
    }
}
