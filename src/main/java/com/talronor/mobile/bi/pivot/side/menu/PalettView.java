/*
 * Draws a palette preview: a one-pixel black frame, a white interior, then each palette entry's
 * color as a vertical band across the width inside a three-pixel inset. setPalette must be called
 * before the first draw, because both the paint setup and onDraw read the palette. onDraw also
 * divides by the entry count, so the palette needs at least one entry.
 */
package com.talronor.mobile.bi.pivot.side.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.talronor.mobile.bi.chart.palette.Palette;

class PalettView extends View {
	private Palette palette;
	private Paint paint;
	
	public PalettView(Context context) {
		super(context);
		setPadding(0, 0, 0, 0);
	}
	public PalettView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPadding(0, 0, 0, 0);
	}

	public PalettView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setPadding(0, 0, 0, 0);
	}

	public void setPalette(Palette pal) {
		palette = pal;
	}

	/**
	 * The Paint is created once and reused for later draws, and onDraw sets its color again before
	 * each rectangle.
	 */
	private Paint getPaint() {
		if(paint == null) {
			paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(palette.getEntry(0).getColor());
		}
		return paint;
	}

	private Rect getDrawArea() {
		return new Rect(getLeft(), getTop(), getRight(), getBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect area = getDrawArea();
		final Paint paint = getPaint();
		paint.setColor(Color.BLACK);
		canvas.drawRect(0, 0, area.width(), area.height(), paint);
		paint.setColor(Color.WHITE);
		canvas.drawRect(1, 1, area.width() - 1, area.height() - 1, paint);
		// Six pixels are held back for the 3px inset on each side, and leftover pixels go one each
		// to the first bands. For width 100 and 5 entries, 94/5 gives step 18 and remainder 4, so
		// the bands are 19, 19, 19, 19 and 18, which sum to 94.
		final int step = (area.width() - 6) / palette.getEntryCount();
		final int remainder = (area.width() - 6) % palette.getEntryCount();
		int[] steps = new int[palette.getEntryCount()];
		for(int i = 0; i < palette.getEntryCount(); i++) {
			if(i < remainder) {
				steps[i] = step + 1;
			} else {
				steps[i] = step;
			}
		}
		int startPoint = 3;
		for(int i = 0; i < palette.getEntryCount(); i++) {
			paint.setColor(palette.getEntry(i).getColor());
			canvas.drawRect(startPoint, 3, startPoint + steps[i], area.height() - 3, paint);
			startPoint += steps[i];
		}
	}
}
