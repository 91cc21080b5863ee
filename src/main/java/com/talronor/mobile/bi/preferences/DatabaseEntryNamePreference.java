/*
 * Dialog setting for picking one database entry from a list fetched by the database entry service.
 * Each showDialog cancels any earlier loader and starts a background load, and its result fills
 * the single-choice list, checks the saved entry, advances the view switcher and revalidates. OK
 * is enabled only while a row is checked. On OK the chosen name is saved to the configuration
 * service, shown as the summary and reported through metaChange, and a GCM id task starts when the
 * device already has a GCM id.
 */
package com.talronor.mobile.bi.preferences;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.talronor.mobile.bi.ConfigurationActivity;
import com.talronor.mobile.bi.R;
import com.talronor.mobile.bi.core.services.ConfigurationService;
import com.talronor.mobile.bi.core.services.DatabaseEntryService;
import com.talronor.mobile.bi.core.services.DeviceService;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.core.util.StringUtils;
import com.talronor.mobile.bi.service.proxy.ServiceException;
import com.talronor.mobile.bi.util.ServiceErrorMessageFactory;

import java.util.List;

public class DatabaseEntryNamePreference extends BaseDialogPreference implements AdapterView.OnItemClickListener {

	/**
	 * Null until the first successful load; onDialogClosed reads the chosen name from it.
	 */
	private ArrayAdapter<String> adapter;
	private ConfigurationService configurationService;
	private ListView databaseEntryListView;
	private ViewSwitcher viewSwitcher;
	/**
	 * Callback told through metaChange whenever a new entry is saved.
	 */
	private ConfigurationActivity.ClickListner listner;
	/**
	 * The most recently started loader, kept so that reopening the dialog can cancel it.
	 */
	private DatabaseEntryNameLoader databaseEntryNameLoader;


	public DatabaseEntryNamePreference(Context context, ConfigurationActivity.ClickListner buttonClick) {
		super(context, null);
		listner = buttonClick;
		initialize();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.requestValidation();
	}

	@Override
	public boolean validate() {
		// -1 means no row is checked, which is also the case before the list has loaded.
		return databaseEntryListView.getCheckedItemPosition() != -1;
	}

	@Override
	protected View onCreateDialogView() {
		View view = super.onCreateDialogView();

		this.viewSwitcher = (ViewSwitcher) view.findViewById(R.id.viewSwitcher);
		this.databaseEntryListView = (ListView) view.findViewById(R.id.databaseListView);
		this.databaseEntryListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		this.databaseEntryListView.setClickable(true);
		this.databaseEntryListView.setOnItemClickListener(this);

		return view;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			int checkedPosition = this.databaseEntryListView.getCheckedItemPosition();

			// Skips saving when OK is reached with nothing checked.
			if (checkedPosition >= 0) {
				String databasEntry = this.adapter.getItem(checkedPosition);

				this.configurationService.setDatabaseEntryName(databasEntry);
				onPreferenceChanged(databasEntry);
				setGCMId();
			}
		}
	}

	@Override
	protected void showDialog(Bundle state) {
		super.showDialog(state);
		if (databaseEntryNameLoader != null) {
			// cancel(false) does not interrupt a running load, but a cancelled AsyncTask calls
			// onCancelled instead of onPostExecute, so the old result never reaches the list.
			databaseEntryNameLoader.cancel(false);
		}
		databaseEntryNameLoader = new DatabaseEntryNameLoader();
		databaseEntryNameLoader.execute();
	}

	/**
	 * Linear search of the list; returns -1 when the name is null or absent, for example a saved
	 * "Sales" that the server no longer lists.
	 */
	private int getItemPosition(String databaseEntryName) {
		int position = -1;

		for (int i = 0; i < this.databaseEntryListView.getCount(); i++) {
			if (databaseEntryName != null && databaseEntryName.equals(this.databaseEntryListView.getItemAtPosition(i))) {
				position = i;
				break;
			}
		}

		return position;
	}

	private String getSummaryText() {
		String summaryText = this.configurationService.getDatabaseEntryName();

		// A null, empty or whitespace-only stored name falls back to the prompt text.
		if (StringUtils.isNullOrWhiteSpace(summaryText)) {
			summaryText = this.getContext().getString(R.string.preferences_database_summary);
		}

		return summaryText;
	}
	
	/**
	 * Shows the prompt text regardless of the stored name and leaves the configuration service
	 * unchanged.
	 */
	public void resetSummaryText(){
		setSummary(getContext().getString(R.string.preferences_database_summary));
	}

	private void initialize() {
		this.configurationService = ServiceFactory.getInst().getConfigurationService();
		this.setDialogLayoutResource(R.layout.preferences_database_view);
		this.setDialogTitle(R.string.preferences_database_title);
		this.setTitle(R.string.preferences_database_title);
		this.setSummary(this.getSummaryText());
	}

	private boolean onPreferenceChanged(String databaseEntryName) {
		this.setSummary(databaseEntryName);
		listner.metaChange();
		return true;
	}
	
	private void setGCMId() {
		DeviceService deviceService = ServiceFactory.getInst().getDeviceService();

		String id = deviceService.getDeviceGCMID();
		// Registration runs only when the device service already holds a GCM id.
		if (!StringUtils.isNullOrEmpty(id)) {
			SetGCMIdAsyncTaks task = new SetGCMIdAsyncTaks();
			task.execute();
		}
	}

	class DatabaseEntryNameLoader extends AsyncTask<Void, Void, Object> {

		// Yields either the entry list or the ServiceException raised while loading it.
		@Override
		protected Object doInBackground(Void... params) {
			DatabaseEntryService databaseEntryService = ServiceFactory.getInst().getDatabaseEntryService();
			Object result = null;

			try {
				result = databaseEntryService.getDatabaseEntryList();
			} catch (ServiceException e) {
				// The exception is returned as the result, so the UI thread can show its error
				// code in onPostExecute.
				result = e;
			}

			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result instanceof ServiceException) {
				new ServiceErrorMessageFactory(getContext()).showErrorMessage(((ServiceException) result).getErrorCode());
			} else {
				// An empty list still gets an adapter; the toast only warns that there is nothing
				// to choose from.
				if (((List<String>) result).size() == 0) {
					Toast toast = Toast.makeText(getContext(), R.string.preferences_database_optima, Toast.LENGTH_LONG);
					toast.show();
				}
				adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, (List<String>) result);
				databaseEntryListView.setAdapter(adapter);
				// Re-checks the saved entry so reopening the dialog shows the current choice.
				databaseEntryListView.setItemChecked(getItemPosition(configurationService.getDatabaseEntryName()), true);
			}

			// Runs on both the success and error paths, so the switcher always moves to its next
			// child once loading ends.
			viewSwitcher.showNext();
			// The checked row may have changed with the new list, so OK is re-evaluated.
			requestValidation();
		}

	}

	class SetGCMIdAsyncTaks extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			DeviceService deviceService = ServiceFactory.getInst().getDeviceService();
			// Runs on a background thread, off the UI thread.
			deviceService.setGMCId();
			return null;
		}
	}

}
