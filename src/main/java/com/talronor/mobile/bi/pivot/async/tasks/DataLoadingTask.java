/*
 * Runs the load sequence for a pivot grid behind a progress dialog: it opens an update batch,
 * replaces the column list, rebuilds fields, then applies the saved XML layout in the background.
 * It closes the batch on the UI thread once loading ends.
 */
package com.talronor.mobile.bi.pivot.async.tasks;

import android.content.Context;

import com.talronor.mobile.bi.pivot.PivotDataSourceInfo;
import com.talronor.mobile.bi.pivot.PivotGridViewInfoData;

public class DataLoadingTask extends PivotAsyncTask {
	private PivotGridViewInfoData data;
	private PivotDataSourceInfo info;
	private boolean safeMode;
	
	public DataLoadingTask(final Context context, PivotGridViewInfoData data, PivotDataSourceInfo info, boolean safeMode) {
		super(context);
		this.data = data;
		this.info = info;
		this.safeMode = safeMode;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		// The update opened here stays open until onPostExecute calls endUpdate, so the reload,
		// field and layout steps form one batch.
		data.beginUpdate();
		data.reloadData(info.getColumns());
		data.retrieveFields();
		// Layout is applied last because it refers to the fields that retrieveFields has just
		// built from the reloaded columns.
		data.loadLayoutFromXml(info.getLayout(), safeMode);
		return null;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		data.endUpdate();
	}
}
