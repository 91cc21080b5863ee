/*
 * Posts the multi-report synchronization notification under MULTI_REPORT_NOTIFICATION_ID, so each
 * new one replaces the earlier one instead of stacking; the count comes from REPORT_CNT in the
 * extras.
 */
package com.talronor.mobile.bi.notifications;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.talronor.mobile.bi.core.push.PushReportInfo;

public class MultiReportNotification extends ReportNotification {

	public MultiReportNotification(Context context, PushReportInfo info) {
		super(context, info);
	}

	@Override
	public void sendNotification(Bundle extras) {
		
		NotificationCompat.Builder mBuilder = createMultiReportNotificationBuilder(extras);
		getNotificationManager().notify(MULTI_REPORT_NOTIFICATION_ID, mBuilder.getNotification());
	}
}
