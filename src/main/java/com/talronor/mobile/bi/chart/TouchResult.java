/*
 * Holds two booleans about a touch event, the touch result and whether the event was consumed. The
 * constructor sets both, and setters can change them later.
 */
package com.talronor.mobile.bi.chart;

public class TouchResult {

    private boolean touchResult;

    private boolean isConsumed;

    public TouchResult(boolean touchResult, boolean isConsumed) {

        this.touchResult = touchResult;
        this.isConsumed = isConsumed;
    }

    public boolean isTouchResult() {

        return touchResult;
    }

    public void setTouchResult(boolean touchResult) {

        this.touchResult = touchResult;
    }

    public boolean isConsumed() {

        return isConsumed;
    }

    public void setConsumed(boolean isConsumed) {

        this.isConsumed = isConsumed;
    }
}
