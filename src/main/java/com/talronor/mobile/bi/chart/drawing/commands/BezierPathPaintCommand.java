/*
 * Path command whose paint builds on the base anti-aliased paint and adds round stroke caps for
 * any subclass that strokes its path.
 */
package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Path;

public abstract class BezierPathPaintCommand extends PathPaintCommand {

	public BezierPathPaintCommand(Path path) {
		super(path);
	}

	@Override
	public Paint createPaint() {
		Paint result = super.createPaint();
		result.setStrokeCap(Cap.ROUND);
		return result;
	}
}
