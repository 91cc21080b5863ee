/*
 * Stores the report list in one SQLite table keyed by report id plus database entry, so one report
 * id can have a row per entry. The helper creates the table at the current schema or runs the
 * patch chain on an older file the first time a database is requested, and every read and write
 * goes through it. toContentValues turns a Report into a row and readReport turns a row back, so
 * the two must agree on columns, order and encodings. Multi-report writes run in one transaction.
 * SQL failures surface as DatabaseException; backup failures are only logged.
 */
package com.talronor.mobile.bi.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talronor.mobile.bi.core.database.patches.DatabasePatch;
import com.talronor.mobile.bi.core.database.patches.EmptyDatabasePatch;
import com.talronor.mobile.bi.core.database.patches.From10to11ReportListDatabasePatch;
import com.talronor.mobile.bi.core.database.patches.From8to9ReportListDatabasePatch;
import com.talronor.mobile.bi.core.database.patches.From9to10ReportListDatabasePatch;
import com.talronor.mobile.bi.core.util.Logger;
import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.service.report.ReportDownloadStatus;
import com.talronor.mobile.bi.service.report.ReportLanguage;
import com.talronor.mobile.bi.service.report.ReportList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Adapter over the report list database: table [Reports], one row per report and database entry.
 */
public class ReportListDatabaseAdapter
{
    /**
     * Log tag, used only by createDBBackup.
     */
    private final String TAG = "ReportListDatabaseAdapter";

    /**
     * Current schema version of the report list database.
     */
    public static final int DATABASE_VERSION = 11;

    /**
     * PATCHES[v] turns version v into v + 1. No schema older than 8 is known, so those steps do
     * nothing.
     */
    private static final DatabasePatch[] PATCHES = {
        new EmptyDatabasePatch(), new EmptyDatabasePatch(), new EmptyDatabasePatch(), new EmptyDatabasePatch(),
        new EmptyDatabasePatch(), new EmptyDatabasePatch(), new EmptyDatabasePatch(), new EmptyDatabasePatch(),
        new From8to9ReportListDatabasePatch(), new From9to10ReportListDatabasePatch(), new From10to11ReportListDatabasePatch() };

    private static final String TABLE = "Reports";

    /**
     * Columns read into a Report, in the order readReport expects.
     */
    private static final String[] COLUMNS = { "REP_Id", "REP_META", "REP_Name", "REP_Path", "REP_CreatedTimestamp",
        "REP_LastSynchroTimestamp", "REP_Description", "REP_Owner", "REP_Image", "REP_ImageChecksum", "REP_Demo",
        "REP_Language", "REP_DownloadStatus", "REP_IsHidden" };

    private final Context context;

    /**
     * Opens the database on first use, creating it or running the patches up to DATABASE_VERSION.
     */
    private final SQLiteOpenHelper helper;

