/*
 * Base for notifications raised from push messages. It holds the Context and the PushReportInfo
 * that subclasses set, and it gives access to the system NotificationManager. The three ids let
 * each kind of notification replace its own earlier one. Subclasses post their notification in
 * sendNotification, built from the push extras.
 */
package com.talronor.mobile.bi.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.talronor.mobile.bi.core.push.PushReportInfo;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.services.MainServicesInitializer;

public abstract class BaseNotification {

	protected int MULTI_REPORT_NOTIFICATION_ID = 1;
	protected int NEW_REPORT_NOTIFICATION_ID = 2;
	protected int NEW_DATA_NOTIFICATION_ID = 3;

	protected PushReportInfo info;
	protected Context context;

	public BaseNotification(Context context) {
		this.context = context;
	}

	protected NotificationManager getNotificationManager() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * The services are initialized before the report list is reloaded, because the reload goes
	 * through ServiceFactory.
	 */
	protected void initializeApplicationServices() {
		MainServicesInitializer initializer = new MainServicesInitializer(context);
		initializer.initialize();

		ServiceFactory.getInst().getReportService().reloadReportList();
	}

	public PushReportInfo getReportInfo() {
		return info;
	}

	public abstract void sendNotification(Bundle extras);
}
