/*
 * Tests ReportService against the real report list and report databases under Robolectric. Before
 * each test, setUp creates a DatabaseService and registers it with ServiceFactory, and the tests
 * read and write through it. With demo mode left unchanged, reloadReportList must yield demo
 * reports whose databases match their data sets. With demo mode off, it loads the stored reports
 * of the current entry and keeps hidden ones out of the list. Status queries then match the loaded
 * report objects. The folder test turns report paths into tiles and folder lists.
 */
package com.talronor.mobile.bi.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.talronor.mobile.bi.BiReportImageProvider;
import com.talronor.mobile.bi.core.ApplicationPreferencesManager;
import com.talronor.mobile.bi.core.Folder;
import com.talronor.mobile.bi.core.database.DatabaseManager;
import com.talronor.mobile.bi.core.database.ReportDatabaseAdapter;
import com.talronor.mobile.bi.core.database.ReportListDatabaseAdapter;
import com.talronor.mobile.bi.core.demo.DemoReport;
import com.talronor.mobile.bi.core.demo.DemoReportDataSet;
import com.talronor.mobile.bi.core.tiles.TileList;
import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.service.report.ReportDownloadStatus;
import com.talronor.mobile.bi.service.report.ReportList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The report list in memory: demo reports with filled databases, the stored reports of the current
 * database entry, folders from report paths.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportServiceTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final ReportService service = new ReportService(context, new BiReportImageProvider(context));
    private DatabaseService databaseService;

    @Before
    public void setUp()
    {
        databaseService = new DatabaseService(context);
        ServiceFactory.getInst().register(databaseService);
    }

    @Test
    public void listsTheDemoReportsWithFilledDatabases() throws Exception
    {
        // Demo mode is not switched off here, and every listed report is expected to be a
        // DemoReport.
        service.reloadReportList();

        ReportList reports = service.getReportList();
        assertFalse(reports.isEmpty());
        for (Report report : reports)
        {
            DemoReportDataSet data = ((DemoReport) report).getData();
            ReportDatabaseAdapter db = databaseService.getReportDatabase(report);
            // Columns, layout, structure flag and row count of each demo database must equal the
            // data set it was filled from.
            assertTrue(db.selectReportColumns().equals(data.getReportColumns()));
            assertEquals(data.getLayout(), db.selectReportLayout());
            assertFalse(db.selectReportStructureChange());
            SQLiteDatabase rows = context.openOrCreateDatabase(DatabaseManager.getReportDatabaseName(report), 0, null);
            assertEquals(data.getRowCount(), DatabaseUtils.queryNumEntries(rows, "ReportData"));
            rows.close();
        }
    }

    @Test
    public void listsTheShownReportsOfTheEntryWithPushedStatuses() throws Exception
    {
        new ApplicationPreferencesManager(context).putApplicationDemoMode(false);
        ReportListDatabaseAdapter db = databaseService.getReportListDatabase();
        // Reports 1 and 2 share the empty entry and 3 has entry other; Beta is then read back and
        // stored as hidden.
        db.update(ReportList.asReportList(report(1, "", "Alpha", "/"), report(2, "", "Beta", "/"), report(3, "other", "Gamma", "/")));
        Report hidden = db.selectReportByName(2, "Beta");
        hidden.setHidden(true);
        db.update(hidden);
        service.reloadReportList();

        // Only Alpha is listed: Gamma belongs to another entry, and Beta is hidden and counted
        // separately.
        assertEquals(1, service.getReportList().size());
        assertEquals(1, service.getHiddenReportsCount());
        // A push message marks the stored copy after the list was loaded.
        Report pushed = db.selectReportByName(1, "Alpha");
        pushed.setStatus(ReportDownloadStatus.PUSH);
        db.update(pushed);
        // assertSame requires the PUSH list to return the very object the main list holds for id
        // 1, not a new copy read from the database.
        assertSame(service.getReport(1), service.getReportList(ReportDownloadStatus.PUSH).get(0));
        service.unhideAllReports();
        // Unhiding brings Beta back, so two reports of the entry are listed.
        assertEquals(2, service.getReportList().size());
    }

    @Test
    public void buildsFolderTilesFromReportPaths() throws Exception
    {
        new ApplicationPreferencesManager(context).putApplicationDemoMode(false);
        // Four paths: one nested under /Sales/2015, one in /Sales, one in /Costs and one at the
        // root.
        databaseService.getReportListDatabase().update(ReportList.asReportList(report(1, "", "Sales 2015", "/Sales/2015"),
            report(2, "", "Sales", "/Sales"), report(3, "", "Costs", "/Costs"), report(4, "", "Top", "/")));
        service.reloadReportList();

        // At the root with an empty filter, the tiles come sorted by name: folders Costs and
        // Sales, then the root report Top; the nested report is not listed.
        TileList tiles = service.getTileListRec(Folder.Root, "");
        assertEquals("Costs", tiles.get(0).getName());
        assertEquals("Sales", tiles.get(1).getName());
        assertEquals("Top", tiles.get(2).getName());
        assertEquals(3, tiles.size());
        // No root tile holds 2015, yet one tile matches, so the filter reaches into subfolders.
        assertEquals(1, service.getTileListRec(Folder.Root, "2015").size());
        // Counting recursively, /Sales holds Sales directly and Sales 2015 through /Sales/2015,
        // which makes 2.
        assertEquals(2, service.getReportInFolderRec(new Folder("/Sales")));
        // A folder given without a leading slash still finds its subfolder, whose path reads back
        // as /Sales/2015.
        assertEquals("/Sales/2015", service.getFolderList(new Folder("Sales")).get(0).getPath());
        // Listing only reports with an empty filter gives all four, whatever their folder.
        assertEquals(4, service.getTileListOnlyReports("").size());
    }

    private static Report report(int id, String entry, String name, String path)
    {
        Report report = new Report();
        report.setId(id);
        report.setDatabaseEntry(entry);
        report.setName(name);
        report.setPath(path);
        return report;
    }
}
