/*
 * Tests the report list screen against the TestServer rule's "Sales" entry after a list sync. Each
 * test opens ReportListActivity for a folder through open, which also lays out the list so that
 * its rows exist as child views. The tests then tap rows, open a context menu or listen to the
 * sync service, and check the started intents, the row texts and the row's progress bar. The sync
 * service taken in setUp is the one whose listener and running task the sync test watches.
 */
package com.talronor.mobile.bi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talronor.mobile.bi.core.Folder;
import com.talronor.mobile.bi.core.services.SyncService;
import com.talronor.mobile.bi.core.synchronization.SyncListener;
import com.talronor.mobile.bi.core.synchronization.SyncServiceState;
import com.talronor.mobile.bi.core.synchronization.SyncStatus;
import com.talronor.mobile.bi.pivot.PivotGridActivity;
import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.service.report.ReportDownloadStatus;
import com.talronor.mobile.bi.services.MainServicesInitializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The report list screen against the stand-in server's "Sales" entry (report 1 in the root, report
 * 2 in "/Europe") with the demo reports: folders first, then reports; taps and the sync menu item.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportListActivityTest
{
    @Rule
    public TestServer server = new TestServer();

    private SyncService syncService;

    @Before
    public void setUp() throws Exception
    {
        // Services are built for the test server first; only after that can the entry be connected
        // and the list synced.
        syncService = TestServer.services(new MainServicesInitializer(RuntimeEnvironment.getApplication())).getSyncService();
        server.connect("Sales");
        TestServer.syncList();
    }

    @Test
    public void rootListsFoldersThenReports()
    {
        ListView list = open(null);
        int folder = R.id.reportListFolderNameTextView;
        // Rows 0 to 2 are folders, sorted, with the server's "Europe" first; the report "Sales by
        // region" comes after all of them at row 3.
        assertEquals(Arrays.asList("Europe", "Przykładowe raporty", "Sample Reports", "Sales by region"), Arrays.asList(text(list, 0, folder),
                text(list, 1, folder), text(list, 2, folder), text(list, 3, R.id.reportListNameTextView)));
        assertEquals(4, list.getCount());
        // The report is not syncing, so its progress bar is hidden but still takes up its space in
        // the row.
        assertEquals(View.INVISIBLE, list.getChildAt(3).findViewById(R.id.reportListSyncProgressBar).getVisibility());
    }

    @Test
    public void folderTapOpensTheFolderInANewList()
    {
        ListView list = open(null);
        // A folder tap starts a new list screen rather than refilling this one;
        // getNextStartedActivity also takes the intent off the queue.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReportListActivity.class.getName(), next.getComponent().getClassName());
        // Folder is compared by equality, so the extra must carry the path "/Europe".
        assertEquals(new Folder("/Europe"), next.getSerializableExtra(ReportListActivity.FOLDER));
        ListView europe = (ListView) Robolectric.buildActivity(ReportListActivity.class, next).setup().get().findViewById(R.id.reportListView);
        assertEquals(1, europe.getCount());
        // The Europe list holds only report 2.
        assertEquals(2, ((Report) europe.getItemAtPosition(0)).getId());
    }

    @Test
    public void reportTapOpensThePivotOrOffersTheSync()
    {
        ListView list = open(new Folder("/Sample Reports"));
        // A demo report opens the pivot at once, with its data passed as a serializable extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent pivot = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PivotGridActivity.class.getName(), pivot.getComponent().getClassName());
        assertNotNull(pivot.getSerializableExtra("com.talronor.mobile.bi.PIVOT_DATA_SOURCE"));

        list = open(null);
        // Row 3 is the server report, which the list sync stored but did not download, so the tap
        // shows the sync dialog instead.
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void contextMenuSyncMovesTheProgressBarAndEndsSynced() throws Exception
    {
        final ListView list = open(null);
        final List<Integer> bar = new ArrayList<Integer>();
        syncService.addSyncListener(new SyncListener()
        {
            public void onSyncReportProgress(SyncService sender, Report report, int progress)
            {
                // Lays the list out again on each progress step, so row 3's view shows the state
                // at that moment; -1 records a hidden bar.
                list.measure(0, 0);
                list.layout(0, 0, 480, 800);
                ProgressBar progressBar = list.getChildAt(3).findViewById(R.id.reportListSyncProgressBar);
                bar.add(progressBar.getVisibility() == View.VISIBLE ? progressBar.getProgress() : -1);
            }

            public void onStateChanged(SyncService sender, SyncServiceState state) {}
            public void onSyncReportListStarting(SyncService sender) {}
            public void onSyncReportListFinished(SyncService sender, SyncStatus status) {}
            public void onSyncReportPending(SyncService sender, Report report) {}
            public void onSyncReportStarting(SyncService sender, Report report) {}
            public void onSyncReportFinished(SyncService sender, Report report, SyncStatus status) {}
            public void onSyncReportCancel(SyncService sender, Report report) {}
        });
        // The context menu item at position 0 starts the sync of row 3's report.
        assertTrue(list.showContextMenuForChild(list.getChildAt(3)));
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        // Waits until the sync service has no executing task, that is until the sync has finished.
        TestServer.waitFor(() -> ReflectionHelpers.getField(syncService, "executingTask") == null);

        // Four progress steps, each seen with the bar visible.
        assertEquals(Arrays.asList(25, 50, 75, 100), bar);
        Report report = (Report) list.getItemAtPosition(3);
        assertEquals(ReportDownloadStatus.NEW, report.getStatus());
        // A fresh layout rebinds the row, so the bar reflects the synced state: hidden again.
        list.layout(0, 0, 480, 800);
        assertEquals(View.INVISIBLE, list.getChildAt(3).findViewById(R.id.reportListSyncProgressBar).getVisibility());
    }

    /**
     * Starts the screen for the folder (none: no extra) and returns its laid-out list.
     */
    private ListView open(Folder folder)
    {
        // Without a folder the intent carries no FOLDER extra, and the screen shows the root.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportListActivity.class);
        if (folder != null)
        {
            intent.putExtra(ReportListActivity.FOLDER, folder);
        }
        ActivityController<ReportListActivity> controller = Robolectric.buildActivity(ReportListActivity.class, intent).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.reportListView);
        // Measure and layout at 480 by 800 make the list create its row views; before that
        // getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String text(ListView list, int position, int id)
    {
        // Reads the text of the view with the given id in the row at that position; the row must
        // be laid out, so the list has to come from open.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }
}
