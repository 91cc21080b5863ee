/*
 * Drives the chart code under Robolectric with native graphics. A ChartViewPager gets a series
 * view type through its chart layout and an anonymous ChartMockData source. It is then measured
 * and laid out at 800 by 480 and drawn onto a shared bitmap whose pixels the tests read. The view
 * under test is the page found by the pager's current item tag. Other tests exercise parts on
 * their own: wrapped text layout on a watched thread, pie data validation and ZoomSlider pinch
 * zoom.
 */
package com.talronor.mobile.bi.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View.MeasureSpec;

import com.talronor.mobile.bi.chart.drawing.SizeScaler;
import com.talronor.mobile.bi.chart.drawing.TextProperties;
import com.talronor.mobile.bi.chart.drawing.WrapTextProperties;
import com.talronor.mobile.bi.chart.drawing.commands.WrapTextPaintCommand;
import com.talronor.mobile.bi.chart.layout.ChartProperties;
import com.talronor.mobile.bi.chart.series.InvalidSeriesDataType;
import com.talronor.mobile.bi.chart.series.SeriesCollection;
import com.talronor.mobile.bi.chart.series.area.XYSeriesAreaView;
import com.talronor.mobile.bi.chart.series.area.ZoomSlider;
import com.talronor.mobile.bi.chart.series.views.SeriesViewType;
import com.talronor.mobile.bi.chart.sound.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Each series type set in the layout, built by the pager from a data source and drawn on a bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartViewTest
{
    /**
     * The bitmap matches the measure specs in draw, so every drawn point lies inside it and
     * getPixel stays in range.
     */
    private Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

    /** Fixed values, one array of argument values per series. */
    private static ChartDataSource data(final double[]... series)
    {
        return new ChartMockData()
        {
            @Override
            public int getArgumentCount()
            {
                // The argument count comes from the first array, so the arrays passed should share
                // one length and at least one must be given.
                return series[0].length;
            }

            @Override
            public int getSeriesCount()
            {
                return series.length;
            }

            @Override
            public Object getValue(int argumentIndex, int seriesIndex)
            {
                return series[seriesIndex][argumentIndex];
            }
        };
    }

    /** Shows the chart as PivotGridActivity does and draws the pager. */
    private ChartView draw(SeriesViewType type, ChartDataSource data)
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shared SizeScaler and SoundManager instances get the application context before the
        // pager is created.
        SizeScaler.inst().setCnt(activity.getApplicationContext());
        SoundManager.inst().init(activity.getApplicationContext());
        ChartViewPager pager = new ChartViewPager(activity, null);
        // The view type is set on the layout before the data source is attached.
        pager.getChartLayout().setProperties(ChartProperties.getName(), ChartProperties.SERIES_VIEW_TYPE, type);
        pager.setChartDataSource(data);
        activity.setContentView(pager);
        // Exact specs give the pager a fixed 800 by 480 size, the same as the bitmap drawn into
        // below.
        pager.measure(MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY));
        pager.layout(0, 0, 800, 480);
        pager.draw(new Canvas(bitmap));
        // Pages carry their position as tag, so the boxed current item index finds the ChartView
        // that was just drawn.
        return (ChartView) pager.findViewWithTag(pager.getCurrentItem());
    }

    @Test
    public void pointMarkersAreCirclesInSeriesColour()
    {
        ChartView view = draw(SeriesViewType.POINT, data(new double[] {10, 40, 20, 30}));
        XYSeriesAreaView area = (XYSeriesAreaView) view.getDiagram().getSeriesAreaView();
        int color = area.getSeriesViewList().get(0).getColor();
        // Each diagram point of series 0 is where a marker is drawn, so the pixel there must equal
        // the series colour exactly; four values give four checks.
        for (PointF point : area.getDiagramPoints(view.getChart().getSeries().getSeries(0)))
        {
            assertEquals(color, bitmap.getPixel((int) point.x, (int) point.y));
        }
    }

    @Test
    public void chartWithoutArgumentsDraws()
    {
        // An empty array gives zero arguments, and drawing must still complete and report that
        // count.
        assertEquals(0, draw(SeriesViewType.LINE, data(new double[0])).getChart().getArgumentCount());
    }

    @Test
    public void wrappedTextWithTooLongFirstWordIsLaidOut() throws InterruptedException
    {
        SizeScaler.inst().setCnt(Robolectric.buildActivity(Activity.class).setup().get());
        final WrapTextProperties wrap = new WrapTextProperties(WrapTextProperties.WrapTextGravity.LEFT, 20, 10, 2, 0, new PointF(), " ");
        final TextProperties text = new TextProperties(0xff000000, 12);
        // Laid out on its own thread, so a layout that never ends fails the test instead of hanging it.
        Thread layout = new Thread()
        {
            @Override
            public void run()
            {
                new WrapTextPaintCommand(wrap, "Supercalifragilistic word", text);
            }
        };
        // As a daemon, a thread that is still running cannot keep the JVM alive after the test
        // fails.
        layout.setDaemon(true);
        layout.start();
        layout.join(5000);
        assertFalse(layout.isAlive());
    }

    @Test
    public void pieWithInvalidData()
    {
        // Series 0 holds a negative value, which a pie cannot show, and series 1 is all zeros;
        // after drawing, each must carry its own invalid-data type.
        SeriesCollection series = draw(SeriesViewType.PIE, data(new double[] {5, -3, 2}, new double[] {0, 0, 0}))
                .getChart().getSeries();
        assertEquals(InvalidSeriesDataType.PIE_INVALID_VALUES, series.getSeries(0).getIvalidSeriesDataType());
        assertEquals(InvalidSeriesDataType.NO_VALUES, series.getSeries(1).getIvalidSeriesDataType());
    }

    @Test
    public void pinchZoomKeepsPinchPointInPlace()
    {
        SizeScaler.inst().setCnt(Robolectric.buildActivity(Activity.class).setup().get());
        ZoomSlider slider = new ZoomSlider();
        // The bounds are the 300 px track plus one slider width on each side, so the part the test
        // reasons about is exactly 300 px wide.
        slider.onBounds(new RectF(0, 0, 300 + 2 * ZoomSlider.SLIDER_WIDTH, ZoomSlider.SLIDER_HEIGHT));
        slider.zoom(2, 150, 0);
        // A pinch at the middle of a 300 px track shows 150 px from 75 px on: half a window width.
        assertEquals(0.5f, slider.getZoomOffsetPercent(), 0.001f);
    }
}
