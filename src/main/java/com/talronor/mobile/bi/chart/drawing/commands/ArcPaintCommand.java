/*
 * Holds an oval and the start and sweep angles that an arc subclass passes to Canvas.drawArc, so
 * any arc it draws starts from these stored values.
 */
package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.RectF;

/**
 * Abstract class for arc drawing command.
 * 
 */
public abstract class ArcPaintCommand extends PaintCommand {
	private float startAngle;
	private float sweepAngle;
	private RectF oval;

	public ArcPaintCommand(RectF oval, float startAngle, float sweepAngle) {
		super();
		this.oval = oval;
		this.startAngle = startAngle;
		this.sweepAngle = sweepAngle;
	}

	protected RectF getOval() {
		return oval;
	}

	protected float getStartAngle() {
		return startAngle;
	}

	protected float getSweepAngle() {
		return sweepAngle;
	}

	/**
	 * Returning true makes drawArc close the shape through the oval's center, which gives a pie
	 * wedge; a subclass can override it.
	 */
	protected boolean useCenter() {
		return true;
	}
}
