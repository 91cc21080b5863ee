package com.talronor.mobile.bi.core.synchronization;

import android.content.Context;

import com.talronor.mobile.bi.core.database.DatabaseException;
import com.talronor.mobile.bi.core.util.Logger;
import com.talronor.mobile.bi.service.decoder.SnapshotDecoder;
import com.talronor.mobile.bi.service.proxy.ServiceAgent;
import com.talronor.mobile.bi.service.proxy.ServiceException;
import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.service.report.ReportColumnList;
import com.talronor.mobile.bi.service.report.ReportData;
import com.talronor.mobile.bi.service.report.ReportDownloadStatus;
import com.talronor.mobile.bi.service.report.ReportInfo;

import java.util.Iterator;

/**
 * Downloads one report (columns, layout and data) into its report database, then marks the report
 * NEW with the synchro time in the report list database. Progress follows the stored rows.
 */
public class ReportSyncExecutor extends SyncExecutor
{
    /**
     * Report to synchronize
     */
    private final Report report;

    /**
     * Non-default constructor
     * @param context
     * @param params
     * @param progressListener
     * @param report
     */
    public ReportSyncExecutor(Context context, SyncParameters params, SyncExecutionProgressListener progressListener, Report report)
    {
        super(context, params, progressListener);
        this.report = report;
    }

    @Override
    protected SyncStatus onSyncExecute()
    {
        SyncStatus result;
        ServiceAgent agent = null;

        try
        {
            agent = newServiceAgent();
            int reportId = report.getId();

            // Each answer is null when the server no longer has the report.
            ReportInfo reportInfo = agent.checkReportExists(reportId);
            ReportColumnList columns = reportInfo != null ? agent.getReportColumnList(reportId) : null;
            String layout = columns != null ? agent.getReportLayout(reportId) : null;

            if (layout == null)
            {
                Logger.error(TAG, String.format("Report %d does not exist on the server.", reportId));
                result = SyncStatus.COMMUNICATION_PROTOCOL_ERROR;
            }
            else
            {
                SnapshotDecoder decoder = SnapshotDecoder.create(agent.getReportData(reportId));

                ReportData reportData = new ReportData(report);
                reportData.setColumnList(columns);
                reportData.setLayout(layout);
                reportData.setTimestamp(reportInfo.getCreatedTimestamp());
                getDatabaseService().getReportDatabase(report).updateReport(reportData, new RowIterator(decoder));

                report.setCreatedTimestamp(reportInfo.getCreatedTimestamp());
                report.setSynchroTimestamp(System.currentTimeMillis() / 1000);
                report.setStatus(ReportDownloadStatus.NEW);
                getDatabaseService().getReportListDatabase().update(report);
                result = SyncStatus.SUCCESS;
            }
        }
        catch (ServiceException e)
        {
            Logger.error(TAG, "Report sync failed: " + e.getErrorCode(), e);
            result = mapErrorToSyncStatus(e);
        }
        catch (SnapshotDecoder.SnapshotDecoderException e)
        {
            Logger.error(TAG, e.getMessage(), e);
            result = SyncStatus.COMMUNICATION_PROTOCOL_ERROR;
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

        return result;
    }

    /**
     * Hands out the decoded rows and reports the share of rows stored so far, each percent once.
     */
    private class RowIterator implements Iterator<Object[]>
    {
        /**
         * Snapshot decoder
         */
        private final SnapshotDecoder decoder;
        /**
         * Rows handed out
         */
        private int rowCount = 0;
        /**
         * Last progress sent
         */
        private int progress = 0;

        public RowIterator(SnapshotDecoder decoder)
        {
            this.decoder = decoder;
        }

        @Override
        public boolean hasNext()
        {
            return decoder.hasData();
        }

        @Override
        public Object[] next()
        {
            // The decoder reuses its buffer, so a row is valid until the next call.
            Object[] row = decoder.getNextData().toArray();

            int newProgress = ++rowCount * 100 / decoder.getRowSize();
            if (newProgress != progress)
            {
                progress = newProgress;
                onSyncExecutionProgressChanged(progress);
            }

            return row;
        }

        @Override
        public void remove()
        {
            throw new UnsupportedOperationException();
        }
    }
}
