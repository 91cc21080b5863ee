/*
 * Edits the server port alone in a dialog backed by the configuration service. onCreateDialogView
 * finds the port field and registers for its text changes, and onBindDialogView fills it. Each
 * edit triggers validation. On OK the trimmed text is parsed and stored, and the summary switches
 * to the new number without another read from the service.
 */
package com.talronor.mobile.bi.preferences;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.talronor.mobile.bi.R;
import com.talronor.mobile.bi.core.services.ConfigurationService;
import com.talronor.mobile.bi.core.services.ServiceFactory;

public final class ServerPortPreference extends BaseDialogPreference implements TextWatcher {
	private ConfigurationService configurationService = null;
	private EditText serverPortEditText = null;

	public ServerPortPreference(Context context) {
		super(context, null);
		initialize();
	}

	public void afterTextChanged(Editable s) {
		requestValidation();
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public boolean validate() {
		String input = String.valueOf(serverPortEditText.getText());
		// The text must be a number that fits an int, spaces around it aside.
		return input != null && input.trim().length() > 0 && isInteger(input);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		int serverPort = configurationService.getServerPort();
		// The stored port goes through the service's getPortOrDefault before display, and
		// selectAll lets the first keystroke replace the whole number.
		serverPortEditText.setText(String.valueOf(getPortOrDefault(serverPort)));
		serverPortEditText.selectAll();
	}

	@Override
	protected View onCreateDialogView() {
		View view = super.onCreateDialogView();
		serverPortEditText = (EditText) view.findViewById(R.id.preferencesServerPortEditText);
		serverPortEditText.addTextChangedListener(this);
		return view;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			// Integer.parseInt throws NumberFormatException for text that is not an integer, which
			// is the text validate rejects; trimming makes " 443 " store 443.
			int serverPort = Integer.parseInt(String.valueOf(serverPortEditText.getText()).trim());
			configurationService.setServerPort(serverPort);
			onPreferenceChanged(serverPort);
		}
	}

	/**
	 * Delegates to the service, so this dialog and ServerNamePreference show a stored port the
	 * same way.
	 */
	private int getPortOrDefault(int port) {
		return configurationService.getPortOrDefault(port);
	}

	private String getSummaryText() {
		int serverPort = configurationService.getServerPort();
		String summary;
		// A port the service accepts is shown as its number, such as 8080; any other value shows
		// the placeholder resource.
		if (validatePort(serverPort)) {
			summary = String.valueOf(serverPort);
		} else {
			summary = getContext().getString(R.string.preferences_server_port_summary);
		}
		return summary;
	}

	private void initialize() {
		serverPortEditText = null;
		configurationService = ServiceFactory.getInst().getConfigurationService();
		setDialogLayoutResource(R.layout.preferences_server_port_dialog_view);
		setDialogTitle(R.string.preferences_server_port_title);
		setEnabled(true);
		setKey("com.talronor.mobile.bi.SERVER_PORT");
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(R.string.cancel);
		setSelectable(true);
		setSummary(getSummaryText());
		setTitle(R.string.preferences_server_port_title);
	}

	private boolean onPreferenceChanged(int serverPort) {
		String persistedValue = String.valueOf(serverPort);
		// The summary shows the number just saved, without asking the service again.
		setSummary(persistedValue);
		return true;
	}

	private boolean validatePort(int serverPort) {
		return configurationService.validatePort(serverPort);
	}
}
