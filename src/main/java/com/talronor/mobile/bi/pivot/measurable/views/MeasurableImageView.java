/*
 * Image view that reports its size as the drawable's intrinsic size plus padding, without running
 * a layout pass.
 */
package com.talronor.mobile.bi.pivot.measurable.views;

import android.content.Context;
import android.widget.ImageView;

public class MeasurableImageView extends ImageView implements MeasurableView
{

    public MeasurableImageView(Context context)
    {
        super(context);
    }

    @Override
    public int getMWidth()
    {
        // With no drawable set, both dimensions are 0, not just the padding.
        return getDrawable() != null ? getPaddingLeft() + getDrawable().getIntrinsicWidth() + getPaddingRight() : 0;
    }

    @Override
    public int getMHeight()
    {
        return getDrawable() != null ? getPaddingTop() + getDrawable().getIntrinsicHeight() + getPaddingBottom() : 0;
    }

}
