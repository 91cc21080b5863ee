/*
 * Lays out the chart legend as one horizontal row with an entry per series. onCalculateSize
 * rebuilds and measures the entries, gives all of them the tallest height and decides whether the
 * row fits or must scroll. onBounds then places the row and the entries left to right, and onDraw
 * paints them, so sizing must come first. scrollLegend moves slideX, which onBounds applies only
 * in scrolling mode.
 */
package com.talronor.mobile.bi.chart.legend;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.Chart;
import com.talronor.mobile.bi.chart.ChartElement;
import com.talronor.mobile.bi.chart.R;
import com.talronor.mobile.bi.chart.drawing.SizeF;
import com.talronor.mobile.bi.chart.drawing.TextProperties;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.util.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ChartElement
{
    public final static int DEFAULT_LEGEND_PADDING = 15;
    public final static float DEFAULT_LEGEND_FONT_SIZE = 13;
    public final static int DEFAULT_LEGEND_BORDER_THICKNESS = 1;

    public final static int DEFAULT_LEGEND_BORDER_COLOR = 0xFFCCCCCC;
    public final static int DEFAULT_LEGEND_GRADIENT_START_COLOR = 0xFFCCCCCC;
    public final static int DEFAULT_LEGEND_GRADIENT_END_COLOR = 0xFF000000;

    /**
     * Static, so every Legend shares it; each constructor overwrites it with the current theme's
     * chart text color.
     */
    private static int TEXT_COLOR;

    private Chart chart;

    private List<LegendItem> items;

    private TextProperties textProps;
    
    /**
     * Visible width recorded when the row overflows; scrollLegend uses it as its scroll limit.
     */
    private float maxWidth;
    
    private boolean isLegendSlide = false;
    
    private boolean visible;

    private float slideX = 0;

    public Legend(Chart chart)
    {
        this.chart = chart;
        this.items = new ArrayList<LegendItem>();

        TEXT_COLOR = ThemeUtils.getColor(chart.getContext(), R.attr.chart_text_color);
        textProps = new TextProperties(TEXT_COLOR, DEFAULT_LEGEND_FONT_SIZE);
        visible = true;
    }

    public TextProperties getTextProperties()
    {
        return textProps;
    }

    public boolean isVisible()
    {
        return visible;
    }

    @Override
    public void onBounds(RectF clientArea)
    {
        // When the legend is wider than the available area it is scrolled, otherwise centered
        float tmpWidth = isLegendSlide ? slideX : (clientArea.width() - width()) / 2;

        offsetTo(clientArea.left + tmpWidth, clientArea.top);

        // tmpWidth is the running x offset: with a client width of 300 and a legend width of 200
        // the first entry starts at left + 50, and if it is 80 wide the next starts at left + 130.
        for (int i = 0; i < items.size(); i++)
        {
            LegendItem item = items.get(i);
            item.offsetTo(clientArea.left + tmpWidth, clientArea.top);

            tmpWidth += item.width();
        }
    }

    @Override
    public void onCalculateSize(SizeF availableSize)
    {
        if (isVisible())
        {
            items.clear();

            float totalWidth = 0;
            float totalHeight = 0;

            List<Series> seriesList = chart.getSeries().getSeriesList();

            for (Series series : seriesList)
            {
                LegendItem item = new LegendItem(this, series);
                item.onCalculateSize(availableSize);

                items.add(item);

                totalWidth += item.width();
                totalHeight = Math.max(totalHeight, item.height());
            }

            // Every entry gets the tallest entry's height so markers and labels line up along the
            // row.
            for (LegendItem item : items)
            {
                item.setSize(new SizeF(item.width(), totalHeight));
            }

            // On overflow the legend keeps its full unclamped width so it can be scrolled, and
            // maxWidth records the visible width; otherwise the size is clamped to what is
            // available.
            if (totalWidth > availableSize.width())
            {
                isLegendSlide = true;
                maxWidth = availableSize.width();

                setSize(new SizeF(totalWidth, totalHeight));
            }
            else
            {
                isLegendSlide = false;

                setSize(getBestSize(new SizeF(totalWidth, totalHeight), availableSize));
            }
        }
        else
        {
            setSize(new SizeF());
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        if (isVisible())
        {
            for (LegendItem item : items)
            {
                item.onDraw(canvas);
            }
        }
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
        chart.onPropertyChanged();
    }

    private SizeF getBestSize(SizeF size, SizeF available)
    {
        float width = Math.min(size.width(), available.width());
        float height = Math.min(size.height(), available.height());

        return new SizeF(width, height);
    }

    /**
     * A positive distanceX moves the row left. With a legend width of 500 and maxWidth of 300,
     * slideX stays in [-200, 0]: from 0 a drag of 30 gives -30, and one of -50 is clamped back to
     * 0.
     */
    public void scrollLegend(float distanceX)
    {
        slideX -= distanceX;

        if (slideX > 0)
        {
            slideX = 0;
        }

        if (slideX < -width() + maxWidth)
        {
            slideX = -width() + maxWidth;
        }
    }
}