    /**
     * Building the adapter neither opens nor creates the file; that happens on the first
     * getWritableDatabase call.
     */
    public ReportListDatabaseAdapter(Context context)
    {
        this.context = context;
        helper = new SQLiteOpenHelper(context, DatabaseManager.REPORT_LIST_DATABASE_NAME, null, DATABASE_VERSION)
        {
            @Override
            public void onCreate(SQLiteDatabase db)
            {
                // A fresh database gets the version 11 table directly and runs no patch, so a
                // column added by a new patch must also be added here. REP_Name and REP_Path are
                // NOT NULL, so storing a report without them fails.
                db.execSQL("CREATE TABLE [Reports] " +
                    "(REP_Id INTEGER, REP_META TEXT, REP_Name TEXT NOT NULL, REP_Path TEXT NOT NULL, REP_CreatedTimestamp INTEGER NOT NULL, " +
                    "REP_LastSynchroTimestamp INTEGER NOT NULL, REP_Description TEXT, REP_Owner TEXT, REP_Image BLOB, REP_ImageChecksum INTEGER, REP_Demo INTEGER, REP_Language TEXT, REP_DownloadStatus INTEGER, REP_IsHidden INTEGER, " +
                    "PRIMARY KEY (REP_Id, REP_META))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
            {
                // Runs PATCHES[old] up to PATCHES[new - 1]; e.g. a version 9 file opened at 11
                // gets the 9-to-10 patch, then the 10-to-11 one. The array needs an entry for
                // every version below DATABASE_VERSION, or raising the version overruns it.
                for (int version = oldVersion; version < newVersion; version++)
                    PATCHES[version].apply(db);
            }
        };
    }

    /**
     * @return every stored report
     */
    public ReportList selectReportList() throws DatabaseException
    {
        // Null selection and arguments mean no WHERE clause, so every row comes back.
        return select(null, null);
    }

    /**
     * @return the stored reports with the download status
     */
    public ReportList selectReportList(ReportDownloadStatus status) throws DatabaseException
    {
        // Uses the same status-to-integer conversion as toContentValues, so the stored and queried
        // values match.
        return select("REP_DownloadStatus = ?", new String[] { String.valueOf(ReportDownloadStatus.toInt(status)) });
    }

    /**
     * @return the first stored report with the id and name, of any database entry, or null
     */
    public Report selectReportByName(int reportId, String reportName) throws DatabaseException
    {
        // The database entry is not filtered on, so several rows can match; with no ORDER BY,
        // which comes first is left to SQLite.
        ReportList reports = select("REP_Id = ? AND REP_Name = ?", new String[] { String.valueOf(reportId), reportName });
        return reports.isEmpty() ? null : reports.get(0);
    }

    /**
     * Stores the report, replacing the row with its id and database entry.
     */
    public void update(Report report) throws DatabaseException
    {
        // Goes through the list version, so a single report is also written inside a transaction.
        update(ReportList.asReportList(report));
    }

    /**
     * Stores the reports in one transaction, replacing the rows with their ids and database entries.
     */
    public void update(List<Report> reports) throws DatabaseException
    {
        try
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try
            {
                // REP_Id and REP_META form the primary key, so replaceOrThrow drops any row with
                // the same pair and inserts the new one.
                for (Report report : reports)
                    db.replaceOrThrow(TABLE, null, toContentValues(report));
                // Reached only when every report was written; a failure on any one leaves the
                // transaction unmarked, so endTransaction rolls back all of them.
                db.setTransactionSuccessful();
            }
            finally
            {
                db.endTransaction();
            }
        }
        catch (SQLException e)
        {
            throw new DatabaseException("Cannot update the report list: " + e.getMessage(), e);
        }
    }

    /**
     * Removes the given reports (by id and database entry) in one transaction.
     */
    public void delete(List<Report> reports) throws DatabaseException
    {
        try
        {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try
            {
                // Matches the full primary key, so only that entry's row goes and other entries of
                // the same report id stay; a report with no stored row deletes nothing.
                for (Report report : reports)
                    db.delete(TABLE, "REP_Id = ? AND REP_META = ?", new String[] { String.valueOf(report.getId()), report.getDatabaseEntry() });
                db.setTransactionSuccessful();
            }
            finally
            {
                db.endTransaction();
            }
        }
        catch (SQLException e)
        {
            throw new DatabaseException("Cannot delete from the report list: " + e.getMessage(), e);
        }
    }

    /**
     * Clears the hidden flag of every stored report.
     */
    public void unhideAllReports() throws DatabaseException
    {
        ContentValues values = new ContentValues();
        values.put("REP_IsHidden", 0);
        try
        {
            // A null where clause makes the update touch every row.
            helper.getWritableDatabase().update(TABLE, values, null, null);
        }
        catch (SQLException e)
        {
            throw new DatabaseException("Cannot unhide the reports: " + e.getMessage(), e);
        }
    }

    /**
     * Copies the report list database file to the application's external files folder under the
     * given name. A failure is only logged.
     */
    public void createDBBackup(String fileName)
    {
        try
        {
            InputStream in = new FileInputStream(context.getDatabasePath(DatabaseManager.REPORT_LIST_DATABASE_NAME));
            try
            {
                // FileOutputStream truncates an existing file of that name, so a backup under the
                // same name replaces the older one.
                OutputStream out = new FileOutputStream(new File(context.getExternalFilesDir(null), fileName));
                try
                {
                    byte[] buffer = new byte[8192];
                    // Copies 8 KB at a time until read returns -1 at the end of the file.
                    for (int count = in.read(buffer); count > 0; count = in.read(buffer))
                        out.write(buffer, 0, count);
                }
                finally
                {
                    // The nested finally blocks close the output, then the input, whichever step
                    // throws.
                    out.close();
                }
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            // Only IOException is caught; the method returns normally, so callers cannot tell that
            // the backup failed.
            Logger.error(TAG, "Cannot back up the report list database: " + e.getMessage(), e);
        }
    }

    private ReportList select(String selection, String[] selectionArgs) throws DatabaseException
    {
        try
        {
            // getWritableDatabase may create or upgrade the database, so even a read can run the
            // patches.
            Cursor cursor = helper.getWritableDatabase().query(TABLE, COLUMNS, selection, selectionArgs, null, null, null);
            try
            {
                // getCount sizes the list up front; rows are then added in cursor order.
                ReportList reports = new ReportList(cursor.getCount());
                while (cursor.moveToNext())
                    reports.add(readReport(cursor));
                return reports;
            }
            finally
            {
                cursor.close();
            }
        }
        catch (SQLException e)
        {
            throw new DatabaseException("Cannot read the report list: " + e.getMessage(), e);
        }
    }

    private Report readReport(Cursor cursor)
    {
        Report report = new Report();
        // Each index is the position of its column in COLUMNS, so inserting a column there shifts
        // every later index.
        report.setId(cursor.getInt(0));
        report.setDatabaseEntry(cursor.getString(1));
        report.setName(cursor.getString(2));
        report.setPath(cursor.getString(3));
        report.setCreatedTimestamp(cursor.getLong(4));
        report.setSynchroTimestamp(cursor.getLong(5));
        report.setDescription(cursor.getString(6));
        report.setOwner(cursor.getString(7));
        report.setImage(cursor.getBlob(8));
        // getInt returns 0 for a NULL cell, so isNull keeps a missing checksum apart from a
        // checksum of 0.
        report.setImageCheckSum(cursor.isNull(9) ? null : cursor.getInt(9));
        // The flags are written as 0 or 1 by toContentValues; any non-zero value reads as true.
        report.setDemo(cursor.getInt(10) != 0);
        report.setLanguage(ReportLanguage.fromString(cursor.getString(11)));
        report.setStatus(ReportDownloadStatus.fromInt(cursor.getInt(12)));
        report.setHidden(cursor.getInt(13) != 0);
        return report;
    }

    private ContentValues toContentValues(Report report)
    {
        ContentValues values = new ContentValues();
        values.put("REP_Id", report.getId());
        values.put("REP_META", report.getDatabaseEntry());
        values.put("REP_Name", report.getName());
        values.put("REP_Path", report.getPath());
        values.put("REP_CreatedTimestamp", report.getCreatedTimestamp());
        values.put("REP_LastSynchroTimestamp", report.getSynchroTimestamp());
        values.put("REP_Description", report.getDescription());
        values.put("REP_Owner", report.getOwner());
        values.put("REP_Image", report.getImage());
        // A checksum is stored only when the report has an image; otherwise the column is NULL,
        // which readReport turns back into a null checksum.
        values.put("REP_ImageChecksum", report.hasImage() ? Long.valueOf(report.getImageCheckSum().getValue()) : null);
        values.put("REP_Demo", report.isDemo() ? 1 : 0);
        // Written through toString and read back through ReportLanguage.fromString; a null
        // language is stored as NULL.
        values.put("REP_Language", report.getLanguage() != null ? report.getLanguage().toString() : null);
        values.put("REP_DownloadStatus", ReportDownloadStatus.toInt(report.getStatus()));
        values.put("REP_IsHidden", report.isHidden() ? 1 : 0);
        return values;
    }
}
