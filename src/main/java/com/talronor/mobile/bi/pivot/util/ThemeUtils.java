/*
 * Resolves a theme attribute to the resource it points at, as an id or as a color. The TypedArray
 * is recycled after its single read.
 */
package com.talronor.mobile.bi.pivot.util;

import android.content.Context;
import android.content.res.TypedArray;

public class ThemeUtils {

	public static int getResId(Context context, int res) {
		TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { res });
		// 0 when the current theme does not set the attribute.
		int resId = a.getResourceId(0, 0);
		a.recycle();
		return resId;
	}
	
	public static int getColor(Context context, int res) {
		TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { res });
		int attributeResourceId = a.getResourceId(0, 0);	
		a.recycle();
		// The color is looked up from the resolved id through the context's resources.
		return context.getResources().getColor(attributeResourceId);
	}

}
