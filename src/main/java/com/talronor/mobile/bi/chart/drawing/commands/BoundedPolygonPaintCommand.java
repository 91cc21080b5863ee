package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;

import com.talronor.mobile.bi.chart.drawing.shapes.Polygonable;

/**
 * Arbitrary polygon drawing command with border drawn.
 * 
 */
public class BoundedPolygonPaintCommand extends OutlinePathPaintCommand {

	/**
	 * @param polygon - the polygon which must be drawn.
	 * @param color - color of the border.
	 * @param thicknessInPixels - thickness of the border in pixels.
	 */
	public BoundedPolygonPaintCommand(Polygonable polygon, int color,
			float thicknessInPixels) {
		// Falls back to BUTT caps and BEVEL joins through the outline command.
		super(polygon.getPath(), color, thicknessInPixels);
	}
	
	/**
	 * @param polygon - the polygon which must be drawn.
	 * @param color - color of the border.
	 * @param thicknessInPixels - thickness of the border in pixels.
	 * @param cap - cap of the lines.
	 * @param join - joint of the lines.
	 */
	public BoundedPolygonPaintCommand(Polygonable polygon, int color,
			float thicknessInPixels, Cap cap, Join join) {
		// Cap and join let the polygon's corners and ends be drawn rounded or mitred instead of
		// bevelled.
		super(polygon.getPath(), color, thicknessInPixels, cap, join);
	}
}
