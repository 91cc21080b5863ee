/*
 * Checks SyncService ordering and threading through a Recorder listener that logs each callback as
 * a string into events. Requests are queued from the test thread and from a worker thread. The
 * test then waits until the WAITING state is logged and compares the whole log with the expected
 * order. Recorder asserts that every callback runs on the main looper. Reports are identified by
 * id and share the entry Sales.
 */
package com.talronor.mobile.bi.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.talronor.mobile.bi.TestServer;
import com.talronor.mobile.bi.core.synchronization.SyncListener;
import com.talronor.mobile.bi.core.synchronization.SyncServiceState;
import com.talronor.mobile.bi.core.synchronization.SyncStatus;
import com.talronor.mobile.bi.service.report.Report;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sync service: one sync at a time, user requests first, listeners told on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled in callback order; waitForSyncs and the final comparison read it.
     */
    private final List<String> events = new ArrayList<String>();
    private SyncService service;

    @Before
    public void setUp() throws Exception
    {
        service = TestServer.services(new ServicesInitializer(context)).getSyncService();
        // The Recorder is attached before any request, so no callback is missed.
        service.addSyncListener(new Recorder());
    }

    @Test
    public void reportSyncsRunOneAtATimeUserRequestsFirst() throws Exception
    {
        // Report 1 starts right away and 2 waits. Later user requests for 3 and 2 go ahead of the
        // waiting background request, as the final order 3, 2, 4 shows.
        service.requestReportSync(report(1), false);
        service.requestReportSync(report(2), false);
        service.requestReportSync(report(3), true);
        // Report 2 is already queued, so this request adds no second pending event; the log holds
        // "pending 2" once.
        service.requestReportSync(report(2), true);
        // A request from another thread is accepted, but right after join report 4 is not yet
        // counted as pending.
        Thread worker = new Thread(() -> service.requestReportSync(report(4), false));
        worker.start();
        worker.join();
        // Fresh Report objects with the same id and entry are matched against the queued ones.
        assertTrue(service.isExecutingReportSync(report(1)));
        assertTrue(service.isPendingReportSync(report(2)));
        assertFalse(service.isPendingReportSync(report(4)));
        // A list sync request is accepted once; asking again while it is queued returns false.
        assertTrue(service.requestReportListSync());
        assertFalse(service.requestReportListSync());

        // In the log, the list sync runs right after report 1 and ahead of the queued report
        // syncs.
        waitForSyncs();
        // The worker's request reaches the main thread at some point while report 1 runs.
        assertTrue(events.remove("pending 4"));
        // With no server set, every sync fails at once with COMMUNICATION_PROTOCOL_ERROR.
        assertEquals(Arrays.asList("pending 1", "RUNNING", "start 1", "pending 2", "pending 3", "finish 1", "list start", "list finish", "start 3", "finish 3", "start 2", "finish 2",
                "start 4", "finish 4", "WAITING"), events);
        // Once WAITING is logged, no list sync is still executing.
        assertFalse(service.isExecutingReportListSync());
    }

    private static Report report(int id)
    {
        Report report = new Report();
        report.setId(id);
        report.setDatabaseEntry("Sales");
        return report;
    }

    private void waitForSyncs() throws Exception
    {
        // Polls until the last logged event is WAITING, the state the service is in once the queue
        // has drained.
        TestServer.waitFor(() -> events.get(events.size() - 1).equals("WAITING"));
    }

    /**
     * Writes down each callback; report callbacks by report id, failures without their status.
     */
    private class Recorder implements SyncListener
    {
        private void add(String event, SyncStatus status)
        {
            // Every callback must arrive on the main looper, so events is only changed from that
            // thread.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            // Only SUCCESS adds a suffix, and any other status, null included, leaves the event
            // bare; the failed syncs here therefore log plain "finish 1".
            events.add(status == SyncStatus.SUCCESS ? event + " SUCCESS" : event);
        }

        public void onStateChanged(SyncService sender, SyncServiceState state)
        {
            add(state.name(), null);
        }

        public void onSyncReportListStarting(SyncService sender)
        {
            add("list start", null);
        }

        public void onSyncReportListFinished(SyncService sender, SyncStatus status)
        {
            add("list finish", status);
        }

        public void onSyncReportPending(SyncService sender, Report report)
        {
            add("pending " + report.getId(), null);
        }

        public void onSyncReportStarting(SyncService sender, Report report)
        {
            add("start " + report.getId(), null);
        }

        public void onSyncReportProgress(SyncService sender, Report report, int completed)
        {
            add("progress " + report.getId() + " " + completed, null);
        }

        public void onSyncReportFinished(SyncService sender, Report report, SyncStatus status)
        {
            add("finish " + report.getId(), status);
        }

        public void onSyncReportCancel(SyncService sender, Report report)
        {
            add("cancel " + report.getId(), null);
        }
    }
}
