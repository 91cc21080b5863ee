/*
 * Draws a vertical crosshair at a horizontal coordinate over an XY series area, with a rounded pad
 * listing the argument name and each series' name and value at that argument. The coordinate comes
 * from setCoord, offset, adjustToNearest, or an argument index from setLabelPos that is turned
 * into a coordinate at the next createPaintCommand, using the area's layout at paint time. Nothing
 * is drawn while the coordinate is outside the clip's left and right edges. Subclasses can change
 * the pad color, row text and number format through protected hooks.
 */
package com.talronor.mobile.bi.chart.series.label;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.PointValueFormat;
import com.talronor.mobile.bi.chart.R;
import com.talronor.mobile.bi.chart.drawing.SizeF;
import com.talronor.mobile.bi.chart.drawing.SizeScaler;
import com.talronor.mobile.bi.chart.drawing.TextMeasurer;
import com.talronor.mobile.bi.chart.drawing.TextProperties;
import com.talronor.mobile.bi.chart.drawing.commands.ContainerPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PositionedTextPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.SolidLinePaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.SolidRoundRectanglePaintCommand;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.SeriesPoint;
import com.talronor.mobile.bi.chart.series.area.XYSeriesAreaView;
import com.talronor.mobile.bi.chart.util.ThemeUtils;

import java.util.List;

public class SeriesPointLabel {

    protected final float POINT_TEXT_SIZE = 10;
    protected final float ARGUMENT_TEXT_SIZE = 15;

    public static final float PADDING = 5;
    protected XYSeriesAreaView area;

    protected boolean visible;
    private float coord;

    protected int TEXT_COLOR;
    protected int LINE_COLOR;

    protected TextProperties pointTextProps;
    protected TextProperties argumentTextProps;

    protected SizeF refPointTextSize;
    protected SizeF refArgTextSize;
    /**
     * -1 means no argument index is waiting to be turned into a coordinate.
     */
    private int savedLabalePos = -1;

    public SeriesPointLabel(XYSeriesAreaView area) {
        this.area = area;
        coord = 0;
        visible = false;
        LINE_COLOR = TEXT_COLOR = ThemeUtils.getColor(area.getContext(), R.attr.chart_text_color);
        pointTextProps = new TextProperties(TEXT_COLOR, POINT_TEXT_SIZE);
        argumentTextProps = new TextProperties(TEXT_COLOR, ARGUMENT_TEXT_SIZE);

        // The "Hj" sizes give fixed row heights for the pad layout.
        refPointTextSize = calculateBestSize("Hj", pointTextProps);
        refArgTextSize = calculateBestSize("Hj", argumentTextProps);

    }

    public PaintCommand createPaintCommand() {

        if (savedLabalePos != -1) {
            updateCoord();
        }

        RectF clip = area.getSeriesAreaClipBounds();
        ContainerPaintCommand command = new ContainerPaintCommand();


        // The comparisons are strict, so a coordinate exactly on a clip edge draws nothing.
        if (coord > clip.left && coord < clip.right) {
            command.addCommand(createLinePaintCommand(coord, LINE_COLOR));

            int index = getArgumentIndex();

            String[][] pointsText = getSeriesAndPointsText(index);
            SizeF size = calculateBestSize(pointsText, pointTextProps);

            String[] argumentText = new String[]{getArgumentName(index)};
            SizeF argumentSize = calculateBestSize(argumentText, argumentTextProps);

            // The pad width is the larger of the widest series row and the argument name.
            if (argumentSize.width() > size.width())
                size = argumentSize;


            // top is the argument text's baseline; the pad reaches one argument row height plus
            // padding above it.
            float top = clip.top + refArgTextSize.height() + PADDING * 2;
            float left;

            // The pad goes right of the line when it fits, else pins to clip.left when there is
            // not room on the left, else goes left of the line. With a clip of 0..300, coord 250
            // and width 100: 350 is not under 300, and 100 is not over 250, so left = 145.
            if (coord + size.width() < clip.right) {
                left = coord + PADDING;
            } else if (size.width() > coord - clip.left) {
                left = clip.left;
            } else left = coord - size.width() - PADDING;


            // Each series row takes one point-row height plus padding, and one more padding closes
            // the pad.
            float bootom = top + pointsText.length * (refPointTextSize.height() + PADDING) + PADDING;
            command.addCommand(new SolidRoundRectanglePaintCommand(new RectF(left - PADDING, top - refArgTextSize.height() - PADDING,
                    left + size.width() + PADDING, bootom), getPadColor(), 5, 5));

            command.addCommand(new PositionedTextPaintCommand(getArgumentName(index), new PointF(left, top), argumentTextProps));

            for (String[] pointText : pointsText) {
                // top moves before drawing, so the first series row sits one row below the
                // argument baseline.
                top = top + refPointTextSize.height() + PADDING;
                command.addCommand(new PositionedTextPaintCommand(pointText[0], new PointF(left, top), pointTextProps));

                // Right-aligns the value to the pad's right edge, truncating the x to an int.
                int valueLeft = (int) (left + size.width() - TextMeasurer.measureText(pointText[1], pointTextProps).width());
                command.addCommand(new PositionedTextPaintCommand(pointText[1], new PointF(valueLeft, top), pointTextProps));
            }
        }

        return command;
    }

