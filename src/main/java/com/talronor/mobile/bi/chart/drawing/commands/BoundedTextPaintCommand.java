package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Canvas;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;

import com.talronor.mobile.bi.chart.drawing.TextProperties;

/**
 * Encapsulates to the drawing command to display text in specified position.
 * Generally speaking the center of the rectangle is the position even despite
 * possible rotation.
 * 
 */
public class BoundedTextPaintCommand extends TextPaintCommand {
	private RectF bounds;
	private TruncateAt truncateAt;
	
	public BoundedTextPaintCommand(String text, RectF bounds,
			TextProperties properties) {
		this(text, bounds, properties, 0);
	}

	public BoundedTextPaintCommand(String text, RectF bounds,
			TextProperties properties, float angleInDegrees) {
		this(text, bounds, properties, angleInDegrees, TruncateAt.END);
	}

	public BoundedTextPaintCommand(String text, RectF bounds,
			TextProperties properties, float angleInDegrees, TruncateAt truncateAt) {
		super(text, properties, angleInDegrees);
		
		this.bounds = bounds;
		this.truncateAt = truncateAt;
	}
	
	@Override
	public void execute(Canvas surface) {
		TextPaint paint = new TextPaint(createPaint());
		// Copies the canvas density so text metrics match the surface being drawn on.
		paint.density = surface.getDensity(); 
		paint.setTextAlign(Align.CENTER);

		// Ascent is negative, so subtracting this moves the baseline down to center the glyphs.
		// For example, ascent -20 and descent 6 give -7, so the baseline is at centerY + 7.
		float ascentWithDescent = (paint.descent() + paint.ascent()) / 2;
		// Space along the rotated text axis: at 0° it is the width, and at 90° it is the height.
		float widthAfterRotation = 
			(float)(Math.abs(Math.cos(getRadiansAngle())) * bounds.width() + 
			Math.abs(Math.sin(getRadiansAngle())) * bounds.height());	//Compute rectangle's width after rotation.
		//Add a small margin to the available width.
		widthAfterRotation += 2;
		
		// Text wider than that space is cut at the truncateAt position, which is END unless given.
		CharSequence ellipsedText = TextUtils.ellipsize(getText(), paint, widthAfterRotation, truncateAt);
		
		// The rotation must be undone by restore, or it would carry into later commands.
		surface.save();
		surface.rotate(getAngle(), bounds.centerX(), bounds.centerY());
		surface
				.drawText(ellipsedText.toString(), bounds.centerX(), bounds
						.centerY()
						- ascentWithDescent, paint);
		surface.restore();
	}
}
