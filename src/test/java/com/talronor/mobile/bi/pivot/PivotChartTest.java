/*
 * Robolectric tests that drive the pivot screen of the demo report "Sales by region" in chart
 * mode, with the main looper paused so that each idle call moves time forward. setUp resets the
 * test server factory and makes async tasks run inline. It then opens the report through
 * openDemoReport and clicks the change-view menu item, so every test starts on the chart. The
 * fields controller and pivot always refer to the screen opened last, and reopen replaces both.
 * The helpers page, draw, touch and swipe find the current page through the pager and read what it
 * draws by recording the text handed to the canvas.
 */
package com.talronor.mobile.bi.pivot;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.talronor.mobile.bi.GridMainActivity;
import com.talronor.mobile.bi.StartupActivity;
import com.talronor.mobile.bi.TestServer;
import com.talronor.mobile.bi.chart.ChartView;
import com.talronor.mobile.bi.chart.ChartViewPager;
import com.talronor.mobile.bi.chart.palette.PaletteRepository;
import com.talronor.mobile.bi.chart.series.area.PieSeriesAreaView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * The chart of the demo report "Sales by region" (regions as arguments, one series per quarter),
 * reached from the pivot menu, set up from the chart side menu and touched as the user does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PivotChartTest
{
    /**
     * Lifecycle controller of the pivot screen shown now; reopen destroys it and replaces it, so
     * helpers must not keep an older one.
     */
    private ActivityController<PivotGridActivity> controller;

    private PivotGridActivity pivot;

    @Before
    public void setUp() throws Exception
    {
        TestServer.resetFactory();
        // Async task bodies run on the calling thread, so report loading finishes inside the
        // test's idle calls rather than on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The argument is false because no earlier screen exists yet to pause, stop and destroy.
        reopen(false);
        // A single change-view click turns the table into the chart;
        // switchesBetweenTableAndChartAndReopensAsLeft relies on this starting state.
        shadowOf(pivot).clickMenuItem(R.id.pivot_menu_change_view);
        // Advances the paused main looper's clock by one second and runs the work due by then.
        idle(1000);
    }

    /**
     * Taps the first tile of the report grid (the demo report "Sales by region") and shows the
     * pivot screen it starts, loaded.
     */
    public static ActivityController<PivotGridActivity> openDemoReport()
    {
        // setup runs StartupActivity's lifecycle, and the intent it starts is handed to
        // GridMainActivity next.
        Robolectric.buildActivity(StartupActivity.class).setup();
        GridMainActivity main = Robolectric.buildActivity(GridMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        idle(0);
        GridView tiles = (GridView) main.findViewById(com.talronor.mobile.bi.R.id.tiles_grid_view);
        // Clicks position 0 of the tile grid; the intent that click starts is what builds the
        // PivotGridActivity below.
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        idle(2000);
        ActivityController<PivotGridActivity> controller = Robolectric.buildActivity(PivotGridActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
        idle(0);
        return controller;
    }

    @Test
    public void switchesBetweenTableAndChartAndReopensAsLeft()
    {
        // The root holds exactly one child, the chart pager, once the chart is shown.
        assertTrue(root().getChildAt(0) instanceof ChartViewPager);
        assertEquals(1, root().getChildCount());
        // The screen is destroyed and rebuilt from the report list, and it still opens as a chart,
        // so the choice of view outlives the activity.
        reopen(true);
        assertTrue(root().getChildAt(0) instanceof ChartViewPager);
        shadowOf(pivot).clickMenuItem(R.id.pivot_menu_change_view);
        idle(1000);
        // A second change-view click brings back the table as a SimpleList that replaces the
        // pager.
        assertTrue(root().getChildAt(0) instanceof SimpleList);
        assertEquals(1, root().getChildCount());
    }

    @Test
    public void recreatedWithTheChartSideMenuShowsTheReport()
    {
        // recreate builds a new activity instance on the same controller, so pivot has to be read
        // again.
        controller.recreate();
        pivot = controller.get();
        idle(1000);
        assertEquals(1, root().getChildCount());
    }

    @Test
    public void sideMenuSetsEachSeriesTypeAndPaletteKeptOnReopen()
    {
        // Opens the side menu; idling lets it finish opening before its rows are clicked.
        pivot.toggle();
        idle(1000);
        List<String> diagrams = new ArrayList<String>();
        // Each row click changes the diagram, and its class name is recorded in row order, giving
        // the nine types asserted next.
        for (View row : rows(R.id.chart_type_list_layout))
        {
            row.performClick();
            diagrams.add(page().getDiagram().getClass().getSimpleName());
        }
        assertEquals(asList("LineDiagram", "LineSmoothDiagram", "LineStepDiagram", "PointDiagram", "AreaDiagram",
                "AreaStackedDiagram", "BarDiagram", "BarStackedDiagram", "PieDiagram"), diagrams);
        // Row 6 is BarDiagram in the list above; a bar chart is set first so that the palette loop
        // checks the colour of a series view.
        rows(R.id.chart_type_list_layout).get(6).performClick();
        PaletteRepository palettes = PaletteRepository.instance();
        for (View row : rows(R.id.chart_color_list_layout))
        {
            row.performClick();
            // The row's tag is a TextView that holds the palette name; that palette's entry 1 is
            // compared with the colour of series 1.
            int color = palettes.getPalette(((TextView) row.getTag()).getText().toString()).getEntry(1).getColor();
            assertEquals(color, page().getDiagram().getSeriesAreaView().getSeriesViewList().get(1).getColor());
        }
        // The first palette becomes the current one before reopening; the reopened screen is then
        // expected to report it as "Retro", together with the bar diagram picked above.
        palettes.setActualPalette(palettes.getPalette(0));
        reopen(true);
        assertEquals("BarDiagram", page().getDiagram().getClass().getSimpleName());
        assertEquals("Retro", PaletteRepository.instance().getCurrentPalette().getName());
    }

    @Test
    public void showsOneSeriesPerPageAndSwipesToTheNext()
    {
        // In the drawing order, positions 9 to 12 hold the four series names, one for each
        // quarter.
        assertEquals(asList("Quarter 3, 2013 - Sales", "Quarter 4, 2013 - Sales", "Quarter 1, 2014 - Sales", "Quarter 2, 2014 - Sales"),
                draw().subList(9, 13));
        // Show-series switches to one series per page, and the last text drawn is the name of that
        // page's series.
        shadowOf(pivot).clickMenuItem(R.id.pivot_menu_show_series);
        idle(100);
        assertEquals("Quarter 2, 2014 - Sales", last(draw()));
        // Dragging left from the last quarter's page shows the first quarter's page, so paging
        // wraps around.
        swipe(250, 50);
        assertEquals("Quarter 3, 2013 - Sales", last(draw()));
        // After a full reopen the page that was swiped to is still the one shown.
        reopen(true);
        assertEquals("Quarter 3, 2013 - Sales", last(draw()));
    }

    @Test
    public void longPressZoomsAndTapShowsValuesKeptAcrossTableAndReopen()
    {
        // draw idles and paints the page once before its series area bounds are read.
        draw();
        RectF area = page().getDiagram().getSeriesAreaClipBounds();
        // Down and up are 1000 ms apart at the same point, which the chart treats as a long press
        // and answers by zooming to 2.0.
        touch(MotionEvent.ACTION_DOWN, area.centerX(), area.centerY());
        idle(1000);
        touch(MotionEvent.ACTION_UP, area.centerX(), area.centerY());
        assertEquals(2.0f, page().getDiagram().getZoomSlider().getZoomFactor(), 0f);
        // A short tap at the same centre shows the argument under it, South, and its four series
        // values, which are drawn at positions 9 to 17.
        tap(area.centerX(), area.centerY());
        List<String> values = asList("South", "Quarter 3, 2013 - Sales: ", "35,121.00", "Quarter 4, 2013 - Sales: ", "35,851.70",
                "Quarter 1, 2014 - Sales: ", "36,582.40", "Quarter 2, 2014 - Sales: ", "42,775.50");
        assertEquals(values, draw().subList(9, 18));
        // Two change-view clicks go to the table and back to the chart; the zoom and the values
        // shown must survive the round trip.
        for (int i = 0; i < 2; i++)
        {
            shadowOf(pivot).clickMenuItem(R.id.pivot_menu_change_view);
            idle(1000);
        }
        assertEquals(2.0f, page().getDiagram().getZoomSlider().getZoomFactor(), 0f);
        assertEquals(values, draw().subList(9, 18));
        reopen(true);
        assertEquals(2.0f, page().getDiagram().getZoomSlider().getZoomFactor(), 0f);
        assertEquals(values, draw().subList(9, 18));
    }

    @Test
    public void pieTurnsToTheTappedOrDraggedSliceAndDrawsItsValuesOnce()
    {
        // The slice chosen last is remembered for the process; this test starts from none.
        ReflectionHelpers.setStaticField(PieSeriesAreaView.class, "SELECTED_PARTITION", null);
        pivot.toggle();
        idle(1000);
        // Row 8 is PieDiagram in the type order asserted in
        // sideMenuSetsEachSeriesTypeAndPaletteKeptOnReopen.
        rows(R.id.chart_type_list_layout).get(8).performClick();
        // The order drawn is series name, selected slice, its percent and value, then the pie
        // total.
        assertEquals(asList("Quarter 2, 2014 - Sales", "West", "Percent: 38.24%", "Value: 49,076", "128,326.5"), draw());
        RectF oval = ((PieSeriesAreaView) page().getDiagram().getSeriesAreaView()).getPieOval();
        // The tap lands a quarter of the oval's width to the right of the centre, inside the pie,
        // and selects North.
        tap(oval.centerX() + oval.width() / 4, oval.centerY());
        idle(2000);
        assertEquals(asList("Quarter 2, 2014 - Sales", "North", "Percent: 28.42%", "Value: 36,475", "128,326.5"), draw());
        // A quarter turn with the finger on the pie, held still before it is lifted.
        for (int degrees = 0; degrees <= 90; degrees += 10)
        {
            // Ten points from 0° to 90° in steps of 10° on a circle of radius width/3; the first
            // is the down event and the rest are moves 30 ms apart.
            double angle = Math.toRadians(degrees);
            touch(degrees == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, oval.centerX() + (float) Math.cos(angle) * oval.width() / 3,
                    oval.centerY() + (float) Math.sin(angle) * oval.width() / 3);
            idle(30);
        }
        // The finger rests for 300 ms before lifting, so the release carries no fling speed.
        idle(300);
        // Lifted at the 90° point: cos 90° is 0 and sin 90° is 1, so x is the centre and y is
        // centre + width/3.
        touch(MotionEvent.ACTION_UP, oval.centerX(), oval.centerY() + oval.width() / 3);
        idle(2000);
        assertEquals(asList("Quarter 2, 2014 - Sales", "West", "Percent: 38.24%", "Value: 49,076", "128,326.5"), draw());
    }

    private void reopen(boolean destroy)
    {
        if (destroy)
        {
            // The old activity goes through pause, stop and destroy before a new screen is built,
            // as when leaving the report.
            controller.pause().stop().destroy();
        }
        controller = openDemoReport();
        pivot = controller.get();
    }

    private ViewGroup root()
    {
        return (ViewGroup) pivot.findViewById(R.id.root);
    }

    private ChartViewPager pager()
    {
        return (ChartViewPager) root().getChildAt(0);
    }

    /**
     * The chart of the page shown.
     */
    private ChartView page()
    {
        // Pages are tagged with their position, so the tag equal to the current item finds the
        // page shown.
        return (ChartView) pager().findViewWithTag(pager().getCurrentItem());
    }

    /**
     * Rows of a side menu list, without their separators.
     */
    private List<View> rows(int list)
    {
        ViewGroup layout = (ViewGroup) pivot.findViewById(list);
        List<View> rows = new ArrayList<View>();
        // Rows and separators alternate, so stepping by 2 from index 0 keeps the rows only.
        for (int i = 0; i < layout.getChildCount(); i += 2)
        {
            rows.add(layout.getChildAt(i));
        }
        return rows;
    }

    /**
     * Draws the page shown and returns the texts drawn, in order.
     */
    private List<String> draw()
    {
        idle(100);
        final List<String> texts = new ArrayList<String>();
        // The anonymous Canvas records only text passed to drawText(String, float, float, Paint),
        // in call order, and the bitmap matches the page size, which must be above zero for
        // createBitmap.
        page().draw(new Canvas(Bitmap.createBitmap(page().getWidth(), page().getHeight(), Bitmap.Config.ARGB_8888))
        {
            @Override
            public void drawText(String text, float x, float y, Paint paint)
            {
                texts.add(text);
            }
        });
        return texts;
    }

    private static String last(List<String> texts)
    {
        // Throws IndexOutOfBoundsException when nothing was drawn.
        return texts.get(texts.size() - 1);
    }

    private void tap(float x, float y)
    {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void touch(int action, float x, float y)
    {
        // The down time and event time are both the current uptime, with no meta state.
        long now = SystemClock.uptimeMillis();
        // Events go to the pager rather than the page, so the pager can decide between paging and
        // handing the touch on.
        pager().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Drags a finger across the pager and lets the page settle, redrawing it as the screen does.
     */
    private void swipe(float from, float to)
    {
        touch(MotionEvent.ACTION_DOWN, from, 200);
        // Five moves 10 ms apart split the drag evenly; for 250 to 50 they land at x = 210, 170,
        // 130, 90 and 50, always at y = 200.
        for (int i = 1; i <= 5; i++)
        {
            idle(10);
            touch(MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, 200);
        }
        touch(MotionEvent.ACTION_UP, to, 200);
        // Sixty frames of 16 ms (960 ms) are drawn on one 320×400 canvas, which lets the pager's
        // settle run to its end.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++)
        {
            idle(16);
            pager().draw(canvas);
        }
    }

    private static void idle(long millis)
    {
        // idleFor advances the paused main looper's clock and runs every task that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
