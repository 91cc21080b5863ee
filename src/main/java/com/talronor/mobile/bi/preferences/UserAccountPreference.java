/*
 * Edits the user name and password in one dialog and saves them through the authentication
 * service. onCreateDialogView finds and watches both fields, and onBindDialogView fills them from
 * the current user. Each edit triggers validation of both fields. On OK the pair is stored and the
 * summary changes to the user name.
 */
package com.talronor.mobile.bi.preferences;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.talronor.mobile.bi.R;
import com.talronor.mobile.bi.core.User;
import com.talronor.mobile.bi.core.services.AuthenticationService;
import com.talronor.mobile.bi.core.services.ServiceFactory;

public final class UserAccountPreference extends BaseDialogPreference implements TextWatcher {
	private AuthenticationService authenticationService = null;
	private EditText passwordEditText = null;
	private EditText usernameEditText = null;

	public UserAccountPreference(Context context) {
		super(context, null);
		initialize();
	}

	public void afterTextChanged(Editable e) {
		requestValidation();
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public boolean validate() {
		String password = String.valueOf(passwordEditText.getText());
		String username = String.valueOf(usernameEditText.getText());
		// Both checks must pass; the password is tested first, and && skips the user name check
		// when the password fails.
		return authenticationService.validatePassword(password) && authenticationService.validateUsername(username);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		User user = authenticationService.getUser();
		passwordEditText.setText(user.getPassword());
		usernameEditText.setText(user.getUsername());
		// Selecting the user name lets typing replace it at once; the password field is filled but
		// not selected.
		usernameEditText.selectAll();
	}

	@Override
	protected View onCreateDialogView() {
		View view = super.onCreateDialogView();
		passwordEditText = (EditText) view.findViewById(R.id.preferencesPasswordEditText);
		passwordEditText.addTextChangedListener(this);
		usernameEditText = (EditText) view.findViewById(R.id.preferencesUsernameEditText);
		usernameEditText.addTextChangedListener(this);
		return view;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			String username = String.valueOf(usernameEditText.getText());
			String password = String.valueOf(passwordEditText.getText());
			// Name and password are saved together in one call, and the summary then shows the new
			// name directly.
			authenticationService.setUser(username, password);
			onPreferenceChanged(username);
		}
	}

	private String getSummaryText() {
		User user = authenticationService.getUser();
		String summary;
		// An initiated user shows its name; otherwise the placeholder summary resource is shown.
		if (user.isInitiated()) {
			summary = user.getUsername();
		} else {
			summary = getContext().getString(R.string.preferences_user_account_summary);
		}
		return summary;
	}

	private void initialize() {
		// Both fields stay null until onCreateDialogView runs, so validate and onBindDialogView
		// depend on the dialog view having been created.
		usernameEditText = null;
		passwordEditText = null;
		authenticationService = ServiceFactory.getInst().getAuthenticationService();
		setDialogLayoutResource(R.layout.preferences_user_account_dialog_view);
		setDialogTitle(R.string.preferences_user_account_title);
		setEnabled(true);
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(R.string.cancel);
		setSelectable(true);
		setSummary(getSummaryText());
		setTitle(R.string.preferences_user_account_title);
	}

	private boolean onPreferenceChanged(String username) {
		setSummary(username);
		return true;
	}
}
