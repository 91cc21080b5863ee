/*
 * Dialog setting that turns the application password on or off and sets it. onCreateDialogView
 * finds the checkbox and two text fields and registers this object as their listener, and
 * onBindDialogView then fills them from the application service. Each text edit or checkbox toggle
 * calls requestValidation, which enables OK only when validate passes. On OK, the enabled flag and
 * password are written to the service and the summary is refreshed.
 */
package com.talronor.mobile.bi.preferences;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.talronor.mobile.bi.R;
import com.talronor.mobile.bi.core.services.ApplicationService;
import com.talronor.mobile.bi.core.services.ServiceFactory;

public final class ApplicationPasswordPreference extends BaseDialogPreference implements CompoundButton.OnCheckedChangeListener,
		TextWatcher {

	private ApplicationService applicationService;
	/**
	 * These three views stay null until onCreateDialogView runs, so the listeners, validate and
	 * onBindDialogView depend on that step coming first.
	 */
	private CheckBox passwordCheckBox;
	private EditText passwordEditText;
	private EditText passwordConfirmationEditText;

	public ApplicationPasswordPreference(Context context) {
		super(context, null);
		initialize();
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		requestValidation();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		return;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking only disables the fields and leaves their text in place; onDialogClosed
		// stores null as the password in that case.
		passwordEditText.setEnabled(isChecked);
		passwordEditText.requestFocus();
		passwordConfirmationEditText.setEnabled(isChecked);
		requestValidation();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		return;
	}

	@Override
	public boolean validate() {
		// With the checkbox off, the fields are not checked at all and OK is allowed; with it on,
		// the service decides whether the password and its confirmation are acceptable.
		boolean result = !passwordCheckBox.isChecked()
				|| this.applicationService.validateNewPassword(String.valueOf(passwordEditText.getText()),
						String.valueOf(passwordConfirmationEditText.getText()));
		return result;
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		final boolean isApplicationPasswordEnabled = this.applicationService.isApplicationPasswordEnabled();
		this.passwordCheckBox.setChecked(isApplicationPasswordEnabled);
		if (isApplicationPasswordEnabled) {
			final String password = this.applicationService.getApplicationPassword();
			this.passwordEditText.setText(password);
			this.passwordEditText.setEnabled(true);
			// Selecting the loaded password lets the first keystroke replace it.
			this.passwordEditText.selectAll();
			this.passwordConfirmationEditText.setText(password);
			this.passwordConfirmationEditText.setEnabled(true);
		} else {
			this.passwordEditText.setText(null);
			this.passwordEditText.setEnabled(false);
			this.passwordConfirmationEditText.setText(null);
			this.passwordConfirmationEditText.setEnabled(false);
		}
		this.passwordEditText.requestFocus();
	}

	@Override
	protected View onCreateDialogView() {
		View view = super.onCreateDialogView();

		this.passwordEditText = (EditText) view.findViewById(R.id.preferencesApplicationPasswordEditText);
		this.passwordEditText.addTextChangedListener(this);
		this.passwordConfirmationEditText = (EditText) view.findViewById(R.id.preferencesApplicationPasswordConfirmationEditText);
		this.passwordConfirmationEditText.addTextChangedListener(this);
		this.passwordCheckBox = (CheckBox) view.findViewById(R.id.preferencesApplicationPasswordCheckBox);
		this.passwordCheckBox.setOnCheckedChangeListener(this);

		return view;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			final boolean isPasswordEnabled = this.passwordCheckBox.isChecked();
			// When the password is disabled, null is stored, so the old password is not kept.
			final String password = isPasswordEnabled ? String.valueOf(this.passwordEditText.getText()) : null;

			this.applicationService.setApplicationPasswordEnabled(isPasswordEnabled);
			this.applicationService.setApplicationPassword(password);

			onPreferenceChanged(isPasswordEnabled);
		}
	}

	/**
	 * The summary names the action the row offers: the disable text while a password is on, the
	 * enable text otherwise.
	 */
	private int getSummaryResourceId() {
		return this.applicationService.isApplicationPasswordEnabled() ? R.string.preferences_application_password_disable
				: R.string.preferences_application_password_enable;
	}

	private void initialize() {
		this.passwordCheckBox = null;
		this.passwordEditText = null;
		this.passwordConfirmationEditText = null;

		applicationService = ServiceFactory.getInst().getApplicationService();

		setDialogLayoutResource(R.layout.preferences_application_password_dialog_view);

		setDialogTitle(R.string.preferences_application_password_title);
		setEnabled(true);
		setSelectable(true);
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(R.string.cancel);
		setSummary(getSummaryResourceId());
		setTitle(R.string.preferences_application_password_title);
	}

	/**
	 * The flag argument is not used; only the summary is recomputed from the service, and the
	 * return value is ignored by the caller.
	 */
	private boolean onPreferenceChanged(boolean isPasswordEnable) {
		this.setSummary(getSummaryResourceId());
		return true;
	}
}
