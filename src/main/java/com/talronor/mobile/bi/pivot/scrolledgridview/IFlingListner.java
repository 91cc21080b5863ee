/*
 * Callback pair signalling when a fling starts and stops.
 */
package com.talronor.mobile.bi.pivot.scrolledgridview;

public interface IFlingListner {
    public void flingStop();

    public void fligStart();
}
