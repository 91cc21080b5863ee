/*
 * Builds the paint commands for a pie chart's selection overlay: a gradient arrow made of two
 * triangles, placed beside the pie in horizontal layout or above it in vertical layout, plus text
 * describing the selected slice. createPaintCommand puts the arrow and the description into one
 * container, and the description stays empty while the view reports no selected point. Text layout
 * works from the area's clip bounds and from "Hj" reference heights measured once in the
 * constructor, so rows stack by fixed offsets instead of each string's own height.
 * argumentTextProps is recolored on every build with the palette color of the selected slice.
 */
package com.talronor.mobile.bi.chart.series.label;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.R;
import com.talronor.mobile.bi.chart.drawing.GradientMode;
import com.talronor.mobile.bi.chart.drawing.TextMeasurer;
import com.talronor.mobile.bi.chart.drawing.TextProperties;
import com.talronor.mobile.bi.chart.drawing.WrapTextProperties;
import com.talronor.mobile.bi.chart.drawing.commands.ContainerPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.GradientPolygonPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PositionedTextPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.SolidCirclePaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.TextPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.WrapTextPaintCommand;
import com.talronor.mobile.bi.chart.drawing.shapes.LineStrip;
import com.talronor.mobile.bi.chart.drawing.shapes.Polygon;
import com.talronor.mobile.bi.chart.palette.PaletteRepository;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.SeriesPoint;
import com.talronor.mobile.bi.chart.series.area.PieSeriesAreaView;
import com.talronor.mobile.bi.chart.series.views.PieSeriesView;
import com.talronor.mobile.bi.chart.util.ThemeUtils;

import java.text.DecimalFormat;

public class PieSeriesPointIndicator {

    private final float ARGUMENT_TEXT_SIZE = 21;
    private final float VALUE_TEXT_SIZE = 16;
    private int pointDrawed;
    public static final float PADDING = 5;

    private PieSeriesView pieSeriesview;
    private PieSeriesAreaView area;
    private Series series;

    private TextProperties seriesTextProps;
    private TextProperties valueTextProps;
    private TextProperties argumentTextProps;
    private TextProperties totalValueTextProps;

    /**
     * Groups digits in threes and keeps at most two fraction digits, with symbols from the default
     * locale; for example 1234567.891 becomes 1,234,567.89 and 5.0 becomes 5 where comma and
     * period are the symbols.
     */
    private DecimalFormat decimalFormatter = new DecimalFormat("###,###,###,###,##0.##");

    private int TEXT_COLOR;

    /**
     * Heights measured from "Hj", which has both an ascender and a descender, serve as the row
     * pitch so rows do not shift with the glyphs of each string.
     */
    private RectF refArgHighBound;
    private RectF refValueHighBound;

    /**
     * The series area is cast to PieSeriesAreaView, so a view with any other area type throws
     * ClassCastException here. The total value text is white because it is drawn over the dark
     * circle from createTotalValueText.
     */
    public PieSeriesPointIndicator(PieSeriesView pieSeriesview, Series series) {
        this.pieSeriesview = pieSeriesview;
        this.area = (PieSeriesAreaView) pieSeriesview.getSeriesAreaView();
        this.series = series;

        TEXT_COLOR = ThemeUtils.getColor(area.getContext(), R.attr.chart_text_color);
        valueTextProps = new TextProperties(TEXT_COLOR, VALUE_TEXT_SIZE);
        totalValueTextProps = new TextProperties(Color.WHITE, VALUE_TEXT_SIZE);
        argumentTextProps = new TextProperties(TEXT_COLOR, ARGUMENT_TEXT_SIZE);
        seriesTextProps = new TextProperties(TEXT_COLOR, ARGUMENT_TEXT_SIZE);

        refArgHighBound = TextMeasurer.measureText("Hj", argumentTextProps);
        refValueHighBound = TextMeasurer.measureText("Hj", valueTextProps);
    }

