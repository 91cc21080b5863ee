/*
 * Posts the new-report notification under NEW_REPORT_NOTIFICATION_ID. Tapping it opens
 * StartupActivity with REPORT_LIST_SYNCHRO set, through the builder in ReportNotification.
 */
package com.talronor.mobile.bi.notifications;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.talronor.mobile.bi.core.push.PushReportInfo;

public class NewReportNotification extends ReportNotification {

	public NewReportNotification(Context context, PushReportInfo info) {
		super(context, info);
	}

	@Override
	public void sendNotification(Bundle extras) {
		NotificationCompat.Builder mBuilder = createNewReportNotificationBuilder(extras);
		getNotificationManager().notify(NEW_REPORT_NOTIFICATION_ID, mBuilder.getNotification());
	}
}
