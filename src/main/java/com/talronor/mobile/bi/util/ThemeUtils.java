/*
 * Resolves a theme attribute of the given Context to a resource id or a colour, through a
 * one-entry styled attribute array that is recycled after each read.
 */
package com.talronor.mobile.bi.util;

import android.content.Context;
import android.content.res.TypedArray;

public class ThemeUtils {
    public static int getResId(Context context, int type){
        final TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { type });
        // Yields 0 when the attribute is not set in the theme or holds no resource reference.
        int backgroundId = a.getResourceId(0, 0);
        a.recycle();
        return backgroundId;
    }

    public static int getColor(Context context, int attrId){
    	final TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { attrId });
        int colorResourceId = a.getResourceId(0, 0);
        a.recycle();
        return context.getResources().getColor(colorResourceId);
    }

}
