/*
 * Settings row that swaps the app theme between dark and light on each click, then starts the main
 * grid activity so the new theme is applied.
 */
package com.talronor.mobile.bi.preferences;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.talronor.mobile.bi.GridMainActivity;
import com.talronor.mobile.bi.R;
import com.talronor.mobile.bi.core.services.ConfigurationService;
import com.talronor.mobile.bi.core.services.ServiceFactory;

public class ApplicationThemePreference extends Preference {

	public ApplicationThemePreference(Context context) {
		super(context, null);
		setPersistent(false);
		setSelectable(true);
		setShouldDisableView(false);
		setTitle(R.string.preferences_theme);
		setSummary(getSummaryText());
	}

	@Override
	protected void onClick() {
		super.onClick();
		ConfigurationService configurationService = ServiceFactory.getInst().getConfigurationService();
		// Only the dark theme becomes light; any other stored value, unset included, becomes dark.
		configurationService.setAppTheme(configurationService.getAppTheme() == R.style.Theme_TalronorBIMobile_Dark ? R.style.Theme_TalronorBIMobile_Light
				: R.style.Theme_TalronorBIMobile_Dark);
		setSummary(getSummaryText());
		Intent i = new Intent(getContext(), GridMainActivity.class);
		// CLEAR_TOP clears activities above an existing GridMainActivity in the task, and the
		// "ChangeTheme" extra marks this start as a theme change.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("ChangeTheme", true);
		getContext().startActivity(i);
	}

	/**
	 * Returns a string resource id, not text, matching the setSummary(int) overload.
	 */
	private int getSummaryText() {
		ConfigurationService configurationService = ServiceFactory.getInst().getConfigurationService();
		return configurationService.getAppTheme() == R.style.Theme_TalronorBIMobile_Dark ? R.string.preferences_theme_black : R.string.preferences_theme_white;
	}

}
