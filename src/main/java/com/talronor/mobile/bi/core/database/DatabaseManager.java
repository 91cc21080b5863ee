package com.talronor.mobile.bi.core.database;

import android.content.Context;
import android.net.Uri;

import com.talronor.mobile.bi.service.report.Report;

/**
 * Names the application's database files: the report list database and one database per report.
 */
public class DatabaseManager
{
    /**
     * File name of the report list database.
     */
    public static final String REPORT_LIST_DATABASE_NAME = "report_list.db";

    private final Context context;

    public DatabaseManager(Context context)
    {
        this.context = context;
    }

    /**
     * @return true when the report's database has been written, by a sync or from demo data
     */
    public boolean existReportDatabase(Report report)
    {
        return context.getDatabasePath(getReportDatabaseName(report)).exists();
    }

    /**
     * @return the file name of the report's database, in the application's databases folder
     */
    public static String getReportDatabaseName(Report report)
    {
        return getReportDatabaseName(report.getId(), report.getDatabaseEntry());
    }

    /**
     * The name depends only on the report id and the database entry, so a renamed report keeps its
     * database. The entry comes from the server and is encoded, so the name stays a plain file name.
     */
    public static String getReportDatabaseName(int reportId, String databaseEntry)
    {
        return "report_" + reportId + "_" + Uri.encode(databaseEntry) + ".db";
    }
}
