package com.talronor.mobile.bi.pivot.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Roboto faces for the pivot views, taken from the platform's font families. Each face is created
 * once and then shared, since the grid asks for one per cell.
 */
public class FontUtils {
	private static Typeface robotoLight;

	private static Typeface robotoLightItalic;

	private static Typeface robotoBold;

	private static Typeface robotoRegular;

	public static Typeface getRobotoLight(Context context) {
		if (robotoLight == null) {
			robotoLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
		}
		return robotoLight;
	}

	public static Typeface getRobotoLightItalic(Context context) {
		if (robotoLightItalic == null) {
			robotoLightItalic = Typeface.create("sans-serif-light", Typeface.ITALIC);
		}
		return robotoLightItalic;
	}

	public static Typeface getRobotoBold(Context context) {
		if (robotoBold == null) {
			robotoBold = Typeface.create("sans-serif", Typeface.BOLD);
		}
		return robotoBold;
	}

	public static Typeface getRobotoRegular(Context context) {
		if (robotoRegular == null) {
			robotoRegular = Typeface.create("sans-serif", Typeface.NORMAL);
		}
		return robotoRegular;
	}
}
