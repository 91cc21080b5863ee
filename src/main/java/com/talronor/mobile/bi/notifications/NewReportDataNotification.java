/*
 * Posts the new-data notification under NEW_DATA_NOTIFICATION_ID, so each new one replaces the
 * earlier one; its text shows the REPORT_CNT value taken from the push extras.
 */
package com.talronor.mobile.bi.notifications;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.talronor.mobile.bi.core.push.PushReportInfo;

public class NewReportDataNotification extends ReportNotification {

	public NewReportDataNotification(Context context, PushReportInfo info) {
		super(context, info);
	}

	@Override
	public void sendNotification(Bundle extras) {
		NotificationCompat.Builder mBuilder = createNewReportDataNotificationBuilder(extras);
		getNotificationManager().notify(NEW_DATA_NOTIFICATION_ID, mBuilder.getNotification());
	}
}
