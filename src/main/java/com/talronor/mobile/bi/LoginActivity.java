/*
 * Shows a password field and a login button, and checks the password through the application
 * service when the button is pressed. The text watcher keeps the button disabled while the field
 * is empty. A successful logon opens the grid main screen with this screen's extras and closes the
 * login; a failed one shows an error and clears the field.
 */
package com.talronor.mobile.bi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.talronor.mobile.bi.core.services.ApplicationService;

public class LoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText passwordEditText;

    private Button loginButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_view);

        passwordEditText = (EditText) findViewById(R.id.loginPasswordEditText);

        passwordEditText.addTextChangedListener(this);
        passwordEditText.requestFocus();

        loginButton = (Button) findViewById(R.id.loginButton);

        loginButton.setOnClickListener(this);
        // Starts disabled because the field is empty; afterTextChanged enables it once a character
        // is typed.
        loginButton.setEnabled(false);

        ActionBar ab = getSupportActionBar();

        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayUseLogoEnabled(false);
        ab.setDisplayShowTitleEnabled(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Runs after every edit, including the clear after a failed logon, so the button is
        // disabled again whenever the field becomes empty.
        loginButton.setEnabled(text.length() > 0);
    }

    @Override
    public void onClick(View view) {
        ApplicationService as = getApplicationService();
        String password = String.valueOf(passwordEditText.getText());

        if (as.logon(password)) {
            startMainActivity();
            // Finishing takes the login screen off the back stack, so Back from the main screen
            // does not return here.
            finish();
        }
        else {
            passwordEditText.setError(getString(R.string.login_invalid_password));
            // Clearing the text fires afterTextChanged with length 0, which disables the button
            // until a new password is typed.
            passwordEditText.setText(null);
            passwordEditText.requestFocus();
        }
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, GridMainActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        if (getIntent() != null) {
            // Copies the extras of the intent that opened the login onto the new one, so data
            // meant for the main screen passes through.
            intent.putExtras(getIntent());
        }

        startActivity(intent);
    }
}
