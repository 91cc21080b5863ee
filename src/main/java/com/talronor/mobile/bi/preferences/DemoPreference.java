/*
 * Checkbox setting for demo mode. Its initial state comes from the application service, and it is
 * persisted under its own key. Each click also notifies the configuration activity's listener
 * through demoReportsChange.
 */
package com.talronor.mobile.bi.preferences;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.talronor.mobile.bi.ConfigurationActivity;
import com.talronor.mobile.bi.R;
import com.talronor.mobile.bi.core.services.ApplicationService;
import com.talronor.mobile.bi.core.services.ServiceFactory;

public class DemoPreference extends CheckBoxPreference {
	
	/**
	 * Supplied by the constructor and called on every click.
	 */
	private ConfigurationActivity.ClickListner listner;

	public DemoPreference(Context context, ConfigurationActivity.ClickListner buttonClick) {
		super(context);
		this.listner=buttonClick;		
		initialize();
	}

	private void initialize() {
		ApplicationService applicationService = ServiceFactory.getInst().getApplicationService();
		setChecked(applicationService.isApplicationDemoMode());
		setKey("com.talronor.mobile.bi.APPLICATION_DEMO_MODE");
		setPersistent(true);
		setSummaryOn(R.string.preferences_demo_summary_on);
		setSummaryOff(R.string.preferences_demo_summary_off);
		setTitle(R.string.preferences_demo_title);	
		
		this.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				listner.demoReportsChange();
				// Returning false leaves the click unconsumed, so the surrounding preference
				// handling still runs after the listener is notified.
				return false;
			}
		});
		
	}

}
