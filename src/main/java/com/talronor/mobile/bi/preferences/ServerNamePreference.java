/*
 * Edits the server host and port together in one dialog and stores them in the configuration
 * service. onCreateDialogView finds and watches both edit fields, onBindDialogView fills them, and
 * every keystroke triggers validation. On OK the new values are saved and the summary is rebuilt.
 * The selected database entry is cleared if either value changed, and the listener is told whether
 * they changed. A background connection test then runs behind a progress dialog and ends with a
 * toast.
 */
package com.talronor.mobile.bi.preferences;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talronor.mobile.bi.ConfigurationActivity;
import com.talronor.mobile.bi.R;
import com.talronor.mobile.bi.core.services.ConfigurationService;
import com.talronor.mobile.bi.core.services.ServiceFactory;

public final class ServerNamePreference extends BaseDialogPreference implements TextWatcher {
	private ConfigurationService configurationService = null;
	private ConfigurationActivity.ClickListner listner;
	private EditText serverNameEditText = null;
	private EditText serverPortEditText = null;

	public ServerNamePreference(Context context, ConfigurationActivity.ClickListner listner) {
		super(context, null);
		this.listner = listner;
		initialize();
	}

	public void afterTextChanged(Editable e) {
		requestValidation();
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * The name must pass the configuration service's check, and the port text must be non-blank
	 * and accepted by isInteger; the port is only checked once the name passes.
	 */
	@Override
	public boolean validate() {
		String serverName = String.valueOf(serverNameEditText.getText());
		boolean result = configurationService.validateServerName(serverName);
		if (result) {
			String sPort = String.valueOf(serverPortEditText.getText());
			result = sPort != null && sPort.trim().length() > 0;
			if (result) {
				result = isInteger(sPort);
			}
		}
		return result;
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		String serverName = configurationService.getServerName();
		serverNameEditText.setText(serverName);

		int serverPort = configurationService.getServerPort();
		// The stored port goes through the service's getPortOrDefault, so the field shows the
		// value the service returns for it rather than the raw stored one.
		serverPort = configurationService.getPortOrDefault(serverPort);
		serverPortEditText.setText(String.valueOf(serverPort));
	}

	@Override
	protected View onCreateDialogView() {
		View view = super.onCreateDialogView();
		serverNameEditText = (EditText) view.findViewById(R.id.preferencesServerNameEditText);
		serverNameEditText.addTextChangedListener(this);
		serverPortEditText = (EditText) view.findViewById(R.id.preferencesServerPortEditText);
		serverPortEditText.addTextChangedListener(this);
		return view;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			// The old values are read before the setters run, because the change check below
			// compares against them.
			String oldServerName = configurationService.getServerName();
			int oldServerPort = configurationService.getServerPort();

			String serverName = String.valueOf(serverNameEditText.getText());
			configurationService.setServerName(serverName);
			// The port text is trimmed before parsing, so " 8080 " stores 8080.
			int serverPort = Integer.parseInt(String.valueOf(serverPortEditText.getText()).trim());
			configurationService.setServerPort(serverPort);
			// This runs after both setters, so the summary reads the new host and port from the
			// service.
			onPreferenceChanged(getSummaryText());

			// A different host or port invalidates the selected database entry
			boolean changed = !serverName.equals(oldServerName) || serverPort != oldServerPort;
			if (changed) {
				configurationService.setDatabaseEntryName(null);
			}

			// For example, keeping the same host and changing port 8080 to 8443 makes changed
			// true, which clears the database entry name before the listener hears of it.
			listner.hostAndPortClick(changed);
			new TestConnectionTask().execute();
		}
	}

	private String getSummaryText() {
		String serverName = configurationService.getServerName();
		String summary;
		// An empty or null name shows the placeholder resource; otherwise name and port are
		// joined, so srv and 8080 give srv:8080.
		if (TextUtils.isEmpty(serverName)) {
			summary = getContext().getString(R.string.preferences_server_name_summary);
		} else {
			summary = serverName + ":" + configurationService.getServerPort();
		}
		return summary;
	}

	private void initialize() {
		serverNameEditText = null;
		configurationService = ServiceFactory.getInst().getConfigurationService();
		setDialogLayoutResource(R.layout.preferences_server_name_dialog_view);
		setDialogTitle(R.string.preferences_server_name_title);
		setEnabled(true);
		setKey("com.talronor.mobile.bi.SERVER_NAME");
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(R.string.cancel);
		setSelectable(true);
		setSummary(getSummaryText());
		setTitle(R.string.preferences_server_name_title);
	}

	private boolean onPreferenceChanged(String serverName) {
		setSummary(serverName);

		return true;
	}

	private class TestConnectionTask extends AsyncTask<Void, Void, Boolean> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// The dialog is shown on the UI thread before the work starts and cancelled in
			// onPostExecute, so it stays up for the whole test.
			progressDialog = ProgressDialog.show(getContext(), "",
					getContext().getString(R.string.preferences_server_test_connection_progress));
		}

		@Override
		protected Boolean doInBackground(Void... arg) {
			ConfigurationService configurationService = ServiceFactory.getInst().getConfigurationService();
			// getContext() must be an Activity here, or the cast throws ClassCastException.
			return configurationService.askServiceConfiguration((Activity) getContext());
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.cancel();
			if (result) {
				Toast.makeText(getContext(), R.string.preferences_server_test_connection_success,
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getContext(), R.string.preferences_server_test_connection_failed, Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}
