/*
 * Builds a shader that runs from c1 to c2 over the given bounds, chosen by the GradientMode. CLAMP
 * tiling repeats the edge colors outside the gradient's span. The result stays null for any mode
 * the switch does not list, and a null mode throws a NullPointerException at the switch.
 */
package com.talronor.mobile.bi.chart.util;

import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.talronor.mobile.bi.chart.drawing.GradientMode;

public class GradientUtils {

	public static Shader makeLinearGradient(RectF bounds, int c1, int c2, GradientMode mode) {
		Shader shader = null;
		Shader.TileMode tile = Shader.TileMode.CLAMP;
		switch (mode) {
		case HORIZONTAL:
			shader = new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.top, c1, c2, tile);
			break;
		case VERTICAL:
			shader = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, c1, c2, tile);
			break;
		case FORWARD_DIAGONAL:
			shader = new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom, c1, c2, tile);
			break;
		case BACKWARD_DIAGONAL:
			// Starts at the bottom-right corner, so c1 sits bottom-right and c2 sits top-left.
			shader = new LinearGradient(bounds.right, bounds.bottom, bounds.left, bounds.top, c1, c2, tile);
			break;
		case CENTER:  
			// The radius is half the height. In bounds wider than they are tall, c2 is clamped
			// across the left and right ends.
			shader = new RadialGradient(bounds.centerX(), bounds.centerY(), bounds.height() / 2, c1, c2, tile);
			break;
		}
		return shader;
	}
}
