/*
 * Base for dialog settings whose OK button follows a validity check. Subclasses implement
 * validate, and requestValidation enables or disables the positive button from its result.
 */
package com.talronor.mobile.bi.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.widget.Button;

public abstract class BaseDialogPreference extends DialogPreference {

	public BaseDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void requestValidation() {
		AlertDialog dialog = (AlertDialog) this.getDialog();
		// Does nothing while no dialog exists, so listeners that fire before the dialog is shown
		// are harmless.
		if (dialog != null) {
			boolean validationResult = validate();
			// -1 is DialogInterface.BUTTON_POSITIVE, the OK button.
			Button button = dialog.getButton(-1);
			button.setEnabled(validationResult);
		}
	}

	@Override
	protected void showDialog(Bundle state) {
		super.showDialog(state);
		// Validation runs right after the dialog is shown, so OK starts in the state the freshly
		// bound fields call for.
		this.requestValidation();
	}

	public abstract boolean validate();

	/**
	 * True when the text, spaces around it aside, is a number that fits an int.
	 */
	protected static boolean isInteger(String text) {
		try {
			Integer.parseInt(text.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

}
