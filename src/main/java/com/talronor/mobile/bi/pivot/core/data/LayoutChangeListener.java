/*
 * Callback run when the pivot layout reports a change.
 */
package com.talronor.mobile.bi.pivot.core.data;

public interface LayoutChangeListener {
	
	void layoutChanged();
}
