/*
 * Exercises ReportListDatabaseAdapter on the report list database file that DatabaseManager names.
 * One test writes a report three times and reads it back by id and name. It checks the path,
 * language, checksum, hidden flag and the schema version on disk. The other test creates a version
 * 8 Reports table by hand. Opening the adapter must then upgrade it to version 11 and keep the old
 * row readable, with defaults for the newer fields.
 */
package com.talronor.mobile.bi.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.service.report.ReportDownloadStatus;
import com.talronor.mobile.bi.service.report.ReportLanguage;
import com.talronor.mobile.bi.service.report.ReportList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The report list database: created at version 11, upgraded through the patches, one row per id and
 * database entry.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportListDatabaseAdapterTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storesOneRowPerIdAndEntryAtVersion11() throws Exception
    {
        ReportListDatabaseAdapter db = new ReportListDatabaseAdapter(context);
        Report report = new Report();
        report.setId(7);
        report.setDatabaseEntry("E");
        report.setName("Sales");
        report.setPath("Shop/2015/");
        report.setLanguage(ReportLanguage.EN);
        report.setImageCheckSum(5);
        report.setHidden(true);
        db.update(report);
        report.setStatus(ReportDownloadStatus.PUSH);
        // The same id and entry are written again with a new status and the row changes in place;
        // switching the entry to F then stores a second row.
        db.update(report);
        report.setDatabaseEntry("F");
        db.update(report);

        // Both rows carry PUSH because the status was set before the F copy was written.
        assertEquals(2, db.selectReportList(ReportDownloadStatus.PUSH).size());
        Report stored = db.selectReportByName(7, "Sales");
        // The path is normalised on the way through: the trailing slash goes and a leading one is
        // added, so Shop/2015/ reads back as /Shop/2015.
        assertEquals("/Shop/2015", stored.getPath());
        assertEquals(ReportLanguage.EN, stored.getLanguage());
        assertEquals(5, stored.getImageCheckSum().getValue());
        assertTrue(stored.isHidden());
        // unhideAllReports clears the hidden flag that was stored above.
        db.unhideAllReports();
        assertFalse(db.selectReportList().get(0).isHidden());
        assertEquals(11, version());
    }

    @Test
    public void upgradesVersion8ThroughThePatches() throws Exception
    {
        // The old table keys reports by REP_Id and REP_META and has no status or hidden column;
        // version 8 makes the adapter run its upgrade on open.
        SQLiteDatabase old = context.openOrCreateDatabase(DatabaseManager.REPORT_LIST_DATABASE_NAME, 0, null);
        old.execSQL("CREATE TABLE [Reports] (REP_Id INTEGER, REP_Name TEXT NOT NULL, REP_Path TEXT NOT NULL, REP_CreatedTimestamp INTEGER NOT NULL, "
            + "REP_Description TEXT, REP_Owner TEXT, REP_Image BLOB, REP_ImageChecksum INTEGER, REP_Demo INTEGER, REP_Language TEXT, REP_META TEXT, "
            + "PRIMARY KEY (REP_Id, REP_META))");
        old.execSQL("INSERT INTO [Reports] (REP_Id, REP_Name, REP_Path, REP_CreatedTimestamp, REP_Language, REP_META) VALUES (3, 'Old', '/A', 100, 'de', 'E')");
        old.setVersion(8);
        old.close();

        ReportList reports = new ReportListDatabaseAdapter(context).selectReportList();

        assertEquals(1, reports.size());
        Report report = reports.get(0);
        // The old REP_Id and REP_META come back as id 3 and entry E.
        assertTrue(report.equals(3, "E"));
        assertEquals("Old", report.getName());
        assertEquals(100, report.getCreatedTimestamp());
        assertEquals(ReportLanguage.DE, report.getLanguage());
        // A row from before the upgrade reads back with status OLD and as not hidden.
        assertEquals(ReportDownloadStatus.OLD, report.getStatus());
        assertFalse(report.isHidden());
        assertEquals(11, version());
    }

    private int version()
    {
        // Opened read-only by path, so the version is read from the file itself rather than
        // through the adapter.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(DatabaseManager.REPORT_LIST_DATABASE_NAME).getPath(), null,
            SQLiteDatabase.OPEN_READONLY);
        int version = db.getVersion();
        db.close();
        return version;
    }
}
