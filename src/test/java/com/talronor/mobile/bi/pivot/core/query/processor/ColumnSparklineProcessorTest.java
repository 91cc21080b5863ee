/*
 * Feeds hand-built query rows through the column sparkline grand-total and intersection
 * processors, then reads the series they stored back from a shared cell table. Each test calls
 * result(), which links the sparkline field to its time and measure columns and wraps a
 * MatrixCursor in a QueryResult. The anonymous storage gives the processors the same rowValues,
 * columnValues and cells objects that the test asserts on afterwards. The intersection test must
 * register its row and column groups before processing. The grand-total test registers none and
 * expects the processor to add the North column group itself.
 */
package com.talronor.mobile.bi.pivot.core.query.processor;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;

import com.talronor.mobile.bi.pivot.core.data.DataColumnCollection;
import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.data.SparklineDataColumnInfo;
import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;
import com.talronor.mobile.bi.pivot.core.query.QueryResult;
import com.talronor.mobile.bi.pivot.core.storage.CellTable;
import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;
import com.talronor.mobile.bi.pivot.core.storage.IDataStorage;
import com.talronor.mobile.bi.pivot.core.storage.Member;
import com.talronor.mobile.bi.pivot.core.storage.PivotAreaFieldValues;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sparkline series built from query rows, per column group and per row-by-column intersection.
 */
@RunWith(RobolectricTestRunner.class)
public class ColumnSparklineProcessorTest
{
    private final DataColumnInfo product = new DataColumnInfo("Product", "Product", PivotColumnType.TEXT);

    private final DataColumnInfo region = new DataColumnInfo("Region", "Region", PivotColumnType.TEXT);

    private final DataColumnInfo month = new DataColumnInfo("Month", "Month", PivotColumnType.TEXT);

    private final DataColumnInfo amount = new DataColumnInfo("Amount", "Amount", PivotColumnType.REAL);

    /**
     * The sparkline data field; result() sets Month as its time dimension and Amount as its
     * measure on every call.
     */
    private final SparklineDataColumnInfo spark = new SparklineDataColumnInfo("Spark", "Spark");

    /**
     * Storage returns these same lists, so groups added here or by a processor are what the
     * assertions look up; JUnit makes a new instance per test, so each test starts empty.
     */
    private final PivotAreaFieldValues rowValues = new PivotAreaFieldValues();

    private final PivotAreaFieldValues columnValues = new PivotAreaFieldValues();

    /**
     * Holds the series the processors write, keyed by row group, column group and sparkline field.
     */
    private final CellTable cells = new CellTable();

    /**
     * Minimal layout: Product in the row area, Region in the column area, and the Spark field as
     * the only data field and sparkline.
     */
    private final IDataStorage storage = new IDataStorage()
    {
        public DataColumnCollection getColumns() { return null; }
        public List<DataColumnInfo> getRowArea() { return Arrays.asList(product); }
        public List<DataColumnInfo> getDataArea() { return Arrays.<DataColumnInfo>asList(spark); }
        public List<DataColumnInfo> getFilterArea() { return Collections.emptyList(); }
        public List<DataColumnInfo> getColumnArea() { return Arrays.asList(region); }
        public PivotAreaFieldValues getRowValues() { return rowValues; }
        public PivotAreaFieldValues getColumnValues() { return columnValues; }
        public CellTable getCells() { return cells; }
        public List<SparklineDataColumnInfo> getSparklines() { return Arrays.asList(spark); }
    };

    /**
     * The names give the cursor's column names, and each array is one row in that order; all four
     * column descriptions are always supplied, whichever of them the cursor has.
     */
    private QueryResult result(String[] names, Object[]... rows)
    {
        spark.setSparklineTimeDim(month);
        spark.setSparklineMeasure(amount);
        DataColumnCollection columns = new DataColumnCollection();
        columns.addAll(Arrays.asList(product, region, month, amount));
        MatrixCursor cursor = new MatrixCursor(names);
        for (Object[] row : rows)
        {
            cursor.addRow(row);
        }
        return new QueryResult(cursor, columns);
    }

    /**
     * A row without a time value is one more point of its series.
     */
    @Test
    public void grandTotalKeepsPointWithoutTime()
    {
        // Two North rows, one with a null Month: the expected series [3.0, 5.0] keeps the timeless
        // 3.0 and puts it ahead of the 2015 point.
        QueryResult result = result(new String[] { "Region", "Month", "Amount" },
                new Object[] { "North", "2015", 5.0 }, new Object[] { "North", null, 3.0 });
        // Gets only the column fields, and stores the series under GroupInfo.GrandTotal, so no row
        // group is needed.
        new ColumnSparklineGrandTotalProcessor(storage, Arrays.asList(region), new SparklineDataColumnInfo[] { spark })
                .process(result);
        assertEquals(Arrays.<Object>asList(3.0, 5.0), cells.get(GroupInfo.GrandTotal, columnValues.get(0), spark));
    }

    /**
     * A row whose row group does not exist is left out; the others are stored.
     */
    @Test
    public void intersectionSkipsRowWithoutGroup()
    {
        // Only product A gets a row group, so the B row (7.0) has nowhere to go and must be
        // dropped while A's 5.0 is stored.
        GroupInfo a = new GroupInfo(0, PivotColumnType.TEXT, new Member(product, "A"), "");
        GroupInfo north = new GroupInfo(0, PivotColumnType.TEXT, new Member(region, "North"), "");
        rowValues.add(a);
        columnValues.add(north);
        QueryResult result = result(new String[] { "Product", "Region", "Month", "Amount" },
                new Object[] { "A", "North", "2015", 5.0 }, new Object[] { "B", "North", "2015", 7.0 });
        new ColumnSparklineIntersectionProcessor(storage, Arrays.asList(product), Arrays.asList(region),
                new SparklineDataColumnInfo[] { spark }).process(result);
        assertEquals(Arrays.<Object>asList(5.0), cells.get(a, north, spark));
    }
}
