package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;

/**
 * Abstract class for a painting commands.
 * 
 */
public abstract class PaintCommand {
	/**
	 * Shared no-op command for places that need a command but should draw nothing.
	 */
	public static final PaintCommand Empty = new PaintCommand(){
		@Override
		public void execute(Canvas surface) {
			/*Empty.*/
		}
	};
	
	private ColorFilter filter;

	/**
	 * Creates {@link Paint} object required to display items. Please override
	 * if your implementation requires more specific one.
	 */
	public Paint createPaint() {
		// A fresh Paint on every call, so settings made in one execute never leak into another.
		Paint result = new Paint(Paint.ANTI_ALIAS_FLAG);
		// A null filter leaves colors unchanged.
		result.setColorFilter(filter);
		return result;
	}

	/**
	 * Execute certain paint operation on the provided canvas.
	 * 
	 * @param surface
	 *            - canvas object where paint command must be done.
	 */
	abstract public void execute(Canvas surface);

	/**
	 * Look {@link ColorFilter}.
	 * @return color filter used for this command.
	 */
	public ColorFilter getColorFilter() {
		return filter;
	}
	
	/**
	 * Sets color filter which is about to be applied for this command.
	 * @param filter - color filter object.
	 */
	public void setColorFilter(ColorFilter filter) {
		this.filter = filter;
	}
}
