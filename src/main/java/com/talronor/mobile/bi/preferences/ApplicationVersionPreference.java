/*
 * Non-persistent settings row whose summary shows the application version from the application
 * service.
 */
package com.talronor.mobile.bi.preferences;

import android.content.Context;
import android.preference.Preference;

import com.talronor.mobile.bi.R;
import com.talronor.mobile.bi.core.services.ApplicationService;
import com.talronor.mobile.bi.core.services.ServiceFactory;

public final class ApplicationVersionPreference extends Preference {

	public ApplicationVersionPreference(Context context) {
		super(context);
		// The version is read once at construction, and the row stores nothing in shared
		// preferences because it is not persistent.
		ApplicationService applicationService = ServiceFactory.getInst().getApplicationService();

		setPersistent(false);
		setSelectable(true);
		setShouldDisableView(false);
		setSummary(applicationService.getApplicationVersion());
		setTitle(R.string.preferences_application_version_title);
	}

}
