/*
 * Runs ReportDatabaseAdapter against Robolectric's SQLite. write builds a ReportData with two
 * columns and a layout and hands updateReport three rows. The tests then read columns, layouts and
 * the structure-change flag back and query the ReportData table directly. Rewriting with the same
 * column types leaves the flag clear, while a changed type sets it until updateStructureChange
 * clears it. Reading a report that was never written must throw DatabaseException and leave no
 * database behind.
 */
package com.talronor.mobile.bi.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talronor.mobile.bi.core.services.DatabaseService;
import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.service.report.ReportColumn;
import com.talronor.mobile.bi.service.report.ReportColumnList;
import com.talronor.mobile.bi.service.report.ReportData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * One report's database: written by updateReport, read back by the selects the viewer uses.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportDatabaseAdapterTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseService service = new DatabaseService(context);

    @Test
    public void writesAndReadsBackAReport() throws Exception
    {
        Report report = report(5);
        ReportDatabaseAdapter db = service.getReportDatabase(report);
        write(db, report, "<layout/>", "Region", ReportColumn.TEXT, "Sales", ReportColumn.REAL);

        // The entry holds a slash and a space, and the database named from it still exists on
        // disk.
        assertTrue(new DatabaseManager(context).existReportDatabase(report));
        ReportColumnList columns = db.selectReportColumns();
        assertEquals(2, columns.size());
        assertEquals("Sales", columns.get(1).getName());
        assertEquals(ReportColumn.REAL, columns.get(1).getType());
        // Looked up again by id 5 and the same entry but with a different third argument, the
        // adapter still reads the stored layout.
        assertEquals("<layout/>", service.getReportDatabase(5, "a/b entry", "renamed").selectReportLayout());
        assertFalse(db.selectReportStructureChange());
        // updateReport leaves the pivot layout null until updateReportPivotLayout writes one.
        assertNull(db.selectReportPivotLayout());
        db.updateReportPivotLayout("<pivot/>");
        db.updateReportChartLayout("<chart/>");
        assertEquals("<pivot/>", db.selectReportPivotLayout());
        assertEquals("<chart/>", db.selectReportChartLayout());

        // The data database is opened under the name DatabaseManager gives it, and its rows are
        // checked with plain SQL against columns named after the report columns.
        SQLiteDatabase data = context.openOrCreateDatabase(DatabaseManager.getReportDatabaseName(report), 0, null);
        Cursor cursor = data.rawQuery("SELECT \"Region\", SUM(\"Sales\") FROM \"ReportData\" GROUP BY \"Region\"", null);
        cursor.moveToFirst();
        assertEquals("North", cursor.getString(0));
        // North's rows hold 1.5 and 2.5, which sum to 4.0.
        assertEquals(4.0, cursor.getDouble(1), 0);
        cursor.close();
        data.close();
    }

    @Test
    public void flagsAStructureChangeWhenTheColumnsDiffer() throws Exception
    {
        Report report = report(6);
        ReportDatabaseAdapter db = service.getReportDatabase(report);
        write(db, report, "<a/>", "Region", ReportColumn.TEXT, "Sales", ReportColumn.REAL);
        // Rewriting with the same column names and types keeps the flag false.
        write(db, report, "<b/>", "Region", ReportColumn.TEXT, "Sales", ReportColumn.REAL);
        assertFalse(db.selectReportStructureChange());

        // Only the type of Sales changes, from REAL to INTEGER: the flag turns true and the new
        // layout is still stored.
        write(db, report, "<c/>", "Region", ReportColumn.TEXT, "Sales", ReportColumn.INTEGER);
        assertTrue(db.selectReportStructureChange());
        assertEquals("<c/>", db.selectReportLayout());
        db.updateStructureChange(false);
        assertFalse(db.selectReportStructureChange());
    }

    @Test
    public void readingANeverSyncedReportCreatesNoDatabase()
    {
        Report report = report(9);
        try
        {
            // Report 9 was never written, so selecting its columns must throw DatabaseException;
            // fail catches the case where nothing is thrown.
            service.getReportDatabase(report).selectReportColumns();
            fail();
        }
        catch (DatabaseException expected)
        {
        }
        // The failed read must not have created the database file as a side effect.
        assertFalse(new DatabaseManager(context).existReportDatabase(report));
    }

    private static Report report(int id)
    {
        Report report = new Report();
        report.setId(id);
        report.setDatabaseEntry("a/b entry");
        return report;
    }

    /**
     * Writes two rows for North and one for South.
     */
    private static void write(ReportDatabaseAdapter db, Report report, String layout, String name1, int type1, String name2, int type2)
        throws DatabaseException
    {
        ReportData data = new ReportData(report);
        data.setColumnList(new ReportColumnList(Arrays.asList(column(name1, type1), column(name2, type2))));
        data.setLayout(layout);
        // Rows are string arrays in column order, and North appears twice so a grouped sum can be
        // checked.
        db.updateReport(data, Arrays.asList(new String[] { "North", "1.5" }, new String[] { "South", "2" }, new String[] { "North", "2.5" })
            .iterator());
    }

    private static ReportColumn column(String name, int type)
    {
        ReportColumn column = new ReportColumn();
        column.setName(name);
        column.setType(type);
        return column;
    }
}
