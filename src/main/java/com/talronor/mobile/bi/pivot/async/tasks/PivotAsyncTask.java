/*
 * Base class for the pivot background tasks: it shows a spinner that cannot be dismissed while the
 * task runs, closes it when the task finishes, and then drops the Context reference.
 */
package com.talronor.mobile.bi.pivot.async.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.talronor.mobile.bi.pivot.R;

public abstract class PivotAsyncTask extends AsyncTask<Void, Void, Boolean> {	
	private ProgressDialog dialog;
	
	protected Context context;

	public PivotAsyncTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {		
		dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(context.getString(R.string.progress_dialog_text));
		dialog.setCancelable(false);
		dialog.show();
	}
		
	@Override
	protected void onPostExecute(Boolean result) {
		dialog.cancel();		
		// Subclasses must use the context before calling this method, because it is null
		// afterwards.
		context = null;
	}
}
