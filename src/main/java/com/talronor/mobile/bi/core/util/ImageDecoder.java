package com.talronor.mobile.bi.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes bitmaps from the application's resources.
 */
public class ImageDecoder {
	/**
	 * @return the decoded bitmap, or null when the resource cannot be decoded
	 */
	public static Bitmap decodeBitmapFromResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
