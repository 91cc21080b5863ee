/*
 * Draws a comparison label between two positions in an XY series area: a line at each coordinate,
 * then a rounded box holding both points' arguments and the change in value as an amount and a
 * percentage. setCoords must run before createPaintCommand. Each coordinate is turned into a point
 * index of the area's currently shown series to fetch its value and argument. The box and second
 * line take their color from the direction of change: the negative color for a fall, the positive
 * color for a rise, the pad color when equal.
 */
package com.talronor.mobile.bi.chart.series.label;

import android.graphics.PointF;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.R;
import com.talronor.mobile.bi.chart.drawing.SizeF;
import com.talronor.mobile.bi.chart.drawing.commands.ContainerPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PositionedTextPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.SolidRoundRectanglePaintCommand;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.SeriesPoint;
import com.talronor.mobile.bi.chart.series.area.XYSeriesAreaView;
import com.talronor.mobile.bi.chart.util.ThemeUtils;

public class SeriesPointsDifferenceLabel extends SeriesPointLabel {
	private float coord1;
	private float coord2;

	public SeriesPointsDifferenceLabel(XYSeriesAreaView area) {
		super(area);
	}

	public void setCoords(float coord1, float coord2) {
		// Both assignments read the unchanged parameters, so coord1 always ends as the smaller
		// one, e.g. setCoords(80, 20) stores 20 and 80.
		this.coord1 = coord1 > coord2 ? coord2 : coord1;
		this.coord2 = coord1 > coord2 ? coord1 : coord2;
	}

	public PaintCommand createPaintCommand() {
		ContainerPaintCommand commands = new ContainerPaintCommand();
		commands.addCommand(createLinePaintCommand(coord1, LINE_COLOR));
		commands.addCommand(createLinePaintCommand(coord2,
				getSecondLableColor()));

		RectF clip = area.getSeriesAreaClipBounds();
		String argumentText = createArgumentText();
		SizeF size = calculateBestSize(argumentText, argumentTextProps);

		String text = createDifferenceText();
		SizeF pointTextSize = calculateBestSize(text, pointTextProps);
		if (pointTextSize.width() > size.width()) {
			size = pointTextSize;
		}

		float top = clip.top + refArgTextSize.height() + 10;
		// Centers the box over the span between the coordinates, e.g. 100 and 300 with a width of
		// 80 gives x = 100 + (200 - 80) / 2 = 160, before clamping to a 5 pixel margin inside the
		// clip.
		float x = coord1 + (coord2 - coord1 - size.width()) / 2;
		if (x < clip.left + 5)
			x = clip.left + 5;
		if (size.width() < clip.width()
				&& x + size.width() > clip.right - 5)
			x = clip.right - size.width() - 5;
		// A box wider than the clip overrides the right-edge clamp and is pinned to the left
		// margin, so its text starts inside the clip.
		if (size.width() + 5 > clip.width())
			x = clip.left + 5;
		float bottom = top + refPointTextSize.height() + 10;

		// The background reaches 5 pixels past the text on each side, and upward past the argument
		// baseline by its text height plus 5.
		commands.addCommand(new SolidRoundRectanglePaintCommand(new RectF(x
				- 5, top - refArgTextSize.height() - 5, x + size.width() + 5,
				bottom), getSecondLableColor(), 5, 5));
		argumentTextProps.setColor(TEXT_COLOR);
		commands.addCommand(new PositionedTextPaintCommand(argumentText,
				new PointF(x, top), argumentTextProps));
		// The difference line sits below the argument line, one point-text height plus 5 pixels
		// lower.
		top += refPointTextSize.height() + 5;
		pointTextProps.setColor(TEXT_COLOR);
		commands.addCommand(new PositionedTextPaintCommand(text, new PointF(x,
				top), pointTextProps));
		return commands;
	}
	
	private int getSecondLableColor() {
		float value1 = getPointValue(coord1);
		float value2 = getPointValue(coord2);
		if (value1 > value2)
			return ThemeUtils.getColor(area.getContext(), R.attr.chart_indicator_neg_color);
		else if (value1 == value2)
			return getPadColor();
		else
			return ThemeUtils.getColor(area.getContext(), R.attr.chart_indicator_pos_color);
	}
	
	/**
	 * A missing point or a null value counts as 0, which getPercent handles without dividing.
	 */
	private float getPointValue(float coord) {
		Series series = area.getActualShowedSeries();
		int index = getArgumentIndex(coord);
		SeriesPoint point = series.getPoint(index);
		
		return (point == null || point.getValue() == null) ? 0 : point.getValue().floatValue();
	}
	
	private String getPointArgument(float coord) {
		Series series = area.getActualShowedSeries();
		int index = getArgumentIndex(coord);
		SeriesPoint point = series.getPoint(index);

		if (point == null)
			return "";
		return point.getArgument() == null ? ""
				: point.getArgument().toString();
	}
	
	private String createArgumentText() {
		return getPointArgument(coord1) + " - " + getPointArgument(coord2);
	}
	
	private String createDifferenceText() {
		float value1 = getPointValue(coord1);
		float value2 = getPointValue(coord2);
		// The change is the second value minus the first, e.g. 75 then 50 gives -25 and about
		// -33.3 percent.
		return format(value2 - value1) + " : " + format(getPercent(value1, value2)) + "%";
	}
	
	/**
	 * A zero start gives 100, a zero end gives -100 from a positive start and 100 from a negative
	 * one, and both zero give 0, so there is no division
	 * by zero. E.g. 50 to 75 gives 50.
	 */
	private float getPercent (float value1, float value2) {
		if (value1 == 0 && value2 == 0)
			return 0;
		else if (value1 == 0)
			return 100;
		else if (value2 == 0)
			return value1 > 0 ? -100 : 100;
		// Dividing by the absolute start keeps the sign of the change, e.g. -50 to -25 gives 25 /
		// 50 * 100 = 50, a rise.
		return (value2 - value1) / Math.abs(value1) * 100;
	}

}
