/*
 * Robolectric tests of the pivot table of two demo reports, "Sales by region" and a second report
 * with monthly columns. setUp resets the test server factory, makes async tasks run inline, starts
 * StartupActivity and builds GridMainActivity from the intent it issues. Each test then calls
 * open, which asks that activity to open a report and builds PivotGridActivity from the intent it
 * starts. Some tests first rewrite the stored layout, data or chart layout through the report
 * database. The tests act on the table through header menus, filter and top-values dialogs and the
 * side menu. They read results back as the texts of views found by exact class under the root
 * view.
 */
package com.talronor.mobile.bi.pivot;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talronor.mobile.bi.GridMainActivity;
import com.talronor.mobile.bi.StartupActivity;
import com.talronor.mobile.bi.TestServer;
import com.talronor.mobile.bi.chart.layout.ChartLayout;
import com.talronor.mobile.bi.chart.layout.ChartLayoutSerializer;
import com.talronor.mobile.bi.core.database.ReportDatabaseAdapter;
import com.talronor.mobile.bi.core.demo.DemoReport;
import com.talronor.mobile.bi.core.demo.DemoReportDataSet;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.pivot.scrolledgridview.ScrolledGridView;
import com.talronor.mobile.bi.pivot.synchronize.SynchroHorizontalScrollView;
import com.talronor.mobile.bi.pivot.synchronize.SynchroScrollView;
import com.talronor.mobile.bi.pivot.undrilled.views.CellView;
import com.talronor.mobile.bi.pivot.undrilled.views.ColumnValuesView;
import com.talronor.mobile.bi.pivot.undrilled.views.DataFieldHeaderView;
import com.talronor.mobile.bi.pivot.undrilled.views.RowValueTextView;
import com.talronor.mobile.bi.pivot.undrilled.views.RowValuesHeaderView;
import com.talronor.mobile.bi.pivot.undrilled.views.RowValuesView;
import com.talronor.mobile.bi.pivot.util.ThemeUtils;
import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.service.report.ReportData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The pivot table of a demo report, opened from the report list as GridMainActivity does it, and
 * what its headers, rows, dialogs and side menu do to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PivotGridTableTest
{
    /**
     * Report names as listed by the report service; report looks each one up by exact name.
     */
    private static final String SALES = "Sales by region";

    private static final String BRANCHES = "Sprzedaż miesięczna";

    /**
     * Application whose shadow gives the intent each activity started last.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private GridMainActivity grid;

    private ActivityController<PivotGridActivity> controller;

    private PivotGridActivity pivot;

    @Before
    public void setUp() throws Exception
    {
        TestServer.resetFactory();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(StartupActivity.class).setup();
        // The grid activity is built from StartupActivity's intent and never made visible, because
        // tests use it only to call tryOpenReport.
        grid = Robolectric.buildActivity(GridMainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // idle runs the tasks due now and does not move the clock.
        idle();
    }

    @Test
    public void tableShowsFieldsWithTotalsAndSwitchesTheTotals() throws Exception
    {
        open(SALES, false);
        assertEquals(asList("Region"), texts(RowValuesHeaderView.class));
        assertEquals(asList("Quarter 3, 2013", "Quarter 4, 2013", "Quarter 1, 2014", "Quarter 2, 2014"), texts(ColumnValuesView.class));
        // Each row has five cells, one per quarter plus a total, so there are five data field
        // headers.
        assertEquals(5, texts(DataFieldHeaderView.class).size());
        assertEquals(asList("North", "South", "West", "Grand total"), texts(RowValueTextView.class));
        List<String> cells = texts(CellView.class);
        // Cells are in row order, five per row: North's quarters 28,820.50 + 31,372.00 + 33,923.50
        // + 36,475.00 give its total, 130,591.00.
        assertEquals(asList("28,820.50", "31,372.00", "33,923.50", "36,475.00", "130,591.00"), cells.subList(0, 5));
        // With four rows of five, index 19 is the last cell, the grand total of all rows and
        // quarters.
        assertEquals("456,454.20", cells.get(19));

        // Picking "Show total" on both headers and then only looking at the column menu confirms
        // that the item is checked without toggling it again.
        menu(first(ColumnValuesView.class), "Show total", true);
        menu(first(RowValuesHeaderView.class), "Show total", true);
        assertTrue(menu(first(ColumnValuesView.class), "Show total", false).isChecked());
        // Both totals are written into the chart layout stored in the report database, as XML
        // elements.
        String chart = db(SALES).selectReportChartLayout();
        assertTrue(chart.contains("<showColumnsTotalFinal>true") && chart.contains("<showRowsTotalFinal>true"));
    }

    @Test
    public void rowValueExpandsAndCollapses() throws Exception
    {
        // The filter-area field moves into the row area, which gives the rows a second level that
        // can be expanded.
        moveField("filter", "row");
        open(SALES, false);

        first(RowValuesView.class).performClick();
        idle();
        // North opens into Hardware and Services; with five cells per row, index 9 is the total
        // cell of Hardware, row 1.
        assertEquals(asList("North", "Hardware", "Services", "South", "West", "Grand total"), texts(RowValueTextView.class));
        assertEquals("55,654.50", texts(CellView.class).get(9));
        // A second click on the same row value closes it again.
        first(RowValuesView.class).performClick();
        idle();
        assertEquals(asList("North", "South", "West", "Grand total"), texts(RowValueTextView.class));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w470dp-h290dp-land")
    public void scrollingKeepsHeadersAndRowsWithTheCells() throws Exception
    {
        open(BRANCHES, false);
        ScrolledGridView cells = first(ScrolledGridView.class);
        View header = first(SynchroHorizontalScrollView.class);
        View rows = first(SynchroScrollView.class);

        // Scrolling by 100 across and 40 down moves the column header by exactly 100 across and
        // the row header to the cells' vertical offset.
        cells.onScroll(null, null, 100, 0);
        cells.onScroll(null, null, 0, 40);
        assertEquals(100, header.getScrollX());
        assertTrue(cells.getScrollY() > 0);
        assertEquals(cells.getScrollY(), rows.getScrollY());
        // A large horizontal scroll is checked only against the cells' own offset, which the
        // header must match, and the cell expected at the far side must exist.
        cells.onScroll(null, null, 1000, 0);
        assertEquals(cells.getScrollX(), header.getScrollX());
        assertTrue(texts(CellView.class).contains("308,849.10"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w470dp-h290dp-land")
    public void scrollComingToRestInTheFirstColumnSnapsBackToIt() throws Exception
    {
        open(BRANCHES, false);
        ScrolledGridView cells = first(ScrolledGridView.class);
        // Two small scrolls, 10 and then 1, leave the table at rest inside its first column.
        cells.onScroll(null, null, 10, 0);
        cells.onScroll(null, null, 1, 0);
        // The snap runs as the screen draws its frames.
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888));
        // Sixty 16 ms frames, each idling and then drawing the root, let the snap animation run to
        // its end.
        for (int i = 0; i < 60; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pivot.findViewById(R.id.root).draw(canvas);
        }
        assertEquals(0, first(SynchroHorizontalScrollView.class).getScrollX());
        assertEquals(0, cells.getScrollX());
    }

    @Test
    public void sortsFieldsAndRowsBySummaryAndHighlights() throws Exception
    {
        open(BRANCHES, false);
        // Descending order on the row header sorts the branch names; descending on the column
        // header puts the months in reverse, with the sixth at index 5.
        menu(first(RowValuesHeaderView.class), "Sort descending", true);
        assertEquals(asList("Warszawa", "Poznań", "Kraków", "Gdańsk", "Grand total"), texts(RowValueTextView.class));
        menu(first(ColumnValuesView.class), "Sort descending", true);
        assertEquals("Czerwiec, 2014", texts(ColumnValuesView.class).get(0));
        assertEquals("Styczeń, 2014", texts(ColumnValuesView.class).get(5));

        // Sorting from the data field header orders rows by their summary value, so ascending and
        // descending give reversed lists of the same four branches.
        menu(first(DataFieldHeaderView.class), "Sort ascending", true);
        assertEquals(asList("Kraków", "Gdańsk", "Poznań", "Warszawa", "Grand total"), texts(RowValueTextView.class));
        menu(first(DataFieldHeaderView.class), "Sort descending", true);
        assertEquals(asList("Warszawa", "Poznań", "Gdańsk", "Kraków", "Grand total"), texts(RowValueTextView.class));
        menu(first(DataFieldHeaderView.class), "Highlight positive values", true);
        // Highlighting positive values turns the first cell's text to the theme's positive-cell
        // colour.
        assertEquals(ThemeUtils.getColor(pivot, R.attr.cell_text_color_pos), first(CellView.class).getCurrentTextColor());
    }

    @Test
    public void headerFilterDialogSearchesFiltersAndClears() throws Exception
    {
        open(BRANCHES, false);
        menu(first(RowValuesHeaderView.class), "Filter", true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Oddzial", shadowOf(dialog).getTitle());
        assertEquals(asList("Gdańsk", "Kraków", "Poznań", "Warszawa"), boxes(dialog));
        ((TextView) dialog.findViewById(R.id.filterSearchBox)).setText("ra");
        for (int i = 0; i < 250 && boxes(dialog).size() != 1; i++)
        {
            Thread.sleep(20);
        }
        assertEquals(asList("Kraków"), boxes(dialog));
        // Every value starts checked, so a click unchecks Kraków, and accepting removes it from
        // the rows.
        box(dialog, 0).performClick();
        accept(dialog);
        assertEquals(asList("Gdańsk", "Poznań", "Warszawa", "Grand total"), texts(RowValueTextView.class));

        menu(first(RowValuesHeaderView.class), "Filter", true);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reopened, the filter shows Kraków unchecked at index 1; checking it again brings back
        // all five row texts.
        assertFalse(box(dialog, 1).isChecked());
        box(dialog, 1).performClick();
        accept(dialog);
        assertEquals(5, texts(RowValueTextView.class).size());
    }

    @Test
    public void headerFilterHidesTheBlankValue() throws Exception
    {
        // A copy of the demo data with the first row's first column set to null is written as the
        // report's data.
        DemoReportDataSet data = ((DemoReport) report(SALES)).getData();
        ReportData reportData = new ReportData(report(SALES));
        reportData.setColumnList(data.getReportColumns());
        reportData.setLayout(data.getLayout());
        List<String[]> rows = new ArrayList<String[]>();
        for (int i = 0; i < data.getRowCount(); i++)
        {
            // Rows are cloned so that the null goes only into the copy written to the database.
            rows.add(data.getRow(i).clone());
        }
        rows.get(0)[0] = null;
        db(SALES).updateReport(reportData, rows.iterator());
        open(SALES, false);
        // The null region becomes its own row: "(blank)", North, South, West and the grand total.
        assertEquals(5, texts(RowValueTextView.class).size());

        menu(first(RowValuesHeaderView.class), "Filter", true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The null value is listed as "(blank)" and sorts first; unchecking it hides that row, and
        // the next dialog still shows it unchecked.
        assertEquals(asList("(blank)", "North", "South", "West"), boxes(dialog));
        box(dialog, 0).performClick();
        accept(dialog);
        assertEquals(asList("North", "South", "West", "Grand total"), texts(RowValueTextView.class));
        menu(first(RowValuesHeaderView.class), "Filter", true);
        assertFalse(box((AlertDialog) ShadowDialog.getLatestDialog(), 0).isChecked());
    }

    @Test
    public void sideMenuFilterAppliesOnCloseAndKeepsHeaderFilters() throws Exception
    {
        open(BRANCHES, false);
        menu(first(RowValuesHeaderView.class), "Filter", true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The header filter drops box 0, Gdańsk, before the side menu is used.
        box(dialog, 0).performClick();
        accept(dialog);

        toggleSideMenu();
        ViewGroup groups = (ViewGroup) pivot.findViewById(R.id.main_layout);
        // The side menu lists each field in upper case followed by its kept values; the column
        // field keeps everything and shows "Show all".
        assertEquals(asList("ODDZIAL", "Kraków", "Poznań", "Warszawa", "MIESIAC", "Show all"), texts(groups, TextView.class));
        // Clicking child 1 of the group layout opens a filter dialog whose first box is the first
        // month.
        groups.getChildAt(1).performClick();
        idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Styczeń, 2014", box(dialog, 0).getText());
        box(dialog, 0).performClick();
        accept(dialog);
        // Right after the dialog is accepted the rows still omit Gdańsk, and they are unchanged
        // after the menu closes, while the first month is gone from the columns.
        assertEquals(asList("Kraków", "Poznań", "Warszawa", "Grand total"), texts(RowValueTextView.class));
        toggleSideMenu();
        assertEquals(asList("Kraków", "Poznań", "Warszawa", "Grand total"), texts(RowValueTextView.class));
        assertEquals("Luty, 2014", texts(ColumnValuesView.class).get(0));
    }

    @Test
    public void topValuesDialogFirstUseShowsBottomValuesAndResets() throws Exception
    {
        open(BRANCHES, false);
        // On first use the dialog offers "Only the bottom" as mode 1, uses the data field
        // "Sprzedaz" as its basis and keeps reset disabled.
        menu(first(RowValuesHeaderView.class), "Top values", true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner mode = (Spinner) dialog.findViewById(R.id.topValuesModeSpinner);
        assertEquals("Only the bottom", mode.getAdapter().getItem(1).toString());
        assertEquals("Sprzedaz", ((Spinner) dialog.findViewById(R.id.topValuesBasedOnSpinner)).getSelectedItem().toString());
        assertFalse(dialog.findViewById(R.id.topValuesResetButton).isEnabled());
        mode.setSelection(1);
        ((TextView) dialog.findViewById(R.id.topValuesCountEditText)).setText("2");
        accept(dialog);
        // The bottom 2 by that value leave Gdańsk and Kraków, plus the grand total.
        assertEquals(asList("Gdańsk", "Kraków", "Grand total"), texts(RowValueTextView.class));

        menu(first(RowValuesHeaderView.class), "Top values", true);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reopening shows the stored count, 2; reset restores all five row texts.
        assertEquals("2", ((TextView) dialog.findViewById(R.id.topValuesCountEditText)).getText().toString());
        dialog.findViewById(R.id.topValuesResetButton).performClick();
        idle();
        assertEquals(5, texts(RowValueTextView.class).size());
    }

    @Test
    public void topValuesWithoutADataFieldAreNotSet() throws Exception
    {
        // The data field leaves the data area, so no value exists for top values to rank by.
        moveField("data", "none");
        open(SALES, false);
        menu(first(RowValuesHeaderView.class), "Top values", true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.topValuesCountEditText)).setText("2");
        accept(dialog);
        // After a count is accepted the menu item stays unchecked, because no top values were set.
        assertFalse(menu(first(RowValuesHeaderView.class), "Top values", false).isChecked());
    }

    @Test
    public void reportInfoListsTheFilteredDimensionsOnceAfterDefaultLayout() throws Exception
    {
        // The report database as a sync writes it, with a layout that names a filtered dimension.
        DemoReportDataSet data = ((DemoReport) report(SALES)).getData();
        ReportData reportData = new ReportData(report(SALES));
        reportData.setColumnList(data.getReportColumns());
        // A filterFields entry naming Product is inserted right after the layout's opening
        // settings tag before the data is written back.
        reportData.setLayout(data.getLayout().replace("<settings>", "<settings><filterFields><filterField>Product</filterField></filterFields>"));
        // The rows stream straight from the data set without copies, because nothing in them is
        // changed.
        db(SALES).updateReport(reportData, IntStream.range(0, data.getRowCount()).mapToObj(data::getRow).iterator());
        open(SALES, false);

        // Applying the default layout first checks that the filtered dimension still appears only
        // once in the info.
        shadowOf(pivot).clickMenuItem(R.id.pivot_menu_default_layout);
        idle();
        shadowOf(pivot).clickMenuItem(R.id.pivot_menu_info);
        idle();
        List<String> info = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class);
        assertEquals(asList("Report info", "Report", SALES, "Author", "Talronor", "Created"), info.subList(0, 6));
        // The info ends with the heading and the single filtered dimension, Product.
        assertEquals(asList("Filtered dimensions", "Product"), info.subList(info.size() - 2, info.size()));
    }

    @Test
    public void reportInfoShowsAgainWhenTheScreenIsRecreated() throws Exception
    {
        open(SALES, false);
        shadowOf(pivot).clickMenuItem(R.id.pivot_menu_info);
        idle();
        controller.recreate();
        pivot = controller.get();
        idle();
        // The info dialog lives in a DialogFragment tagged "ReportInfoDialog", so the fragment
        // manager restores it on the recreated screen.
        DialogFragment info = (DialogFragment) pivot.getSupportFragmentManager().findFragmentByTag("ReportInfoDialog");
        assertTrue(texts(info.getDialog().getWindow().getDecorView(), TextView.class).contains(SALES));
    }

    @Test
    public void savedChartLayoutKeepsAHiddenYAxis() throws Exception
    {
        // The XML that ChartLayoutSerializer writes for a Y axis that is not visible; the stored
        // layout is a fresh ChartLayout with its visible Y axis entry swapped for this one.
        String hidden = "<axisY><visiable>false</visiable></axisY>";
        db(SALES).updateReportChartLayout(new ChartLayoutSerializer(new ChartLayout(null)).saveLayout()
                .replace("<axisY><visiable>true</visiable></axisY>", hidden));
        open(SALES, false);
        // Switching totals saves the chart layout again, and the hidden Y axis must come through
        // that save.
        menu(first(ColumnValuesView.class), "Show total", true);
        assertTrue(db(SALES).selectReportChartLayout().contains(hidden));
    }

    @Test
    public void safeModeOpensWithRowsAndColumnsAsFilters() throws Exception
    {
        // In safe mode the row and column fields become filters, so only the grand total row and
        // its single cell, 456,454.20, remain.
        open(SALES, true);
        assertEquals(asList(), texts(ColumnValuesView.class));
        assertEquals(asList("Grand total"), texts(RowValueTextView.class));
        assertEquals(asList("456,454.20"), texts(CellView.class));
    }

    /**
     * Opens the named report from the report list, as a tile or its safe-mode item does.
     */
    private void open(String name, boolean safeMode)
    {
        // tryOpenReport starts the pivot screen, and its intent, read as the next started
        // activity, builds it.
        grid.tryOpenReport(report(name), safeMode);
        controller = Robolectric.buildActivity(PivotGridActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible();
        pivot = controller.get();
        idle();
    }

    private Report report(String name)
    {
        // Linear search by exact name; an unknown name ends in an AssertionError that carries that
        // name.
        for (Report report : ServiceFactory.getInst().getReportService().getReportList())
        {
            if (report.getName().equals(name))
            {
                return report;
            }
        }
        throw new AssertionError(name);
    }

    private ReportDatabaseAdapter db(String name)
    {
        return ServiceFactory.getInst().getDatabaseService().getReportDatabase(report(name));
    }

    /**
     * Saves the report layout as the user's, with the field of one area moved to the end of another.
     */
    private void moveField(String from, String to) throws Exception
    {
        String layout = db(SALES).selectReportLayout();
        // The field is the text between the first <from> and </from>; the +2 skips the angle
        // brackets, so for "row" the start is indexOf("<row>") + 5.
        String field = layout.substring(layout.indexOf("<" + from + ">") + from.length() + 2, layout.indexOf("</" + from + ">"));
        // replace removes every copy of the field text and inserts the field before every </to>,
        // with its area index changed from 0 to 1; the result is saved as the user's pivot layout.
        db(SALES).updateReportPivotLayout(layout.replace(field, "").replace("</" + to + ">", field.replace("<areaIndex>0", "<areaIndex>1") + "</" + to + ">"));
    }

    /**
     * Taps the header and picks the menu item of that title, or only looks at it.
     */
    private MenuItem menu(View header, String title, boolean pick)
    {
        // A header click shows an AlertDialog whose list items are MenuItems.
        header.performClick();
        idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = menu.getListView();
        // The loop ends only on a title match; if no item matches, it reads past the adapter's
        // last position.
        for (int i = 0;; i++)
        {
            MenuItem item = (MenuItem) list.getAdapter().getItem(i);
            if (item.getTitle().equals(title))
            {
                if (pick)
                {
                    // Clicking the position with a null view is enough for the dialog's item
                    // listener.
                    list.performItemClick(null, i, 0);
                }
                else
                {
                    // When only looking, the dialog is dismissed and the item is returned so that
                    // callers can read its checked state.
                    menu.dismiss();
                }
                idle();
                return item;
            }
        }
    }

    private void accept(AlertDialog dialog)
    {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void toggleSideMenu()
    {
        pivot.toggle();
        // idleFor moves the clock forward one second so that delayed work from the toggle runs
        // too, which idle alone would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static CheckBox box(AlertDialog dialog, int index)
    {
        // Index counts ListView children, which exist only for the rows laid out.
        return (CheckBox) ((ListView) dialog.findViewById(R.id.filterListView)).getChildAt(index).findViewById(R.id.filterCheckBox);
    }

    private static List<String> boxes(AlertDialog dialog)
    {
        idle();
        // Idling first applies any pending updates to the filter list before its texts are read.
        return texts(dialog.findViewById(R.id.filterListView), CheckBox.class);
    }

    private <T extends View> T first(Class<T> type)
    {
        // The first match in depth-first, pre-order order under the root; throws
        // IndexOutOfBoundsException when none exists.
        return all(pivot.findViewById(R.id.root), type).get(0);
    }

    private List<String> texts(Class<? extends TextView> type)
    {
        return texts(pivot.findViewById(R.id.root), type);
    }

    /**
     * Texts of the views of exactly that class (of any TextView for TextView), in layout order.
     */
    private static List<String> texts(View root, Class<? extends TextView> type)
    {
        List<String> texts = new ArrayList<String>();
        for (TextView view : all(root, type))
        {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    private static <T extends View> List<T> all(View view, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        // && binds tighter than ||: a view matches when its class is exactly the type, or when the
        // type is TextView and the view is any TextView.
        if (view.getClass() == type || type == TextView.class && view instanceof TextView)
        {
            found.add(type.cast(view));
        }
        // The instanceof test in the condition stops leaf views before they are cast; children are
        // added after their parent, in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            found.addAll(all(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    private static void idle()
    {
        // Runs only the tasks that are due now, without moving the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
