/*
 * Describes an outline by thickness, colour and a visibility flag, and turns it into a bounded
 * paint command for a rectangle or a polygon. Each shape has two overloads: one uses the stored
 * colour, and the other takes a colour for that call only, leaving the stored colour unchanged.
 * Both overloads use the stored thickness.
 */
package com.talronor.mobile.bi.chart.drawing;

import android.graphics.RectF;

import com.talronor.mobile.bi.chart.drawing.commands.BoundedPolygonPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.BoundedRectanglePaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.drawing.shapes.Polygonable;

public class Border{
	
	public static final float DEFAULT_BORDER_THICKNESS = 1.0f;
	
	private float thickness;
	private int color;
	/**
	 * None of the createPaintCommand overloads reads this flag; callers check isVisible
	 * themselves.
	 */
	private boolean visible;
	
	public Border(float thickness) {
		// The colour defaults to 0, which in Android's ARGB ints is fully transparent.
		this(thickness, 0);
	}
	
	public Border(float thickness, int color) {
		// New borders start out visible.
		this(thickness, color, true);
	}
	
	public Border(float thickness, int color, boolean visible) {
		this.thickness = thickness;
		this.color = color;
		this.visible = visible;
	}
	
	public PaintCommand createPaintCommand(Polygonable polygon) {
		return createPaintCommand(polygon, color);
	}
	
	public PaintCommand createPaintCommand(Polygonable polygon, int color) {
		return new BoundedPolygonPaintCommand(polygon, color, thickness);
	}
	
	public PaintCommand createPaintCommand(RectF rect) {
		return createPaintCommand(rect, color);
	}
	
	public PaintCommand createPaintCommand(RectF rect, int color) {
		return new BoundedRectanglePaintCommand(rect, color, thickness);
	}
	
	public int getColor() {
		return color;
	}

	public float getThickness() {
		return thickness;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setThickness(float thickness) {
		this.thickness = thickness;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
