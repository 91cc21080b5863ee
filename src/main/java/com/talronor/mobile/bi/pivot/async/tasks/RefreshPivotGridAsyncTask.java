/*
 * Recomputes the pivot grid's data off the UI thread. It reports success or failure as a Boolean.
 * On success the layout is told that it changed. If the refresh runs out of memory, a dialog lets
 * the user reopen the report or close the activity.
 */
package com.talronor.mobile.bi.pivot.async.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.TextView;

import com.talronor.mobile.bi.pivot.PivotGridActivity;
import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.core.data.PivotGridData;
import com.talronor.mobile.bi.pivot.core.utils.LowMemoryException;

public class RefreshPivotGridAsyncTask extends PivotAsyncTask {
	private PivotGridData data;
	
	public RefreshPivotGridAsyncTask(Context context, PivotGridData data) {
		super(context);
		this.data = data;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected Boolean doInBackground(Void... arg) {
		// Both memory failures become a false result, so onPostExecute can show the dialog on the
		// UI thread rather than crash the worker thread.
		try {
			data.refresh();	
			return true;	
	    } catch (OutOfMemoryError e) {
	    	//reset data
	    	data = null;
	    	Log.d("TEST", "OutOfMemoryError");
	    	return false;
	    } catch (LowMemoryException e) {
	    	//reset data
	    	data = null;
	    	Log.d("TEST", "LowMemoryException");
	    	return false;
	    }
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// This branch runs before the super call because the base class nulls the context that
		// showTooBigReportDialog needs.
		if (result) {			
			data.layoutChanged();
		} else {
			showTooBigReportDialog(context);
		}		
		
		super.onPostExecute(result);		
	}
	
	/**
	 * The listeners capture the context parameter rather than the field, so they still hold it
	 * after the base class clears the field.
	 */
	private void showTooBigReportDialog(final Context context) {		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		TextView msgTextView = new TextView(context);
		msgTextView.setText(context.getString(R.string.notification_sync_report_too_big));
		msgTextView.setPadding(10, 10, 10, 10);
		builder.setView(msgTextView);
	    
	    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {           
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Only a PivotGridActivity can reopen the report; for any other context, OK just
                // closes the dialog.
                if (context instanceof PivotGridActivity) {
                	((PivotGridActivity) context).openReport(true);
                }
            }
        });
	    
	    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {         
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                ((Activity) context).finish();
            }
        });
	    
	    builder.create().show();
	}
}
