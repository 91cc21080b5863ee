package com.talronor.mobile.bi.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import biserver.BiServer;

import com.talronor.mobile.bi.core.ApplicationPreferencesManager;
import com.talronor.mobile.bi.core.synchronization.SyncListener;
import com.talronor.mobile.bi.core.synchronization.SyncServiceState;
import com.talronor.mobile.bi.core.synchronization.SyncStatus;
import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.service.report.ReportDownloadStatus;
import com.talronor.mobile.bi.service.report.ReportList;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sync service: one sync at a time, user requests first, listeners told on the main thread;
 * and the whole settings-then-sync job against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<String>();
    private SyncService service;

    @Before
    public void setUp() throws Exception
    {
        ServicesInitializerTest.resetFactory();
        new ServicesInitializer(context).initialize();
        service = ServiceFactory.getInst().getSyncService();
        service.addSyncListener(new Recorder());
    }

    @Test
    public void reportSyncsRunOneAtATimeUserRequestsFirst() throws Exception
    {
        service.requestReportSync(report(1), false);
        service.requestReportSync(report(2), false);
        service.requestReportSync(report(3), true);
        service.requestReportSync(report(2), true);
        Thread worker = new Thread(() -> service.requestReportSync(report(4), false));
        worker.start();
        worker.join();
        assertTrue(service.isExecutingReportSync(report(1)));
        assertTrue(service.isPendingReportSync(report(2)));
        assertFalse(service.isPendingReportSync(report(4)));
        assertTrue(service.requestReportListSync());
        assertFalse(service.requestReportListSync());

        waitForSyncs();
        // The worker's request reaches the main thread at some point while report 1 runs.
        assertTrue(events.remove("pending 4"));
        // With no server set, every sync fails at once with COMMUNICATION_PROTOCOL_ERROR.
        assertEquals(Arrays.asList("pending 1", "RUNNING", "start 1", "pending 2", "pending 3", "finish 1", "list start", "list finish", "start 3", "finish 3", "start 2", "finish 2",
                "start 4", "finish 4", "WAITING"), events);
        assertFalse(service.isExecutingReportListSync());
    }

    @Test
    public void settingsThenListAndReportSyncFillTheDatabases() throws Exception
    {
        Path source = Paths.get("stubs/server-data");
        File data = tmp.newFolder("data");
        try (Stream<Path> paths = Files.walk(source))
        {
            for (Path path : (Iterable<Path>) paths::iterator)
            {
                Files.copy(path, data.toPath().resolve(source.relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        BiServer server = new BiServer(0, data);
        new Thread(server::serve).start();
        try
        {
            new ApplicationPreferencesManager(context).putApplicationDemoMode(false);
            ServiceFactory factory = ServiceFactory.getInst();
            factory.register(new ReportService(context, report -> null));
            ConfigurationService configuration = factory.getConfigurationService();
            configuration.setServerName("127.0.0.1");
            configuration.setServerPort(server.getPort());
            factory.getAuthenticationService().setAccount("anna@example.com");

            assertTrue(configuration.askServiceConfiguration(Robolectric.buildActivity(Activity.class).get()));
            assertEquals(Arrays.asList("Sales"), factory.getDatabaseEntryService().getDatabaseEntryList());
            configuration.setDatabaseEntryName("Sales");
            factory.getDeviceService().setDeviceGCMID("gcm-1");
            factory.getDeviceService().setGMCId();
            assertTrue(Files.readAllLines(new File(data, "Sales/devices.txt").toPath()).get(0).endsWith(";gcm-1"));

            service.requestReportListSync();
            waitForSyncs();
            ReportList reports = factory.getReportService().getReportList();
            assertEquals(2, reports.size());
            Report report = reports.find(1, "Sales");
            assertTrue(report.getImage().length > 0);

            // A pushed report, handed over as a database copy, is synced into the listed instance.
            report.setStatus(ReportDownloadStatus.PUSH);
            factory.getDatabaseService().getReportListDatabase().update(report);
            service.requestReportSync(factory.getDatabaseService().getReportListDatabase().selectReportByName(1, report.getName()), false);
            waitForSyncs();
            assertEquals(Arrays.asList("RUNNING", "list start", "list finish SUCCESS", "WAITING", "pending 1", "RUNNING",
                    "start 1", "progress 1 25", "progress 1 50", "progress 1 75", "progress 1 100", "finish 1 SUCCESS",
                    "WAITING"), events);
            assertEquals(ReportDownloadStatus.NEW, report.getStatus());
            assertEquals(ReportDownloadStatus.NEW, factory.getDatabaseService().getReportListDatabase().selectReportByName(1, report.getName()).getStatus());
            assertEquals(4, factory.getDatabaseService().getReportDatabase(report).selectReportColumns().size());
        }
        finally
        {
            server.close();
        }
    }

    private static Report report(int id)
    {
        Report report = new Report();
        report.setId(id);
        report.setDatabaseEntry("Sales");
        return report;
    }

    private void waitForSyncs() throws InterruptedException
    {
        long end = System.currentTimeMillis() + 10000;
        do
        {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        while (!events.get(events.size() - 1).equals("WAITING") && System.currentTimeMillis() < end);
    }

    /**
     * Writes down each callback; report callbacks by report id, failures without their status.
     */
    private class Recorder implements SyncListener
    {
        private void add(String event, SyncStatus status)
        {
            assertTrue(Looper.getMainLooper().isCurrentThread());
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