    /**
     * The arrow is added before the description. An expendPixels of 0 gives the arrow at its base
     * size.
     */
    public PaintCommand createPaintCommand() {
        RectF clip = area.getSeriesAreaClipBounds();
        ContainerPaintCommand command = new ContainerPaintCommand();

        command.addCommand(createPiePortionIndicator(clip, Color.argb(255, 50, 50, 50), Color.argb(255, 100, 100, 100), 0));
        command.addCommand(getPortionDescription(clip));

        return command;
    }

    /**
     * Looks up the palette entry at the selected portion index, so the argument text takes the
     * same index-based color as its slice.
     */
    private int getSelectedPortionColor() {
        int selectedPortionIndex = pieSeriesview.getSelectedPortionIndex();
        return PaletteRepository.instance().getCurrentPalette().getEntry(selectedPortionIndex).getColor();
    }

    /**
     * The gradient runs across the arrow's axis: the horizontal layout uses a vertical gradient
     * and the vertical layout a horizontal one. expendPixels pushes the points outward.
     */
    private PaintCommand createPiePortionIndicator(RectF clip, int color1, int color2, int expendPixels) {
        boolean isHorOrient = area.isHorizontal();
        Polygon[] indicatorShape = getIndicatorPolygon(clip, expendPixels);

        ContainerPaintCommand command = new ContainerPaintCommand();
        GradientMode mode = isHorOrient ? GradientMode.VERTICAL : GradientMode.HORIZONTAL;
        command.addCommand(new GradientPolygonPaintCommand(indicatorShape[0], color1, color2, mode));
        command.addCommand(new GradientPolygonPaintCommand(indicatorShape[1], color1, color2, mode));

        return command;
    }

    // Two triangles sharing the center edge, together forming the arrow pointing at the selected portion.
    private Polygon[] getIndicatorPolygon(RectF clip, int expendPixels) {
        // The pie is taken to fill a square of side clip.height() at the left (horizontal) or
        // clip.width() at the bottom (vertical). With a horizontal clip of 800x400 the tip is
        // (360,200), the back (420,200) and the corners (420,180) and (420,220). With a vertical
        // clip of 400x800 the tip is (200,440), below the back at (200,380), so the arrow points
        // down at the pie.
        boolean isHorOrient = area.isHorizontal();
        PointF centerPoint = null;

        if (isHorOrient) {
            centerPoint = new PointF(clip.height() * 0.9f - expendPixels, clip.centerY());
        } else {
            centerPoint = new PointF(clip.centerX(), clip.height() - clip.width() * 0.9f + expendPixels);
        }

        PointF centerBackPoint;
        if (isHorOrient) {
            centerBackPoint = new PointF(clip.height() * 1.05f + expendPixels, clip.centerY());
        } else {
            centerBackPoint = new PointF(clip.centerX(), clip.height() - clip.width() * 1.05f - expendPixels);
        }
        PointF leftPoint;
        if (isHorOrient) {
            leftPoint = new PointF(clip.height() * 1.05f + expendPixels, clip.centerY() - clip.height() * 0.05f - expendPixels);
        } else {
            leftPoint = new PointF(0.45f * clip.width() - expendPixels, clip.height() - clip.width() * 1.05f - expendPixels);
        }
        PointF downPoint;
        if (isHorOrient) {
            downPoint = new PointF(clip.height() * 1.05f + expendPixels, clip.centerY() + clip.height() * 0.05f + expendPixels);
        } else {
            downPoint = new PointF(0.55f * clip.width() + expendPixels, clip.height() - clip.width() * 1.05f - expendPixels);
        }

        // Both triangles share the tip-to-back edge, so each half gets its own gradient command
        // but together they read as one arrow.
        LineStrip upTriangePoints = new LineStrip();
        upTriangePoints.add(centerPoint);
        upTriangePoints.add(centerBackPoint);
        upTriangePoints.add(leftPoint);

        LineStrip downTriangePoints = new LineStrip();
        downTriangePoints.add(centerPoint);
        downTriangePoints.add(centerBackPoint);
        downTriangePoints.add(downPoint);

        Polygon polyList[] = new Polygon[]{new Polygon(upTriangePoints), new Polygon(downTriangePoints)};

        return polyList;
    }

