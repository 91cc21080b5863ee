/*
 * Non-persistent settings row whose summary shows the device id from the device service.
 */
package com.talronor.mobile.bi.preferences;

import android.content.Context;
import android.preference.Preference;

import com.talronor.mobile.bi.R;
import com.talronor.mobile.bi.core.services.DeviceService;
import com.talronor.mobile.bi.core.services.ServiceFactory;

public class ApplicationDeviceIdPreference extends Preference {

	public ApplicationDeviceIdPreference(Context context) {
		super(context);
		// The id is read once here, so the summary keeps the value it had when the row was built.
		DeviceService deviceService = ServiceFactory.getInst().getDeviceService();

		setPersistent(false);
		setSelectable(true);
		setShouldDisableView(false);
		setSummary(deviceService.getDeviceId());
		setTitle(R.string.preferences_application_device_id_title);
	}

}