    protected int getPadColor() {
        return Color.argb(100, 180, 180, 180);
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Moves the line opposite to delta: an offset of 20 shifts it 20 to the left.
     */
    public void offset(float delta) {
        coord -= delta;
    }

    public void setCoord(float coord) {
        this.coord = coord;
    }

    /**
     * Resolving the index is deferred to the next createPaintCommand, so it uses the layout
     * current at that time.
     */
    public void setLabelPos(int labelPos) {
        savedLabalePos = labelPos;
        visible = true;
    }

    /**
     * Snaps to the nearest argument coordinate only when that coordinate is inside the clip;
     * otherwise coord stays unchanged.
     */
    public void adjustToNearest() {
        float nearestCord = area.getNearestCord(coord);
        if (nearestCord > area.getSeriesAreaClipBounds().left && nearestCord < area.getSeriesAreaClipBounds().right) {
            coord = area.getNearestCord(coord);
        }

    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    protected String getArgumentName(int argumentIndex) {
        return area.getArgumentName(argumentIndex);
    }

    protected int getArgumentIndex() {
        return getArgumentIndex(coord);
    }

    protected int getArgumentIndex(float coord) {
        return area.getArgumentIndexByCoord(coord);
    }

    public float getCoord() {
        return coord;
    }

    protected List<Series> getSeriesList() {
        return area.getSeriesList();
    }


    /**
     * The line spans the area's full bounds, not the clip, with a 1-unit width scaled by
     * SizeScaler.
     */
    protected PaintCommand createLinePaintCommand(float coord, int color) {
        RectF bounds = area.getBounds();
        PointF start = new PointF(coord, bounds.top);
        PointF stop = new PointF(coord, bounds.bottom);
        return new SolidLinePaintCommand(start, stop, color, SizeScaler.inst().getScaledSize(1));
    }


    protected String format(double value) {
        return PointValueFormat.getValueString(PointValueFormat.DECIMAL, value);
    }

    protected String[] getSeriesAndPointText(Series series, SeriesPoint point) {
        String[] tab =
                {series.getName() + ": ",
                        format(point.getValue())
                };
        return tab;
    }

    /**
     * Builds one row per series in list order, each as a name-with-colon and a formatted value.
     */
    protected String[][] getSeriesAndPointsText(int argumentIndex) {
        List<Series> series = getSeriesList();
        String[][] text = new String[series.size()][];

        for (int i = 0; i < series.size(); i++) {
            Series s = series.get(i);
            text[i] = getSeriesAndPointText(s, s.getPoint(argumentIndex));
        }

        return text;
    }

    /**
     * Measures name and value joined, so the width is the least needed to fit both side by side;
     * shorter rows show a gap because the value is right-aligned.
     */
    protected SizeF calculateBestSize(String[][] pointsText, TextProperties textProps) {
        float width = 0;
        float height = 0;

        for (String[] pointText : pointsText) {
            RectF bounds = TextMeasurer.measureText(pointText[0] + pointText[1], textProps);
            width = Math.max(width, bounds.width());
            height = Math.max(height, bounds.height());
        }

        return new SizeF(width, height);
    }

    protected SizeF calculateBestSize(String[] pointsText, TextProperties textProps) {
        float width = 0;
        float height = 0;

        for (String pointText : pointsText) {
            RectF bounds = TextMeasurer.measureText(pointText, textProps);
            width = Math.max(width, bounds.width());
            height = Math.max(height, bounds.height());
        }

        return new SizeF(width, height);
    }

    protected SizeF calculateBestSize(String pointText, TextProperties textProps) {
        float width = 0;
        float height = 0;

        RectF bounds = TextMeasurer.measureText(pointText, textProps);
        width = Math.max(width, bounds.width());
        height = Math.max(height, bounds.height());


        return new SizeF(width, height);
    }

    /**
     * Clears the pending index so later setCoord or offset calls are not overwritten on the next
     * paint.
     */
    private void updateCoord() {
        setCoord(area.getCoordByArgumentIndex(savedLabalePos));
        setVisible(true);
        savedLabalePos = -1;
    }
}
