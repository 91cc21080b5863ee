package com.talronor.mobile.bi.core.services;

import android.content.Context;

import com.talronor.mobile.bi.core.database.DatabaseManager;
import com.talronor.mobile.bi.core.database.ReportDatabaseAdapter;
import com.talronor.mobile.bi.core.database.ReportListDatabaseAdapter;
import com.talronor.mobile.bi.service.report.Report;

/**
 * Gives access to the report list database and to each report's database.
 */
public class DatabaseService extends BaseService
{
    /**
     * The one adapter of the report list database, shared by every caller
     */
    private final ReportListDatabaseAdapter reportListDatabase;

    /**
     * Non-default constructor
     * @param context
     */
    public DatabaseService(Context context)
    {
        super(context);
        reportListDatabase = new ReportListDatabaseAdapter(context);
    }

    /**
     * @return the report list database
     */
    public ReportListDatabaseAdapter getReportListDatabase()
    {
        return reportListDatabase;
    }

    /**
     * @return the report's database; its file is not created by this call
     */
    public ReportDatabaseAdapter getReportDatabase(Report report)
    {
        return getReportDatabase(report.getId(), report.getDatabaseEntry(), report.getName());
    }

    /**
     * @return the database of the report with the id and database entry; the name does not take
     *         part in the file name
     */
    public ReportDatabaseAdapter getReportDatabase(int reportId, String databaseEntry, String reportName)
    {
        return new ReportDatabaseAdapter(getContext(), DatabaseManager.getReportDatabaseName(reportId, databaseEntry));
    }
}
