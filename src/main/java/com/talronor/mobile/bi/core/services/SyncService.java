package com.talronor.mobile.bi.core.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talronor.mobile.bi.core.ApplicationPreferencesManager;
import com.talronor.mobile.bi.core.synchronization.ReportListSyncTask;
import com.talronor.mobile.bi.core.synchronization.ReportSyncTask;
import com.talronor.mobile.bi.core.synchronization.SyncListener;
import com.talronor.mobile.bi.core.synchronization.SyncParameters;
import com.talronor.mobile.bi.core.synchronization.SyncServiceState;
import com.talronor.mobile.bi.core.synchronization.SyncStatus;
import com.talronor.mobile.bi.core.synchronization.SyncTask;
import com.talronor.mobile.bi.core.synchronization.SyncTaskListener;
import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.service.report.ReportList;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the synchronizations the application asks for, one at a time: a requested report-list
 * sync goes first, then the pending report syncs in turn. Its state is kept and its listeners
 * are called on the main thread; requests from other threads are passed to the main thread.
 */
public class SyncService extends BaseService implements SyncTaskListener
{
    /**
     * Main thread handler
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Sync listeners
     */
    private final List<SyncListener> listeners = new ArrayList<SyncListener>();
    /**
     * Reports waiting for their sync, in the order they run
     */
    private final ReportList pendingReports = new ReportList();
    /**
     * How many of the pending reports, from the head, the user asked for
     */
    private int pendingUserRequests = 0;
    /**
     * Report being synchronized, or null
     */
    private Report executingReport = null;
    /**
     * True from an accepted report-list sync request until it finishes
     */
    private boolean reportListSyncRequested = false;
    /**
     * Task being executed, or null
     */
    private SyncTask executingTask = null;
    /**
     * Service state
     */
    private SyncServiceState state = SyncServiceState.WAITING;

    /**
     * Non-default constructor
     * @param context
     */
    public SyncService(Context context)
    {
        super(context);
    }

