/*
 * Adds a tappable row that tests the server connection in the background and shows the progress
 * and the outcome inside the row itself. A tap starts a task whose onPreExecute disables the row,
 * shows the spinner and sets a progress summary. When the background check returns, the summary
 * shows success or failure, the spinner hides and the row becomes tappable again.
 */
package com.talronor.mobile.bi.preferences;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.talronor.mobile.bi.R;
import com.talronor.mobile.bi.core.services.ConfigurationService;
import com.talronor.mobile.bi.core.services.ServiceFactory;

public final class ServerTestConnectionPreference extends Preference {
	private ConfigurationService configuationService = null;
	private ProgressBar progressBar = null;

	public ServerTestConnectionPreference(Context context) {
		super(context);
		initialize();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// Each bind starts with the spinner hidden; onTestStarted is what makes it visible.
		progressBar.setVisibility(ProgressBar.INVISIBLE);
	}

	@Override
	protected void onClick() {
		TestConnectionTask task = new TestConnectionTask();
		task.execute(new Void[] {});
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		View view = super.onCreateView(parent);
		// The progress bar comes from the widget layout set in initialize, and it must exist
		// before onTestStarted or onTestFinished touch it.
		progressBar = (ProgressBar) view.findViewById(R.id.preferencesServerTestConnectionProgressBar);
		return view;
	}

	private void initialize() {
		configuationService = ServiceFactory.getInst().getConfigurationService();
		setPersistent(false);
		setSelectable(true);
		setTitle(R.string.preferences_server_test_connection_title);
		setWidgetLayoutResource(R.layout.preferences_server_test_connection_widget_view);
	}

	private void onTestFinished(boolean testResult) {
		if (testResult) {
			setSummary(R.string.preferences_server_test_connection_success);
		} else {
			setSummary(R.string.preferences_server_test_connection_failed);
		}
		progressBar.setVisibility(ProgressBar.INVISIBLE);
		setSelectable(true);
	}

	private void onTestStarted() {
		// Making the row unselectable keeps a second tap from starting another test while one is
		// running.
		setSelectable(false);
		progressBar.setVisibility(ProgressBar.VISIBLE);
		setSummary(R.string.preferences_server_test_connection_progress);
	}

	private class TestConnectionTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			onTestStarted();
		}

		@Override
		protected Boolean doInBackground(Void... arg) {
			return configuationService.askServiceConfiguration((Activity) getContext());
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onTestFinished(result);
		}
	}
}
