/*
 * Button that reports zero for both measured width and height, whatever its text or layout.
 */
package com.talronor.mobile.bi.pivot.measurable.views;

import android.content.Context;
import android.widget.Button;

public class MeasurableButton extends Button implements MeasurableView {

    public MeasurableButton(Context context) {
        super(context);
    }

    @Override
    public int getMWidth() {
        return 0;
    }

    @Override
    public int getMHeight() {
        return 0;
    }
}
