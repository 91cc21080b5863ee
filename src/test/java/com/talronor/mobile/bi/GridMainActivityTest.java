/*
 * Covers the tile grid through its own screens: each test starts StartupActivity, takes the
 * GridMainActivity it launches, and drives menu items, tile taps, long clicks and dialogs. It then
 * checks the titles on the tiles, the intents the grid starts and the dialogs it shows.
 * storeServerReport sets up a report that is not a demo report: it writes one row to the report
 * list and the report's rows to its own database, so that the context menu has a report to act on.
 * assertTable checks the pivot screen that a tap opens, and find locates the SearchView that the
 * action bar adds.
 */
package com.talronor.mobile.bi;

import static com.talronor.mobile.bi.StartupActivityTest.next;
import static com.talronor.mobile.bi.StartupActivityTest.settle;
import static com.talronor.mobile.bi.StartupActivityTest.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.talronor.mobile.bi.core.demo.DemoReportDataSet;
import com.talronor.mobile.bi.core.services.DatabaseService;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.pivot.PivotGridActivity;
import com.talronor.mobile.bi.pivot.SimpleList;
import com.talronor.mobile.bi.preferences.ResetHiddenReportsPreference;
import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.service.report.ReportData;
import com.talronor.mobile.bi.service.report.ReportDownloadStatus;
import com.talronor.mobile.bi.services.MainServicesInitializer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tile grid: folders, search, opening a report, a report's context menu and the about dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class GridMainActivityTest
{
    @Before
    public void setUp() throws Exception
    {
        // Each test starts from the state reset here, so the tile lists below hold only the demo
        // reports, plus what storeServerReport adds.
        StartupActivityTest.reset();
    }

    /**
     * A screen wide enough for the search item in the action bar.
     */
    @Test
    @Config(qualifiers = "w640dp-h400dp")
    public void foldersOpenAndCloseAndSearchFiltersTheTiles()
    {
        GridMainActivity grid = startGrid().get();
        GridView view = (GridView) grid.findViewById(R.id.tiles_grid_view);

        // In folder mode the grid shows the two demo folders instead of the reports.
        shadowOf(grid).clickMenuItem(R.id.main_menu_show_folders);
        assertEquals(Arrays.asList("Przykładowe raporty", "Sample Reports"), tiles(grid));
        // Index 1 is "Sample Reports", which holds only "Sales by region".
        view.performItemClick(view.getChildAt(1), 1, 1);
        settle();
        assertEquals(Arrays.asList("Sales by region"), tiles(grid));
        // Back closes the open folder, not the activity: the folders come back and the grid is not
        // finishing.
        grid.onBackPressed();
        settle();
        assertEquals(Arrays.asList("Przykładowe raporty", "Sample Reports"), tiles(grid));
        assertFalse(grid.isFinishing());

        // The same menu item turns folder mode off again, so the search below runs over every
        // report, not only the folders.
        shadowOf(grid).clickMenuItem(R.id.main_menu_show_folders);
        grid.getWindow().getDecorView().findViewById(R.id.main_menu_search).performClick();
        settle();
        ((SearchView) find(grid.getWindow().getDecorView(), SearchView.class)).setQuery("SPRZ", false);
        assertEquals(Arrays.asList("Sprzedaż miesięczna"), tiles(grid));
    }

    @Test
    public void tappingADemoReportShowsItsPivotTable()
    {
        GridMainActivity grid = startGrid().get();
        GridView view = (GridView) grid.findViewById(R.id.tiles_grid_view);
        // Tile 0 is a demo report.
        view.performItemClick(view.getChildAt(0), 0, 0);
        settle();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The default here is true, so false can only come from an extra set to false; a missing
        // extra would fail the test.
        assertFalse(intent.getBooleanExtra(PivotGridActivity.SAFE_MODE, true));
        assertTable(next(PivotGridActivity.class).get());
    }

    /**
     * Demo reports have no context menu, so a server report is stored as a sync leaves it.
     */
    @Test
    public void contextMenuOpensInSafeModeAndHidesAndPreferencesUnhide() throws Exception
    {
        // Sorted with the demo reports, "Server sales" falls between "Sales by region" and
        // "Sprzedaż miesięczna", so it is tile 1.
        storeServerReport();
        ActivityController<GridMainActivity> controller = startGrid();
        GridMainActivity grid = controller.get();
        GridView view = (GridView) grid.findViewById(R.id.tiles_grid_view);
        assertEquals("Server sales", tiles(grid).get(1));

        view.getChildAt(1).performLongClick();
        // Item 1 of the context menu opens the report in safe mode.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        settle();
        // The default is false here, so only an extra set to true passes.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getBooleanExtra(PivotGridActivity.SAFE_MODE, false));
        assertTable(next(PivotGridActivity.class).get());

        view.getChildAt(1).performLongClick();
        // Item 2 hides the report, so only the two demo reports are left.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        assertEquals(Arrays.asList("Sales by region", "Sprzedaż miesięczna"), tiles(grid));

        shadowOf(grid).clickMenuItem(R.id.main_menu_preferences);
        // Paused as the system would pause it; it is resumed only after it has received the
        // preferences' result.
        controller.pause();
        ConfigurationActivity preferences = next(ConfigurationActivity.class).get();
        ConfigurationActivityTest.click(preferences, ResetHiddenReportsPreference.class);
        assertEquals(preferences.getString(R.string.preferences_unhide_reports_succes_toast), ShadowToast.getTextOfLatestToast());
        preferences.onBackPressed();
        shadowOf(grid).receiveResult(preferences.getIntent(), shadowOf(preferences).getResultCode(), null);
        // After the unhide and the resume, the hidden report comes back: three tiles.
        controller.resume();
        assertEquals(3, tiles(grid).size());
    }

    /**
     * Both the report load and the resume refresh the tiles; a pushed report still asks once.
     */
    @Test
    public void aPushedReportAsksOnceWhetherToSync() throws Exception
    {
        Report report = storeServerReport();
        // The status is saved to the list database, since the grid reads it from there when it
        // loads.
        report.setStatus(ReportDownloadStatus.PUSH);
        ServiceFactory.getInst().getDatabaseService().getReportListDatabase().update(report);
        startGrid();

        // Counts the dialogs still on screen, not all those ever shown, so a second dialog that
        // was opened and then dismissed does not count.
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing())
                shown++;
        assertEquals(1, shown);
    }

    @Test
    public void aboutShowsTheVersion()
    {
        GridMainActivity grid = startGrid().get();
        shadowOf(grid).clickMenuItem(R.id.main_menu_about);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 1.0", ((TextView) dialog.findViewById(R.id.appVersionTextView)).getText().toString());
    }

    private static ActivityController<GridMainActivity> startGrid()
    {
        // setup runs the start screen through create, start and resume; the grid it starts is then
        // built by next.
        Robolectric.buildActivity(StartupActivity.class).setup();
        return next(GridMainActivity.class);
    }

    private static void assertTable(PivotGridActivity pivot)
    {
        // The table is the first child of the pivot root.
        ViewGroup root = (ViewGroup) pivot.findViewById(com.talronor.mobile.bi.pivot.R.id.root);
        SimpleList table = (SimpleList) root.getChildAt(0);
        // Passes only when the list's first row is not a plain TextView.
        assertFalse(table.getChildAt(0) instanceof TextView);
    }

    /**
     * Stores the stand-in server's report 1 in the report list and in its own database.
     * @return the stored report
     */
    private static Report storeServerReport() throws Exception
    {
        // Initializes the services so that ServiceFactory.getInst holds the databases used below.
        new MainServicesInitializer(RuntimeEnvironment.getApplication()).initialize();
        DatabaseService databases = ServiceFactory.getInst().getDatabaseService();
        DemoReportDataSet data = new DemoReportDataSet();
        // The path is relative, so the test must run with the project directory as its working
        // directory.
        try (InputStream in = new FileInputStream("stubs/server-data/Sales/1.txt"))
        {
            data.readFromStream(in);
        }
        Report report = new Report();
        report.setId(1);
        // An empty database entry, as the stored report has no server entry of its own.
        report.setDatabaseEntry("");
        report.setName("Server sales");
        report.setPath("/");
        databases.getReportListDatabase().update(report);
        ReportData reportData = new ReportData(report);
        reportData.setColumnList(data.getReportColumns());
        reportData.setLayout(data.getLayout());
        List<String[]> rows = new ArrayList<String[]>();
        for (int i = 0; i < data.getRowCount(); i++)
            rows.add(data.getRow(i));
        // Rows are read from the stub one at a time and then handed over as an iterator together
        // with the columns and layout.
        databases.getReportDatabase(report).updateReport(reportData, rows.iterator());
        return report;
    }

    /**
     * @return the first view of the type in the hierarchy, or null
     */
    private static View find(View view, Class<?> type)
    {
        // A depth-first search in child order; the view itself is checked before its children.
        if (type.isInstance(view))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            // The first match found in a subtree ends the search, so the top-most, left-most match
            // wins.
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }
}
