/*
 * Declares a single callback for being told that a data source changed.
 */
package com.talronor.mobile.bi.pivot;

public interface ChangeDataSourceObserver {

	void onChangeDataSourceListner();
}
