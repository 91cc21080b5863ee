/*
 * Contract for views that report a width and height themselves.
 */
package com.talronor.mobile.bi.pivot.measurable.views;

public interface MeasurableView {

    public int getMWidth();
    public int getMHeight();

}
