/*
 * Resolves a theme attribute to the resource id it points at, recycling the TypedArray after
 * reading. getColor then loads that resource as a color.
 */
package com.talronor.mobile.bi.chart.util;

import android.content.Context;
import android.content.res.TypedArray;

public class ThemeUtils {
	
	public static int getResId(Context context, int attrName) {
		TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attrName});
		// Returns 0 when the theme does not set the attribute to a resource reference.
		int attributeResourceId = a.getResourceId(0, 0);
		a.recycle();
		return attributeResourceId;
	}
	
	public static int getColor(Context context, int attrName) {
		TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attrName});
		int attributeResourceId = a.getResourceId(0, 0);
		a.recycle();
		// A resource id of 0 makes Resources.getColor throw Resources.NotFoundException.
		return context.getResources().getColor(attributeResourceId);
	}
}
