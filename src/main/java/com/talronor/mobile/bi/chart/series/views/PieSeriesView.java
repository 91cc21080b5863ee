/*
 * Renders a series as a pie chart and turns taps into the rotation that centres a slice under a
 * fixed indicator. Each point's tag is read as a Double fraction of the circle, so 0.25 becomes a
 * 90-degree slice. createPaintCommand lays slices out from the area's roll angle, while the
 * selection and rotation helpers lay them out from zero and compare against the area's indicator
 * position. getPieOval rebuilds the square pie bounds from the current area bounds each time it is
 * called, so painting and hit-testing use the same geometry.
 */
package com.talronor.mobile.bi.chart.series.views;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.R;
import com.talronor.mobile.bi.chart.drawing.SizeScaler;
import com.talronor.mobile.bi.chart.drawing.WrapTextProperties;
import com.talronor.mobile.bi.chart.drawing.commands.BoundedCirclePaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.ContainerPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.SolidArcPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.WrapTextPaintCommand;
import com.talronor.mobile.bi.chart.palette.PaletteRepository;
import com.talronor.mobile.bi.chart.series.InvalidSeriesDataType;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.SeriesPoint;
import com.talronor.mobile.bi.chart.series.area.PieSeriesAreaView;
import com.talronor.mobile.bi.chart.series.label.PieSeriesPointIndicator;
import com.talronor.mobile.bi.chart.sound.SoundManager;

public class PieSeriesView extends SeriesView {
    /**
     * Inset in pixels around the pie and inside the invalid-data text, scaled from 5 units.
     */
    private int PADDING = SizeScaler.inst().getScaledSizeInt(5.0f);
    /**
     * Holds -1 until the first valid paint, so no sound plays on the first paint.
     */
    private int lastSelectedPortionIndex = -1;
    private PieSeriesAreaView area;
    private PieSeriesPointIndicator indicator;
    private RectF pieOval;

    public PieSeriesView(Series series, PieSeriesAreaView area) {
        super(series, SeriesViewType.PIE, area);
        this.area = area;

        indicator = new PieSeriesPointIndicator(this, series);
    }

    @Override
    public PaintCommand createPaintCommand() {
        if (!getSeries().isInvalidData()) {
            final ContainerPaintCommand command = new ContainerPaintCommand();
            RectF bounds = getPieOval();

            // Slices are laid out from the area's current roll angle, and each one sweeps its tag
            // fraction times 360 degrees.
            float startAngle = area.getRollAngle();
            for (int i = 0; i < getSeries().getPointCount(); i++) {
                SeriesPoint point = getSeriesPoint(i);
                command.addCommand(new SolidArcPaintCommand(bounds, startAngle, getFloatFromTag(point), getPortionColor(i)));
                startAngle += getFloatFromTag(point);
            }

            command.addCommand(createBorder(bounds));
            command.addCommand(indicator.createPaintCommand());

            // The sound plays only when the selected slice has changed since the previous valid
            // paint.
            if ((lastSelectedPortionIndex != getSelectedPortionIndex()) && lastSelectedPortionIndex != -1) {
                SoundManager.inst().play();
            }
            lastSelectedPortionIndex = getSelectedPortionIndex();

            return command;
        } else {
            return createInvalidDataMsg(getSeries().getIvalidSeriesDataType(), getSeriesAreaViewBounds());
        }
    }

    /**
     * The pie is a square whose side is the area's height (horizontal) or width (vertical), minus
     * padding on both sides. For example, a 300-pixel-high horizontal area gives a 290-pixel
     * square pinned to the top-left. A vertical layout pins the square to the bottom-left.
     */
    public RectF getPieOval() {
        float width;
        RectF bounds = getSeriesAreaViewBounds();
        if(area.isHorizontal()) {
            width = bounds.height() - PADDING * 2;
            pieOval = new RectF(bounds.left + PADDING, bounds.top + PADDING,
                    bounds.left + PADDING + width,
                    bounds.top + PADDING + width);
        } else {
            width = bounds.width() - PADDING * 2;
            pieOval = new RectF(bounds.left + PADDING, bounds.bottom - PADDING - width,
                    bounds.left + PADDING + width,
                    bounds.bottom - PADDING);
        }

        return pieOval;
    }

