/*
 * Builds one legend entry: a gradient-filled marker box followed by the series name. The name and
 * palette color are copied from the series at construction, onCalculateSize measures the entry,
 * and onDraw builds the marker and label from the current bounds, so the entry must be sized and
 * positioned first. Legend later overrides the measured height with the tallest entry's.
 */
package com.talronor.mobile.bi.chart.legend;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.ChartElement;
import com.talronor.mobile.bi.chart.drawing.GradientMode;
import com.talronor.mobile.bi.chart.drawing.SizeF;
import com.talronor.mobile.bi.chart.drawing.SizeScaler;
import com.talronor.mobile.bi.chart.drawing.TextMeasurer;
import com.talronor.mobile.bi.chart.drawing.commands.BoundedTextPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.ContainerPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.GradientRectanglePaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.series.Series;

public class LegendItem extends ChartElement
{
    public static final int DEFAULT_LEGEND_ITEM_PADDING = 10;

    /**
     * Scaled once when the class loads.
     */
    public static final int MARKER_WIDTH = SizeScaler.inst().getScaledSizeInt(30);
    public static final int MARKER_OFFSET = 1;

    private Legend legend;
    private String seriesName;
    private int seriesColor;

    public LegendItem(Legend legend, Series series)
    {
        this.legend = legend;
        this.seriesName = series.getName();
        this.seriesColor = series.getPaletteEntry().getColor();
        setPadding(DEFAULT_LEGEND_ITEM_PADDING);
    }

    @Override
    public void onCalculateSize(SizeF availableSize)
    {
        RectF textSize = TextMeasurer.measureText(seriesName, legend.getTextProperties());
        SizeF itemSize = new SizeF(textSize);
        // Width adds the marker, padding on both sides and the marker offset; height adds top and
        // bottom padding. A 50 by 16 label with a 30-wide marker gives 50 + 30 + 20 + 1 = 101 by
        // 36.
        itemSize.incWidth(MARKER_WIDTH + DEFAULT_LEGEND_ITEM_PADDING * 2 + MARKER_OFFSET);
        itemSize.incHeight(DEFAULT_LEGEND_ITEM_PADDING * 2);

        setSize(getBestSize(itemSize, availableSize));
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        ContainerPaintCommand container = new ContainerPaintCommand();
        container.addCommand(createMarkerPaintCommand());
        container.addCommand(createTextPaintCommand());
        container.execute(canvas);
    }

    protected PaintCommand createMarkerPaintCommand()
    {
        // The marker box spans the padded height of the entry, so its height follows whatever
        // height Legend assigned.
        RectF rect = new RectF(getLeft() + DEFAULT_LEGEND_ITEM_PADDING,
                getTop() + DEFAULT_LEGEND_ITEM_PADDING,
                getLeft() + DEFAULT_LEGEND_ITEM_PADDING + MARKER_WIDTH,
                getBottom() - DEFAULT_LEGEND_ITEM_PADDING);

        return new GradientRectanglePaintCommand(rect, getGradientColor(seriesColor), seriesColor, GradientMode.HORIZONTAL);
    }

    protected PaintCommand createTextPaintCommand()
    {
        // The label starts just past the marker and its offset and reaches the entry's right edge.
        RectF rect = new RectF(getLeft() + DEFAULT_LEGEND_ITEM_PADDING + MARKER_WIDTH + MARKER_OFFSET,
                getTop() + DEFAULT_LEGEND_ITEM_PADDING,
                getRight(),
                getBottom() - DEFAULT_LEGEND_ITEM_PADDING);

        return new BoundedTextPaintCommand(seriesName, rect, legend.getTextProperties());
    }

    protected SizeF getBestSize(SizeF size, SizeF maxSize)
    {
        float width = Math.min(size.width(), maxSize.width());
        float height = Math.min(size.height(), maxSize.height());

        return new SizeF(width, height);
    }

    private int getGradientColor(int color)
    {
        // Only alpha changes: integer halving turns 255 into 127, so the marker's gradient runs
        // between a half-transparent and the full series color.
        int alpha = Color.alpha(color) / 2;
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return Color.argb(alpha, red, green, blue);
    }
}
