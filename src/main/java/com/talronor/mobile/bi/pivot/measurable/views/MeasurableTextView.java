/*
 * Text view that measures itself without limits. When it is marked floating, it also recomputes
 * its left padding on every draw. This keeps the text centered in the part of its cell that is
 * visible on screen, right of a shared header edge and left of the visible frame.
 */
package com.talronor.mobile.bi.pivot.measurable.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.TextView;

public class MeasurableTextView extends TextView implements MeasurableView
{
    protected Context context;

    private boolean isFloating;

    /**
     * Screen x where the header row ends, shared by every instance. update treats cells that start
     * left of it as partly covered.
     */
    public static int headerRowWidth;

    public MeasurableTextView(Context context)
    {
        super(context);
        this.context = context;
    }

    @Override
    public int getMWidth()
    {
        // A zero spec is MeasureSpec UNSPECIFIED, so the measured size is the view's natural size
        // with no parent limit.
        measure(0, 0);
        return getMeasuredWidth();
    }

    @Override
    public int getMHeight()
    {
        this.measure(0, 0);
        return getMeasuredHeight();
    }

    public void setFloating(boolean isFloating)
    {
        this.isFloating = isFloating;
    }

    public void update()
    {
        int minPading = 10;
        int padingLeft;

        Rect rec = new Rect();
        getWindowVisibleDisplayFrame(rec);
        int[] tab = new int[2];
        getLocationOnScreen(tab);
        int posXTV = tab[0];
        int widthTV = getWidth();// gridCell
        int textWidth = getTextWidth(getText().toString());
        int screenWidth = rec.width();

        // Example: header 100, cell at x 60 with width 200, text 50, screen 1000. Padding starts
        // at 40, then adds half of 110, giving 95, so the text begins at screen x 155, centered in
        // the visible span 100 to 260.
        if (headerRowWidth > posXTV) {
            padingLeft = headerRowWidth - posXTV;
            if (padingLeft + textWidth > widthTV) {
                padingLeft = widthTV - textWidth - minPading;
            }
            else {
                if (posXTV + widthTV > screenWidth) {
                    padingLeft += getHalfRoundedUp(screenWidth - posXTV - padingLeft
                            - textWidth);
                }
                else {
                    padingLeft += getHalfRoundedUp(widthTV - padingLeft - textWidth);
                }
            }
        }
        else {
            if (posXTV + widthTV > screenWidth) {
                if ((posXTV + textWidth) > screenWidth) {
                    padingLeft = minPading;
                }
                else {
                    padingLeft = getHalfRoundedUp(screenWidth - posXTV - textWidth);
                }
            }
            else {
                padingLeft = getHalfRoundedUp(widthTV - textWidth);
            }
        }

        // minPading
        if (padingLeft < minPading) {
            padingLeft = minPading;
        }
        // check if text is out of cell
        if (widthTV - padingLeft - textWidth < minPading) {
            padingLeft = widthTV - minPading - textWidth;
        }
        this.setPadding(padingLeft, 10, 5, 10);
    }

    private int getHalfRoundedUp(int number)
    {

        // Odd positives round up, so 7 gives 4. Negative odds skip the increment because Java's
        // remainder keeps the sign, and -3 gives -1.
        if (number % 2 == 1) {
            ++number;
        }
        return number / 2;
    }

    private int getTextWidth(String str)
    {
        Rect bounds = new Rect();
        Paint textPaint = getPaint();
        textPaint.getTextBounds(str, 0, str.length(), bounds);
        return bounds.width();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Only floating views recompute padding, and only when the text fits within the view's
        // width.
        if (isFloating && !isTextWidthBiggerThenTV()) {
            update();
        }
        super.onDraw(canvas);
    }

    private boolean isTextWidthBiggerThenTV()
    {
        return getWidth() < getTextWidth(getText().toString());
    }
}
