/*
 * Builds the notifications for the report push messages, giving subclasses one builder per kind.
 * Each builder sets the icon, title and text, marks the notification auto-cancel, and attaches a
 * PendingIntent that opens StartupActivity. createPushReportInfo turns the raw push extras into a
 * PushReportInfo and falls back to defaults for missing keys. Subclasses pick a builder and then
 * post the result under their own id.
 */
package com.talronor.mobile.bi.notifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.talronor.mobile.bi.R;
import com.talronor.mobile.bi.StartupActivity;
import com.talronor.mobile.bi.core.push.PushReportInfo;
import com.talronor.mobile.bi.core.services.ServiceFactory;

public abstract class ReportNotification extends BaseNotification {

	protected Bundle extras;

	/**
	 * Keys read from the push extras; each value is expected to be a String.
	 */
	protected static final String REPORT_ID = "ReportId";
	protected static final String REPORT_NAME = "ReportName";
	protected static final String ACCOUNT = "Account";

	public ReportNotification(Context context, PushReportInfo info) {
		super(context);
		this.info = info;
	}

	/**
	 * Reloads the report list before parsing. A missing ReportId gives 0, so the default name
	 * becomes "Report 0". A ReportId that is present but not numeric makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public static PushReportInfo createPushReportInfo(Bundle extras){
		ServiceFactory.getInst().getReportService().reloadReportList();
		
		int reportId = extras.getString(REPORT_ID) != null ? Integer.parseInt(extras.getString(REPORT_ID)) : 0;
		String account = extras.getString(ACCOUNT) != null ? extras.getString(ACCOUNT) : "account@mail.example";
		String reportName = extras.getString(REPORT_NAME) != null ? extras.getString(REPORT_NAME) : "Report " + reportId;
		
		return new PushReportInfo(reportId, reportName, account);
	}
	
	/**
	 * Fills the first format placeholder of the string resource with the report name from info.
	 */
	protected String createMessage(Bundle extras, int stringId){
		return String.format(context.getString(stringId), info.getReportName());
	}

	protected NotificationCompat.Builder createMultiReportNotificationBuilder(Bundle extras) {
		// Bundle.getInt returns 0 when REPORT_CNT is missing or is not an int.
		int reportCnt = extras.getInt("REPORT_CNT");

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_notify_talronor_bi_blue).setContentTitle(context.getText(R.string.report_syn_multi_notification_title))
				.setContentText(String.format(context.getString(R.string.report_syn_multi_notification), reportCnt)).setAutoCancel(true);

		Intent notificationIntent = new Intent(context, StartupActivity.class);
		// CLEAR_TOP together with SINGLE_TOP brings an existing StartupActivity to the top and
		// delivers the intent to it instead of creating a new instance.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// The new-data builder shares this request code and target, so both share one
		// PendingIntent; neither carries extras. The new-report builder has its own request code,
		// so its REPORT_LIST_SYNCHRO extra is neither dropped by nor passed to them.
		PendingIntent intent = PendingIntent.getActivity(context, MULTI_REPORT_NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(intent);

		return mBuilder;
	}

	protected NotificationCompat.Builder createNewReportNotificationBuilder(Bundle extras) {

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_notify_talronor_bi_blue).setContentTitle(context.getText(R.string.report_new_report_notification_title))
				.setContentText(context.getString(R.string.report_new_report_notification)).setAutoCancel(true);

		Bundle bundle = new Bundle();
		// StartupActivity receives this flag when the user opens the notification.
		bundle.putBoolean("REPORT_LIST_SYNCHRO", true);

		Intent notificationIntent = new Intent(context, StartupActivity.class);
		notificationIntent.putExtras(bundle);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so the
		// latest intent is the one delivered.
		PendingIntent intent = PendingIntent.getActivity(context, NEW_REPORT_NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(intent);

		return mBuilder;
	}

	protected NotificationCompat.Builder createNewReportDataNotificationBuilder(Bundle extras) {
		// As in the multi-report builder, a missing REPORT_CNT shows as 0 in the text.
		int reportCnt = extras.getInt("REPORT_CNT");

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_notify_talronor_bi_blue).setContentTitle(context.getText(R.string.report_new_data_notification_title))
				.setContentText(String.format(context.getString(R.string.report_new_data_notification), reportCnt)).setAutoCancel(true);

		Intent notificationIntent = new Intent(context, StartupActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent intent = PendingIntent.getActivity(context, MULTI_REPORT_NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(intent);

		return mBuilder;
	}
}
