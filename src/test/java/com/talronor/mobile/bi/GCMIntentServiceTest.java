package com.talronor.mobile.bi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import com.google.android.gcm.GCMRegistrar;
import com.talronor.mobile.bi.core.ApplicationPreferencesManager;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.service.report.ReportDownloadStatus;
import com.talronor.mobile.bi.services.MainServicesInitializer;
import com.talronor.mobile.bi.synchro.dialog.SynchroReport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Push messages, delivered by the GCM stand-in through the manifest's receiver, from
 * GCMIntentService to the notification, the grid's push dialog and the synced report; the
 * stand-in BI server serves the "Sales" entry.
 */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest
{
    @Rule
    public TestServer server = new TestServer();

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceFactory factory;

    @Before
    public void setUp() throws Exception
    {
        new ApplicationPreferencesManager(app).putApplicationDemoMode(false);
        factory = TestServer.services(new MainServicesInitializer(app));
        server.connect("Sales");
    }

    /**
     * The id the start screen registers for is kept by the device service and sent with SetGCMId.
     */
    @Test
    public void registrationIdReachesTheServer() throws Exception
    {
        Robolectric.buildActivity(StartupActivity.class).create();
        runGcmService();

        String regId = GCMRegistrar.getRegistrationId(app);
        assertTrue(regId.length() > 0);
        assertEquals(regId, factory.getDeviceService().getDeviceGCMID());
        factory.getDeviceService().setGMCId();
        assertTrue(Files.readAllLines(new File(server.data, "Sales/devices.txt").toPath()).get(0).endsWith(";" + regId));
    }

    /**
     * A push for a listed report marks it PUSH with the multi-report notification (id 1); with
     * auto-download on, the report is synced and the new-data notification (id 3) is posted.
     */
    @Test
    public void pushForListedReportMarksItOrDownloadsIt() throws Exception
    {
        TestServer.syncList();

        push(1, "Sales by region");
        assertEquals(ReportDownloadStatus.PUSH, stored(1, "Sales by region").getStatus());
        assertNotNull(notification(1));
        assertNull(notification(3));

        new ApplicationPreferencesManager(app).putAutoDownloadReport(true);
        push(2, "Europe monthly sales");
        TestServer.waitFor(() -> stored(2, "Europe monthly sales").getStatus() == ReportDownloadStatus.NEW);
        assertNotNull(notification(3));
    }

    /**
     * A push for a report the server added after the list sync ends in the new-report notification
     * (id 2), whose tap, even after a later push for a listed report, syncs the list and the report.
     */
    @Test
    public void pushForUnknownReportNotifiesAndItsTapSyncsTheList() throws Exception
    {
        TestServer.syncList();
        Files.copy(new File(server.data, "Finance/3.txt").toPath(), new File(server.data, "Sales/3.txt").toPath());
        push(3, "Costs by department");
        assertNull(stored(3, "Costs by department"));
        push(1, "Sales by region");
        assertFalse(shadowOf(notification(1).contentIntent).getSavedIntent().hasExtra("REPORT_LIST_SYNCHRO"));

        openFromNotification(2);
        TestServer.waitFor(() -> stored(3, "Costs by department") != null && stored(3, "Costs by department").getStatus() == ReportDownloadStatus.NEW);
    }

    /**
     * The tap on the push notification opens the grid with the push dialog: "update" syncs the
     * ticked report and leaves the unticked one NOT_SYNCHRO, cancel sets all NOT_SYNCHRO, and the
     * dialog does not come back for them.
     */
    @Test
    public void pushDialogSyncsTickedReportsAndDoesNotComeBack() throws Exception
    {
        TestServer.syncList();
        push(1, "Sales by region");
        push(2, "Europe monthly sales");

        ActivityController<GridMainActivity> grid = openFromNotification(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter rows = dialog.getListView().getAdapter();
        assertEquals(2, rows.getCount());
        for (int i = 0; i < rows.getCount(); i++)
        {
            if (((SynchroReport) rows.getItem(i)).getReport().getId() == 2)
            {
                rows.getView(i, null, dialog.getListView()).performClick();
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> stored(1, "Sales by region").getStatus() == ReportDownloadStatus.NEW);
        assertEquals(ReportDownloadStatus.NOT_SYNCHRO, stored(2, "Europe monthly sales").getStatus());

        push(2, "Europe monthly sales");
        grid.pause().resume();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, dialog.getListView().getAdapter().getCount());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ReportDownloadStatus.NOT_SYNCHRO, stored(2, "Europe monthly sales").getStatus());

        int shown = ShadowDialog.getShownDialogs().size();
        grid.pause().resume();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Sends a push message for the report through the GCM receiver and runs the service it starts.
     */
    private void push(int reportId, String reportName)
    {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.addCategory(app.getPackageName());
        push.putExtra(GCMIntentService.NOTIFICATION_ID, "1");
        push.putExtra("ReportId", String.valueOf(reportId));
        push.putExtra("ReportName", reportName);
        app.sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        runGcmService();
    }

    /**
     * Runs the intent last started for GCMIntentService on the service's worker thread.
     */
    private void runGcmService()
    {
        Intent started = shadowOf(app).getNextStartedService();
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1).get();
        Looper worker = ReflectionHelpers.getField(service, "mServiceLooper");
        shadowOf(worker).idle();
    }

    private Notification notification(int id)
    {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    /**
     * Taps the notification: its intent starts StartupActivity, which hands on to the grid.
     */
    private ActivityController<GridMainActivity> openFromNotification(int id)
    {
        Intent tap = shadowOf(notification(id).contentIntent).getSavedIntent();
        Activity startup = Robolectric.buildActivity(StartupActivity.class, tap).create().get();
        // The first start also registers with GCM.
        runGcmService();
        Intent next = shadowOf(startup).getNextStartedActivity();
        assertEquals(GridMainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GridMainActivity.class, next).setup();
    }

    private Report stored(int reportId, String reportName) throws Exception
    {
        return factory.getDatabaseService().getReportListDatabase().selectReportByName(reportId, reportName);
    }
}
