package com.talronor.mobile.bi.core.synchronization;

import android.content.Context;

import com.talronor.mobile.bi.core.database.DatabaseException;
import com.talronor.mobile.bi.core.database.ReportListDatabaseAdapter;
import com.talronor.mobile.bi.core.services.ReportService;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.core.util.Logger;
import com.talronor.mobile.bi.service.proxy.ServiceAgent;
import com.talronor.mobile.bi.service.proxy.ServiceException;
import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.service.report.ReportList;

/**
 * Downloads the report list of the database entry and stores it in the report list database:
 * known reports keep their download status and hidden flag, and a report image is downloaded only
 * when its checksum differs from the stored one; reports the server no longer lists are removed.
 * The report service is reloaded afterwards.
 */
public class ReportListSyncExecutor extends SyncExecutor
{
    /**
     * Non-default constructor
     * @param context
     * @param params
     * @param progressListener
     */
    public ReportListSyncExecutor(Context context, SyncParameters params, SyncExecutionProgressListener progressListener)
    {
        super(context, params, progressListener);
    }

    @Override
    protected SyncStatus onSyncExecute()
    {
        SyncStatus result;
        ServiceAgent agent = null;

        try
        {
            agent = newServiceAgent();
            ReportList reports = agent.getReportList();

            ReportListDatabaseAdapter reportListDatabase = getDatabaseService().getReportListDatabase();
            ReportList storedReports = new ReportList();
            for (Report report : reportListDatabase.selectReportList())
            {
                if (report.checkMeta(getDatabaseEntryName()))
                {
                    storedReports.add(report);
                }
            }

            reports.updateStatus(storedReports);
            for (Report report : reports)
            {
                Report storedReport = storedReports.find(report.getId(), report.getDatabaseEntry());

                if (storedReport != null && storedReport.getImageCheckSum().check(report.getImageCheckSum()))
                {
                    report.setImage(storedReport.getImage());
                }
                else if (report.hasImage())
                {
                    report.setImage(agent.getReportImage(report.getId()));
                }
            }

            // Reports the server no longer lists are removed; the others keep their status.
            reportListDatabase.delete(storedReports.except(reports));
            reportListDatabase.update(reports);
            result = SyncStatus.SUCCESS;
        }
        catch (ServiceException e)
        {
            Logger.error(TAG, "Report list sync failed: " + e.getErrorCode(), e);
            result = mapErrorToSyncStatus(e);
        }
        catch (DatabaseException e)
        {
            Logger.error(TAG, e.getMessage(), e);
            result = SyncStatus.INTERNAL_ERROR;
        }
        finally
        {
            if (agent != null)
            {
                agent.close();
            }
        }

        // The screens read the report service as soon as they hear the list sync finished.
        ReportService reportService = ServiceFactory.getInst().getReportService();
        if (result == SyncStatus.SUCCESS && reportService != null)
        {
            reportService.reloadReportList();
        }

        return result;
    }
}
