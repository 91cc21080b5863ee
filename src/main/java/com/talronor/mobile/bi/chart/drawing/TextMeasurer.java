/*
 * Measures the pixel bounds of a string drawn with given text properties, and can also rotate
 * those bounds by an angle.
 */
package com.talronor.mobile.bi.chart.drawing;

import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import com.talronor.mobile.bi.chart.util.TransformationUtils;

public class TextMeasurer {

	public static RectF measureText(String text, TextProperties textProperties) {
		Rect bounds = new Rect();
		TextPaint paint = new TextPaint();
		textProperties.assignTo(paint);
		
		// getTextBounds gives integer bounds measured from the baseline origin, so top is usually
		// negative. A null text throws here.
		paint.getTextBounds(text, 0, text.length(), bounds);
		
		return new RectF(bounds);
	}
	
	public static RectF measureText(String text, TextProperties textProperties, float rotation) {
		RectF rect = measureText(text, textProperties);
		// The return value of rotateRect isn't used, so the result relies on rect being changed in
		// place.
		TransformationUtils.rotateRect(rect, rotation);
		
		return rect;
	}
}
