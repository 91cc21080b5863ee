/*
 * Color helpers for blending two colors and for replacing the alpha channel. In mix, the
 * background's alpha weights the background's channels; the foreground's alpha is ignored.
 */
package com.talronor.mobile.bi.chart.util;

import android.graphics.Color;

public class ColorUtils {

	public static int mix(int colorBg, int colorFg) {
		// Example: a background with alpha 128 gives a weight of about 0.502. With a red of 200
		// over a foreground red of 0, the result is (int)100.4 = 100.
		double alpha = Color.alpha(colorBg) / 255.0;
		int red = (int)(Color.red(colorBg) * alpha + (1.0 - alpha) * Color.red(colorFg)); 
		int green = (int)(Color.green(colorBg) * alpha + (1.0 - alpha) * Color.green(colorFg));
		int blue = (int)(Color.blue(colorBg) * alpha + (1.0 - alpha) * Color.blue(colorFg));
		
		// The result keeps the background's alpha. With alpha 255 it equals the background, and
		// with alpha 0 it has the foreground's RGB but is fully transparent.
		return Color.argb(Color.alpha(colorBg), red, green, blue);
	}

	public static int transparentColor(int color, byte transparency) {
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		// Keeps the RGB channels and sets the alpha to the given byte.
		return Color.argb(transparency, red, green, blue);
	}
}