    public float getAdjustedAngle(float x, float y) {

        RectF pieOval = getPieOval();
        float portion;
        // A negative coordinate means there is no touch point, so the slice already under the
        // indicator is re-centred.
        if (x < 0 || y < 0) {
            portion = getAdjustedAngle(area.getIndicatorPos());
        } else {
            // A tap in the centre steps to the next slice. Any other tap selects the slice under
            // the touch angle.
            if (isTouchOnCenter(x, y, pieOval)) {
                portion = getNextPiePortion();
            } else {
                float angle = area.getTouchAngle(x, y, pieOval.centerX(), pieOval.centerY());
                float indicatorPos = area.getIndicatorPos(angle);
                portion = getAdjustedAngle(indicatorPos);
            }
        }
        return portion;
    }

    private boolean isTouchOnCenter(float x, float y, RectF pieOval) {
        RectF centerRect;
        // The hit box is a square with half-side 10% of the pie width. A 200-pixel pie gives a
        // 40-by-40 box around the centre.
        float center = pieOval.width()*0.1f;
        centerRect = new RectF(pieOval.centerX() - center, pieOval.centerY() - center, pieOval.centerX() + center, pieOval.centerY() + center);
        return centerRect.contains(x, y);
    }

    private float getNextPiePortion() {
        int selectedPortion = getSelectedPortionIndex();
        selectedPortion++;

        // Stepping past the last slice wraps back to the first.
        if(selectedPortion == getSeries().getPointCount()) {
            selectedPortion = 0;
        }

        return getAdjustedToPosAngle(selectedPortion);
    }

    public float getAdjustedToPosAngle(int selectedPortion) {
        float portionAngel = getPortionAngleFromIndex(selectedPortion);
        return getAdjustedAngle(portionAngel);
    }

    public float getAdjustedToArg(String selectedArg) {
        float portionAngel = getPortionAngleFromArg(selectedArg);
        return getAdjustedAngle(portionAngel);
    }

    // Rotation that brings the middle of the portion containing indicatorPos under the indicator, kept within [-180, 180].
    private float getAdjustedAngle(float indicatorPos) {
        // Example: slices of 90, 180 and 90 degrees with indicatorPos 100 match the second slice,
        // whose centre is at 180. With the area's indicator at 270, this returns 90. If no slice
        // ends beyond indicatorPos, the loop finishes and the total angle is returned without
        // normalisation. A zero-degree slice never matches, so the search moves on to the next
        // slice.
        Series series = getSeries();
        float offset = 0;
        float centerAngle;
        float retAngle;
        int i = 0;
        while (i < series.getPointCount()) {
            SeriesPoint point = series.getPoint(i);
            float pointAngle = getPointAngle(point);
            if (offset + pointAngle > indicatorPos) {
                centerAngle = offset + pointAngle / 2.0f;
                retAngle = area.getIndicatorPos() - centerAngle;
                if(retAngle < -180) {
                    retAngle += 360.0f;
                } else if(retAngle > 180) {
                    retAngle -= 360.0f;
                }
                return retAngle;
            } else {
                offset += pointAngle;
            }
            i += 1;
        }

        return offset;
    }

    public int getSelectedPortionIndex() {
        Series series = getSeries();

        // An empty series reports index 0. So does an indicator position at or beyond the last
        // cumulative angle.
        if (series.getPointCount() == 0) {
            return 0;
        } else {
            float indicatorPos = area.getIndicatorPos();
            SeriesPoint point;
            float offset = 0;
            for (int i = 0; i < series.getPointCount(); i++) {
                point = series.getPoint(i);
                // Cumulative end angles are compared with the indicator position without adding
                // the roll angle. For example, 0.25 and 0.75 with the indicator at 120 selects
                // index 1.
                offset += getFloatFromTag(point);
                if (indicatorPos < offset) {
                    return i;
                }
            }
            return 0;
        }
    }

    public String getSelectedPortionArgName() {
        int selectedPortion = getSelectedPortionIndex();
        final SeriesPoint point = getSeries().getPoint(selectedPortion);

        // A null point from the series gives a null name, not an exception.
        return point == null ? null : point.getArgument().toString();
    }