    /**
     * Returns an empty container when nothing is selected, so the caller can add the result
     * without a check. The total value is centered on the pie oval, not the clip.
     */
    private PaintCommand getPortionDescription(RectF clip) {
        boolean isHorOrient = area.isHorizontal();
        ContainerPaintCommand command = new ContainerPaintCommand();

        SeriesPoint seriesPoint = pieSeriesview.getSelectedPortionPoint();

        if (seriesPoint != null) {

            RectF pieOval = area.getPieOval();

            command.addCommand(createSeriesNameText());
            command.addCommand(createArgumentText(seriesPoint, isHorOrient, clip));
            command.addCommand(createPercentText(seriesPoint, isHorOrient, clip));
            command.addCommand(creatValueText(seriesPoint, isHorOrient, clip));
            command.addCommand(createTotalValueText(isHorOrient, pieOval));
        }

        return command;
    }

    /**
     * Horizontal layout right-aligns the name in the top-right corner; vertical layout centers it
     * at the top. A name wider than its space is wrapped to at most two lines. The space is the
     * clip width minus the pie oval width when horizontal, e.g. 800 - 400 = 400 for a 450-wide
     * name, and the full clip width when vertical.
     */
    public PaintCommand createSeriesNameText() {
        String seriesName = series.getName();
        boolean isHorOrient = area.isHorizontal();

        RectF clip = area.getSeriesAreaClipBounds();
        RectF pieOval = area.getPieOval();

        RectF textBound = TextMeasurer.measureText(seriesName, seriesTextProps);

        PointF upPoint;
        if (isHorOrient) {
            upPoint = new PointF(clip.right - textBound.width() - PADDING, clip.top + textBound.height() + PADDING);
        } else {
            upPoint = new PointF(clip.centerX() - textBound.width() / 2, clip.top + PADDING + refArgHighBound.height());
        }

        int maxLine = 2;
        TextPaintCommand command;
        if (isHorOrient && textBound.width() > clip.width() - pieOval.width()) {
            // The wrapped anchor is the right edge, not the text start, because RIGHT gravity
            // aligns the lines against it.
            PointF upPoint1 = new PointF(clip.right - PADDING, clip.top + textBound.height() + PADDING);
            WrapTextProperties prop = new WrapTextProperties(WrapTextProperties.WrapTextGravity.RIGHT, clip.width() - pieOval.width(),
                    refArgHighBound.height() + PADDING, maxLine, PADDING, upPoint1, " - ");
            command = new WrapTextPaintCommand(prop, seriesName, seriesTextProps);
        } else if (!isHorOrient && textBound.width() > clip.width()) {
            // The anchor moves back to the center x because CENTER gravity centers each line on
            // it.
            upPoint = new PointF(clip.centerX(), clip.top + PADDING + refArgHighBound.height());
            WrapTextProperties prop = new WrapTextProperties(WrapTextProperties.WrapTextGravity.CENTER, clip.width(),
                    refArgHighBound.height() + PADDING, maxLine, PADDING, upPoint, " - ");
            command = new WrapTextPaintCommand(prop, seriesName, seriesTextProps);
        } else {
            command = new PositionedTextPaintCommand(seriesName, upPoint, seriesTextProps);
        }

        return command;
    }

    /**
     * Horizontal: x = 1.1 * height sits just past the arrow's back at 1.05 * height, at mid
     * height. Vertical: the text goes on the third reference row, below the series name's up to
     * two lines.
     */
    private PaintCommand createArgumentText(SeriesPoint point, boolean isHorOrient, RectF clip) {
        String argumentText = point.getArgument().toString();

        PointF position;
        if (isHorOrient) {
            position = new PointF(clip.height() * 1.1f, clip.height() * 0.5f);
        } else {
            position = new PointF(clip.left + PADDING, clip.top + PADDING * 2 + refArgHighBound.height() * 3);
        }

        // Mutates the shared argumentTextProps on every call, so the color always follows the
        // current selection.
        argumentTextProps.setColor(getSelectedPortionColor());
        return new PositionedTextPaintCommand(argumentText, position, argumentTextProps);
    }

