/*
 * Dialog setting for choosing a Google account from the list GmailAccountTester returns for the
 * context. The list is rebuilt each time the dialog view is created, and OK stays enabled only
 * while a row is checked. On OK the account is saved to the authentication service, shown as the
 * summary and reported through gmailClick. A GCM id task starts only if a database entry name is
 * already configured.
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

import com.talronor.mobile.bi.ConfigurationActivity;
import com.talronor.mobile.bi.GmailAccountTester;
import com.talronor.mobile.bi.R;
import com.talronor.mobile.bi.core.services.AuthenticationService;
import com.talronor.mobile.bi.core.services.ConfigurationService;
import com.talronor.mobile.bi.core.services.DeviceService;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.core.util.StringUtils;

public class GmailAccountPreferences extends BaseDialogPreference implements AdapterView.OnItemClickListener {

	private AuthenticationService authenticationService;
	private ArrayAdapter<String> adapter;
	private ListView gmailAccountsListView;
	private ConfigurationActivity.ClickListner listner;

	public GmailAccountPreferences(Context context, ConfigurationActivity.ClickListner buttonClick) {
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
		// Nothing is pre-checked when the list is built, so OK starts disabled until a row is
		// tapped.
		return gmailAccountsListView.getCheckedItemPosition() != -1;
	}

	@Override
	protected View onCreateDialogView() {
		View view = super.onCreateDialogView();
		gmailAccountsListView = (ListView) view.findViewById(R.id.gmailAccountsListView);
		gmailAccountsListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		gmailAccountsListView.setClickable(true);
		// The account list is loaded on the UI thread each time the dialog view is created.
		adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, new GmailAccountTester().getGmailAccount(getContext()));
		gmailAccountsListView.setAdapter(adapter);
		gmailAccountsListView.setOnItemClickListener(this);
		return view;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			int checkedPosition = gmailAccountsListView.getCheckedItemPosition();

			// Skips saving when OK is reached with nothing checked.
			if (checkedPosition >= 0) {
				String gmail = adapter.getItem(checkedPosition);

				authenticationService.setAccount(gmail);
				onPreferenceChanged(gmail);
				listner.gmailClick();
				setGCMId();
			}
		}
	}

	@Override
	protected void showDialog(Bundle state) {
		// Only delegates; the base showDialog still runs the initial validation, and no loading
		// happens here.
		super.showDialog(state);
	}

	class SetGCMIdAsyncTaks extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			DeviceService deviceService = ServiceFactory.getInst().getDeviceService();
			deviceService.setGMCId();
			return null;
		}
	}

	private void setGCMId() {

		ConfigurationService configurationService = ServiceFactory.getInst().getConfigurationService();

		// Registration waits until a database entry is configured, so choosing an account first
		// defers it to the database entry dialog.
		if (!StringUtils.isNullOrEmpty(configurationService.getDatabaseEntryName())) {
			SetGCMIdAsyncTaks task = new SetGCMIdAsyncTaks();
			task.execute();
		}
	}

	private String getSummaryText() {
		String summaryText = authenticationService.getAccount();

		// A null, empty or whitespace-only stored account falls back to the prompt text.
		if (StringUtils.isNullOrWhiteSpace(summaryText)) {
			summaryText = this.getContext().getString(R.string.preferences_gmail_summary);
		}

		return summaryText;
	}

	private void initialize() {
		authenticationService = ServiceFactory.getInst().getAuthenticationService();
		this.setDialogLayoutResource(R.layout.preferences_gmail_account_view);
		this.setDialogTitle(R.string.preferences_gmail_title);
		this.setTitle(R.string.preferences_gmail_title);
		this.setSummary(this.getSummaryText());
	}

	/**
	 * Receives the chosen account and shows it as the summary; the return value is ignored.
	 */
	private boolean onPreferenceChanged(String databaseEntryName) {
		this.setSummary(databaseEntryName);
		return true;
	}
}