    public float getPortionAngleFromArg(String selectedArg) {
        Series series = getSeries();
        SeriesPoint point;
        for (int i = 0; i < series.getPointCount(); i++) {
            point = series.getPoint(i);
            if (point.getArgument().toString().equals(selectedArg)) {
                return getPortionAngleFromIndex(i);
            }
        }

        // An argument that matches no point falls back to the start angle of the last slice. If
        // the series is empty, the index is -1, the loop is skipped, and the result is 0.
        return getPortionAngleFromIndex(series.getPointCount() - 1);
    }

    /**
     * Returns the start angle of a slice as the sum of the angles before it. Fractions 0.25 and
     * 0.5 give 90 for index 1. An index equal to the point count gives the total of all slices. An
     * index above the count gives 0.
     */
    public float getPortionAngleFromIndex(int selectedPortion) {
        Series series = getSeries();
        SeriesPoint point;
        float startAngle = 0.0f;

        if (selectedPortion > series.getPointCount()) {
            return startAngle;
        }

        for (int i = 0; i < selectedPortion; i++) {
            point = series.getPoint(i);
            startAngle += getPointAngle(point);
        }

        return startAngle;
    }

    public SeriesPoint getSelectedPortionPoint() {
        Series series = getSeries();
        if (series.getPointCount() == 0) {
            return null;
        } else {
            int selectedPortionIndex = getSelectedPortionIndex();
            return series.getPoint(selectedPortionIndex);
        }
    }

    public float getPointAngle(SeriesPoint point) {
        return (Float.valueOf(((Double) point.getTag()).floatValue()) * 360);
    }

    private PaintCommand createBorder(RectF bounds) {
        // Semi-transparent black ring. Its two size arguments are 95% and 11% of the pie radius.
        int color = Color.argb(100, 0, 0, 0);
        return new BoundedCirclePaintCommand(bounds.centerX(), bounds.centerY(),
                (bounds.width() / 2) * 0.95f,
                color,
                (bounds.width() / 2) * 0.11f);
    }

    private PaintCommand createInvalidDataMsg(InvalidSeriesDataType invalidSeriesDataType, RectF bounds) {
        final ContainerPaintCommand command = new ContainerPaintCommand();
        final PaintCommand title = indicator.createSeriesNameText();
        command.addCommand(title);

        // Line height is the reference text height plus padding. The line limit is how many such
        // lines fit in the area, so 300 pixels at 30 per line allows 10.
        float textHigh = indicator.getRefArgHighBound().height() + PADDING;
        int maxLine = (int) (bounds.height() / textHigh);
        WrapTextProperties prop = new WrapTextProperties(WrapTextProperties.WrapTextGravity.CENTER, bounds.width(), textHigh, maxLine, PADDING, new PointF(bounds.centerX(), bounds.centerY()), " ");

        final PaintCommand invalidText = new WrapTextPaintCommand(prop, getInvalidDataMsg(invalidSeriesDataType), indicator.getSeriesTextProps());
        command.addCommand(invalidText);

        return command;
    }

    private String getInvalidDataMsg(InvalidSeriesDataType aInvalidSeriesDataType){
        final int resId;
        // Negative-value and no-value errors have their own messages. Every other invalid type
        // shares a generic one.
        if (aInvalidSeriesDataType == InvalidSeriesDataType.PIE_INVALID_VALUES) {
            resId = R.string.chart_pie_invalid_data_neg_value;
        } else if (aInvalidSeriesDataType == InvalidSeriesDataType.NO_VALUES) {
            resId = R.string.chart_pie_invalid_data_no_values;
        } else {
            resId = R.string.chart_pie_invalid_data_others;
        }

        return area.getContext().getString(resId);
    }

    private int getPortionColor(final int aIndex) {
        // Slice colours come from the current palette by slice index, not from the series' own
        // palette entry.
        return PaletteRepository.instance().getCurrentPalette().getEntry(aIndex).getColor();
    }

    /**
     * Same conversion as getPointAngle: the Double tag fraction times 360 gives degrees.
     */
    private float getFloatFromTag(SeriesPoint point) {
        return (360 * Float.valueOf(((Double) point.getTag()).floatValue()));
    }
}
