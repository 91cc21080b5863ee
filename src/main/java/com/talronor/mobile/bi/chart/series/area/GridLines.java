/*
 * Builds the paint commands for an XY area's grid. For each enabled kind of line, it asks the
 * diagram for the values where lines go. It then draws one full-width horizontal or full-height
 * vertical line per value, converting each value to a pixel through the area. Only major
 * horizontal lines are on by default, and the setters change which kinds the next
 * createPaintCommand call draws. Pixel positions are read from the area when the commands are
 * created, so they match the bounds at that moment.
 */
package com.talronor.mobile.bi.chart.series.area;

import android.graphics.PointF;

import com.talronor.mobile.bi.chart.R;
import com.talronor.mobile.bi.chart.diagram.XYDiagram;
import com.talronor.mobile.bi.chart.drawing.DashStyle;
import com.talronor.mobile.bi.chart.drawing.commands.ContainerPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.DashedLinePaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.util.ThemeUtils;

public class GridLines {
	public static final float MINOR_LINES_THICKNESS = 0.5f;

	public static final float MAJOR_LINES_THICKNESS = 0.5f;

	/**
	 * Read from the theme's chart_grid_line_color attribute in the constructor; minor lines reuse
	 * the same color.
	 */
	public final int MAJOR_LINES_COLOR;

	public final int MINOR_LINES_COLOR;

	private XYSeriesAreaView area;

	private boolean majorHorzLines;

	private boolean minorHorzLines;

	private boolean majorVertLines;

	private boolean minorVertLines;
	
	private DashStyle dashStyle;
	
	private XYDiagram diagram;

	public GridLines(XYSeriesAreaView series) {
		area = series;
		// The area's diagram must be an XYDiagram, because it supplies the grid values; any other
		// type makes this cast throw.
		diagram = (XYDiagram) area.getDiagram();
		majorHorzLines = true;
		minorHorzLines = false;
		majorVertLines = false;
		minorVertLines = false;
		dashStyle = DashStyle.SOLID;
		MAJOR_LINES_COLOR = ThemeUtils.getColor(series.getContext(), R.attr.chart_grid_line_color);
		MINOR_LINES_COLOR = MAJOR_LINES_COLOR;
	}

	public PaintCommand createPaintCommand() {
		ContainerPaintCommand com = new ContainerPaintCommand();

		// Sub-commands are added in the order vertical major, vertical minor, horizontal major,
		// horizontal minor. With every flag off, an empty container is returned.
		if (isMajorVertLines())
			com.addCommand(createVertLinesPaintCommand(diagram.getVertMajorValues(), 
					MAJOR_LINES_COLOR, MAJOR_LINES_THICKNESS, dashStyle));

		if (isMinorVertLines())
			com.addCommand(createVertLinesPaintCommand(diagram.getVertMinorValues(),
					MINOR_LINES_COLOR, MINOR_LINES_THICKNESS, dashStyle));

		if (isMajorHorzLines())
			com.addCommand(createHorzLinesPaintCommand(diagram.getHorzMajorValues(),
					MAJOR_LINES_COLOR, MAJOR_LINES_THICKNESS, dashStyle));

		if (isMinorHorzLines())
			com.addCommand(createHorzLinesPaintCommand(diagram.getHorzMinorValues(),
					MINOR_LINES_COLOR, MINOR_LINES_THICKNESS, dashStyle));

		return com;
	}

	public boolean isMajorHorzLines() {
		return majorHorzLines;
	}

	public boolean isMajorVertLines() {
		return majorVertLines;
	}

	public boolean isMinorHorzLines() {
		return minorHorzLines;
	}

	public boolean isMinorVertLines() {
		return minorVertLines;
	}

	public void setMajorHorzLines(boolean majorHorzLines) {
		this.majorHorzLines = majorHorzLines;
	}

	public void setMajorVertLines(boolean majorVertLines) {
		this.majorVertLines = majorVertLines;
	}

	public void setMinorHorzLines(boolean minorHorzLines) {
		this.minorHorzLines = minorHorzLines;
	}

	public void setMinorVertLines(boolean minorVertLines) {
		this.minorVertLines = minorVertLines;
	}

	/**
	 * Each value becomes one line from the area's left edge to its right edge at that value's y
	 * pixel. An empty array yields an empty container.
	 */
	protected PaintCommand createHorzLinesPaintCommand(double[] values, int color, float thickness, DashStyle dashStyle) {
		ContainerPaintCommand com = new ContainerPaintCommand();

		for (double value : values) {
			float yCoord = area.getYCoord(value);
			PointF p1 = new PointF(area.getLeft(), yCoord);
			PointF p2 = new PointF(area.getRight(), yCoord);
			
			com.addCommand(new DashedLinePaintCommand(p1, p2, color, thickness, dashStyle));
		}
		return com;
	}

	/**
	 * Each value is mapped to an x pixel and drawn from the area's top edge to its bottom edge.
	 */
	protected PaintCommand createVertLinesPaintCommand(double[] values, int color, float thickness, DashStyle dashStyle) {
		ContainerPaintCommand com = new ContainerPaintCommand();
		for (double value : values) {
			float xCoord = area.getXCoord(value);
			PointF p1 = new PointF(xCoord, area.getTop());
			PointF p2 = new PointF(xCoord, area.getBottom());
			
			com.addCommand(new DashedLinePaintCommand(p1, p2, color, thickness, dashStyle));
		}
		return com;
	}

	protected SeriesAreaView getSeriesArea() {
		return area;
	}
}
