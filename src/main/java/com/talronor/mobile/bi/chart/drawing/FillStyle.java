/*
 * Turns a fill mode and a gradient mode into a paint command for a path, circle, polygon or
 * rectangle. Each overload gives a solid command that uses only the primary colour, or a gradient
 * command that uses both colours and the stored gradient mode. For EMPTY it gives
 * PaintCommand.Empty, so each of the three modes yields a command the caller can execute. Both
 * modes are read when a command is created, so setter changes affect only commands built
 * afterwards.
 */
package com.talronor.mobile.bi.chart.drawing;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.drawing.commands.GradientCirclePaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.GradientPathPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.GradientPolygonPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.GradientRectanglePaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.SolidCirclePaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.SolidPathPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.SolidPolygonPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.SolidRectanglePaintCommand;
import com.talronor.mobile.bi.chart.drawing.shapes.Polygonable;

public class FillStyle {

	private FillMode fillMode;
	private GradientMode gradientMode;
	
	public FillStyle(FillMode fillMode, GradientMode gradientMode) {
		this.fillMode = fillMode;
		this.gradientMode = gradientMode;
	}
	
	/**
	 * The path's bounds (computeBounds with exact false, so based on control points) are worked
	 * out on every call but only the gradient command uses them; a solid fill ignores them.
	 */
	public PaintCommand createPaintCommand(Path path, int primaryColor, int secondaryColor) {
		PaintCommand paintCommand = PaintCommand.Empty;
		RectF boundsF = new RectF();
		path.computeBounds(boundsF, false);
		
		// EMPTY matches neither case and keeps PaintCommand.Empty; a null fillMode makes the
		// switch throw NullPointerException.
		switch (fillMode) {
		case SOLID:
			paintCommand = new SolidPathPaintCommand(path, primaryColor);
			break;
		case GRADIENT:
			paintCommand = new GradientPathPaintCommand(path, boundsF, primaryColor, secondaryColor, gradientMode);
			break;
		}
		
		return paintCommand;
	}
	
	/**
	 * The same mode choice as the path overload; only the gradient command receives gradientMode.
	 */
	public PaintCommand createPaintCommand(PointF centre, float radius, int primaryColor, int secondaryColor) {
		PaintCommand paintCommand = PaintCommand.Empty;
		
		switch (fillMode) {
		case SOLID:
			paintCommand = new SolidCirclePaintCommand(centre, radius, primaryColor);
			break;
		case GRADIENT:
			paintCommand = new GradientCirclePaintCommand(centre, radius, primaryColor,
					secondaryColor, gradientMode);
			break;
		}
		
		return paintCommand;
	}
	
	/**
	 * Polygon fills follow the same rule: solid uses primaryColor alone, gradient uses both
	 * colours.
	 */
	public PaintCommand createPaintCommand(Polygonable polygon, int primaryColor, int secondaryColor) {
		PaintCommand paintCommand = PaintCommand.Empty;
		
		switch (fillMode) {
		case SOLID:
			paintCommand = new SolidPolygonPaintCommand(polygon, primaryColor);
			break;
		case GRADIENT:
			paintCommand = new GradientPolygonPaintCommand(polygon, primaryColor, secondaryColor, gradientMode);
			break;
		}
		
		return paintCommand;
	}
	
	/**
	 * Rectangle fills pass the rect straight to the chosen command, which BarStyle relies on for
	 * its bar fills.
	 */
	public PaintCommand createPaintCommand(RectF rect, int primaryColor, int secondaryColor) {
		PaintCommand paintCommand = PaintCommand.Empty;
		
		switch (fillMode) {
		case SOLID:
			paintCommand = new SolidRectanglePaintCommand(rect, primaryColor);
			break;
		case GRADIENT:
			paintCommand = new GradientRectanglePaintCommand(rect, primaryColor, secondaryColor, gradientMode);
			break;
		}
		
		return paintCommand;
	}
	
	public FillMode getFillMode() {
		return fillMode;
	}

	public GradientMode getGradientMode() {
		return gradientMode;
	}

	public void setFillMode(FillMode fillMode) {
		this.fillMode = fillMode;
	}

	public void setGradientMode(GradientMode gradientMode) {
		this.gradientMode = gradientMode;
	}	
}
