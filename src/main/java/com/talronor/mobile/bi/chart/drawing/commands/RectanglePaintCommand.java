package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.RectF;

/**
 * Abstract class for rectangle drawing command.
 * 
 */
public abstract class RectanglePaintCommand extends PaintCommand {
	private RectF rect;

	/**
	 * @param rect
	 *            - bounds of the a rectangle to be drawn.
	 */
	public RectanglePaintCommand(RectF rect) {
		super();
		// Stored by reference, so later edits to the rectangle change what is drawn.
		this.rect = rect;
	}

	protected RectF getRectangle() {
		return rect;
	}
}
