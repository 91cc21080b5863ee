package com.talronor.mobile.bi.pivot.measurable.views;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Measured size is the natural, unconstrained size of the layout with its children.
 */
public class MeasurableLinearLayout extends LinearLayout implements MeasurableView
{

    public MeasurableLinearLayout(Context context)
    {
        super(context);
    }

    @Override
    public int getMWidth()
    {
        measure(0, 0);
        return getMeasuredWidth();
    }

    @Override
    public int getMHeight()
    {
        measure(0, 0);
        return getMeasuredHeight();
    }

}