    private PaintCommand createPercentText(SeriesPoint point, boolean isHorOrient, RectF clip) {
        String formatedPercent = getPercentFormated(point);

        PointF position;
        if (isHorOrient) {
            // Horizontal rows stack down from the argument: one argument row, padding, then one
            // value row.
            position = new PointF(clip.height() * 1.1f, clip.height() * 0.5f + refArgHighBound.height() + PADDING + refValueHighBound.height());
        } else {
            // In vertical layout percent and value share this baseline, with the percent at the
            // left and the value right-aligned at the right.
            position = new PointF(clip.left + PADDING, clip.top + PADDING * 3 + refArgHighBound.height() * 3 + refValueHighBound.height());
        }

        return new PositionedTextPaintCommand(formatedPercent, position, valueTextProps);
    }

    private PaintCommand creatValueText(SeriesPoint point, boolean isHorOrient, RectF clip) {
        String valueText = getValueFormated(point);
        RectF valueBound = TextMeasurer.measureText(valueText, valueTextProps);

        PointF position;
        if (isHorOrient) {
            position = new PointF(clip.height() * 1.1f, clip.height() * 0.5f + refArgHighBound.height() + PADDING * 2 + refValueHighBound.height() * 2);
        } else {
            // Subtracting the measured width right-aligns the value against the clip's right
            // padding.
            position = new PointF(clip.right - PADDING - valueBound.width(), clip.top + PADDING * 3 + refArgHighBound.height() * 3 + refValueHighBound.height());
        }

        return new PositionedTextPaintCommand(valueText, position, valueTextProps);
    }

    /**
     * The parameter named clip receives the pie oval. The radius is width/2 + 20 for text narrower
     * than 200 (e.g. 80 gives 60), and width * 0.6 otherwise (e.g. 300 gives 180).
     */
    private PaintCommand createTotalValueText(boolean isHorOrient, RectF clip) {
        ContainerPaintCommand command = new ContainerPaintCommand();
        String valueText = decimalFormatter.format(series.getSeriesTotalValue());
        RectF valueBound = TextMeasurer.measureText(valueText, totalValueTextProps);

        int color = Color.argb(100, 0, 0, 0);
        int centerCircleSize = (int) (valueBound.width() * 0.1f < 20 ? valueBound.width() / 2f + 20 : valueBound.width() * 0.6f);
        command.addCommand(new SolidCirclePaintCommand(clip.centerX(), clip.centerY(), centerCircleSize, color));

        // Shifts left by half the text width and down by half its height to place the string over
        // the oval's center.
        PointF centerPoint = new PointF(clip.centerX() - valueBound.width() / 2, clip.centerY() + valueBound.height() / 2);
        command.addCommand(new PositionedTextPaintCommand(valueText, centerPoint, totalValueTextProps));

        return command;
    }

    private String getValueFormated(SeriesPoint point) {
        return area.getContext().getString(R.string.chart_value) + " " + decimalFormatter.format(point.getValue());
    }

    /**
     * The tag is read as a fraction, e.g. 0.1234 gives 12.34%. A tag that is not a Double throws
     * ClassCastException, and a null tag throws NullPointerException when unboxed.
     */
    private String getPercentFormated(SeriesPoint point) {
        return area.getContext().getString(R.string.chart_percent) + " " + decimalFormatter.format((Double) point.getTag() * 100.0) + "%";
    }

    /**
     * Returns the same RectF measured in the constructor, not a copy.
     */
    public RectF getRefArgHighBound() {
        return refArgHighBound;
    }

    public RectF getRefValueHighBound() {
        return refValueHighBound;
    }

    public TextProperties getSeriesTextProps() {
        return seriesTextProps;
    }

    public int getPointDrawed() {
        return pointDrawed;
    }
}
