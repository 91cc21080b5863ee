/*
 * Runs its child commands with drawing limited to one rectangle.
 */
package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Canvas;
import android.graphics.RectF;

public class ClipPaintCommand extends ContainerPaintCommand {
	private RectF clip;

	public ClipPaintCommand(RectF clip) {
		super();

		this.clip = clip;
	}

	/**
	 * @see com.talronor.mobile.bi.chart.drawing.commands.ContainerPaintCommand#execute(android.graphics.Canvas)
	 */
	@Override
	public void execute(Canvas surface) {
		// Saving before the clip and restoring afterwards keeps the clip from reaching commands
		// drawn after this one.
		surface.save();
		surface.clipRect(clip);
		super.execute(surface);
		surface.restore();
	}
}