    public void addSyncListener(SyncListener listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeSyncListener(SyncListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Asks for a sync of the report list. It runs before any pending report sync.
     * @return false when a report-list sync is already requested or running
     */
    public boolean requestReportListSync()
    {
        if (reportListSyncRequested)
        {
            return false;
        }

        reportListSyncRequested = true;
        executeNext();

        return true;
    }

    /**
     * Asks for a sync of the report; nothing happens while it is already pending or executing.
     * A report the user asks for waits only behind other user requests, ahead of background
     * ones. May be called from any thread.
     * @param report
     * @param userRequest true when the user asked, false for a background (push) download
     */
    public void requestReportSync(final Report report, final boolean userRequest)
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    requestReportSync(report, userRequest);
                }
            });
            return;
        }

        if (isPendingReportSync(report) || isExecutingReportSync(report))
        {
            return;
        }

        // Progress is shown on the list the screens display, so that list's instance is synced.
        Report listReport = findListReport(report);

        if (userRequest)
        {
            pendingReports.add(pendingUserRequests++, listReport);
        }
        else
        {
            pendingReports.add(listReport);
        }
        sendSyncReportPending(listReport);

        executeNext();
    }

    /**
     * @return true from an accepted report-list sync request until it finishes
     */
    public boolean isExecutingReportListSync()
    {
        return reportListSyncRequested;
    }

    /**
     * @param report
     * @return true when a sync of the report (same id and database entry) waits
     */
    public boolean isPendingReportSync(Report report)
    {
        return pendingReports.contains(report);
    }

    /**
     * @param report
     * @return true when the report (same id and database entry) is being synchronized
     */
    public boolean isExecutingReportSync(Report report)
    {
        return executingReport != null && executingReport.equals(report);
    }

    @Override
    public void onSyncTaskStarting(SyncTask sender)
    {
        if (sender instanceof ReportSyncTask)
        {
            sendSyncReportStarting(((ReportSyncTask) sender).getReport());
        }
        else
        {
            sendSyncReportListStarting();
        }
    }

    @Override
    public void onSyncTaskProgress(SyncTask sender, int progress)
    {
        if (sender instanceof ReportSyncTask)
        {
            sendSyncReportProgress(((ReportSyncTask) sender).getReport(), progress);
        }
    }

    @Override
    public void onSyncTaskFinished(SyncTask sender, SyncStatus status)
    {
        // The state is cleared first, so listeners may ask for new syncs from their callbacks.
        executingTask = null;

        if (sender instanceof ReportSyncTask)
        {
            executingReport = null;
            sendSyncReportFinished(((ReportSyncTask) sender).getReport(), status);
        }
        else
        {
            reportListSyncRequested = false;
            sendSyncReportListFinished(status);
        }

        executeNext();
    }

    /**
     * Starts the next sync when none is executing, or turns to WAITING when nothing is left.
     */
    private void executeNext()
    {
        if (executingTask != null)
        {
            return;
        }

        if (reportListSyncRequested)
        {
            executingTask = new ReportListSyncTask(getContext(), this);
        }
        else if (!pendingReports.isEmpty())
        {
            executingReport = findListReport(pendingReports.remove(0));
            if (pendingUserRequests > 0)
            {
                pendingUserRequests--;
            }
            executingTask = new ReportSyncTask(getContext(), this, executingReport);
        }

        if (executingTask != null)
        {
            setState(SyncServiceState.RUNNING);
            executingTask.execute(createSyncParameters());
        }
        else
        {
            setState(SyncServiceState.WAITING);
        }
    }

    /**
     * @return the connection settings the services hold now
     */
    private SyncParameters createSyncParameters()
    {
        ServiceFactory serviceFactory = ServiceFactory.getInst();
        SyncParameters params = new SyncParameters();

        params.setAddress(new ApplicationPreferencesManager(getContext()).getServiceAddress());
        params.setAuthenticationStruct(serviceFactory.getAuthenticationService().getAuthenticationStruct());
        params.setDeviceInfo(serviceFactory.getDeviceService().getDeviceInfo());
        params.setDatabaseEntryName(serviceFactory.getConfigurationService().getDatabaseEntryName());

        return params;
    }

    /**
     * @param report
     * @return the report service's instance of the report, or the report itself when it has none
     */
    private Report findListReport(Report report)
    {
        ReportService reportService = ServiceFactory.getInst().getReportService();
        Report listReport = null;

        if (reportService != null)
        {
            listReport = reportService.getReportList().find(report.getId(), report.getDatabaseEntry());
        }

        return listReport != null ? listReport : report;
    }

    private void setState(SyncServiceState newState)
    {
        if (state != newState)
        {
            state = newState;
            for (SyncListener listener : copyListeners())
            {
                listener.onStateChanged(this, newState);
            }
        }
    }

    /**
     * Listeners may remove themselves from their callbacks, so a copy is walked.
     */
    private List<SyncListener> copyListeners()
    {
        return new ArrayList<SyncListener>(listeners);
    }

    private void sendSyncReportListStarting()
    {
        for (SyncListener listener : copyListeners())
        {
            listener.onSyncReportListStarting(this);
        }
    }

    private void sendSyncReportListFinished(SyncStatus status)
    {
        for (SyncListener listener : copyListeners())
        {
            listener.onSyncReportListFinished(this, status);
        }
    }

    private void sendSyncReportPending(Report report)
    {
        for (SyncListener listener : copyListeners())
        {
            listener.onSyncReportPending(this, report);
        }
    }

    private void sendSyncReportStarting(Report report)
    {
        for (SyncListener listener : copyListeners())
        {
            listener.onSyncReportStarting(this, report);
        }
    }

    private void sendSyncReportProgress(Report report, int progress)
    {
        for (SyncListener listener : copyListeners())
        {
            listener.onSyncReportProgress(this, report, progress);
        }
    }

    private void sendSyncReportFinished(Report report, SyncStatus status)
    {
        for (SyncListener listener : copyListeners())
        {
            listener.onSyncReportFinished(this, report, status);
        }
    }
}
