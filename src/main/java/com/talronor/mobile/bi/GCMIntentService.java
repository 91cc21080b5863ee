/*
 * Turns a GCM push message into a local report status change and a user notification. onMessage
 * first initializes the application services. For messages carrying a notification id, it then
 * looks up the pushed report by id and name and marks it as pushed in the report list database. It
 * picks the notification type from whether the report was found and whether auto download is on.
 * The count helpers read the report list database by status to fill the REPORT_CNT extra, and
 * onRegistered hands the GCM registration id to the device service.
 */
package com.talronor.mobile.bi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talronor.mobile.bi.core.database.DatabaseException;
import com.talronor.mobile.bi.core.push.PushReportInfo;
import com.talronor.mobile.bi.core.services.DatabaseService;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.notifications.BaseNotification;
import com.talronor.mobile.bi.notifications.MultiReportNotification;
import com.talronor.mobile.bi.notifications.NewReportDataNotification;
import com.talronor.mobile.bi.notifications.NewReportNotification;
import com.talronor.mobile.bi.notifications.ReportNotification;
import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.service.report.ReportDownloadStatus;
import com.talronor.mobile.bi.service.report.ReportList;
import com.talronor.mobile.bi.services.MainServicesInitializer;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
	public static final String NOTIFICATION_ID = "NotificationId";
	public static final int REPORT_NOTIFICATION = 1;
	
	public GCMIntentService() {
		super(StartupActivity.SENDER_ID);
	}
	
	@Override
	protected void onError(Context arg0, String arg1) {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
        // Services are set up on every message, before any ServiceFactory lookup below relies on
        // them.
        initializeApplicationServices(context);
        Bundle extras = intent.getExtras();
        
        // Messages without a notification id get no status change and no notification.
        if (extras.getString(NOTIFICATION_ID) != null) {
            BaseNotification notification;
            
        	PushReportInfo reportInfo = ReportNotification.createPushReportInfo(extras);
        	Report pushedReport = updateReportStatus(reportInfo);
        	
    		// A null result means no stored report matched or the lookup failed, so the push is
    		// announced as a new report.
    		if(pushedReport == null)
    		{
    			notification = new NewReportNotification(context, reportInfo);
    			notification.sendNotification(extras);
    		}
    		else
    		{
    			if(ServiceFactory.getInst().getApplicationService().isAutoDownloadReport())
    			{
    				// With auto download on, the report is queued for sync and the user is told
    				// new data is coming.
    				ServiceFactory.getInst().getSyncService().requestReportSync(pushedReport, false);
    				
    				notification = new NewReportDataNotification(context, reportInfo);
        			// One is added to the number of reports in NEW status, so two such reports
        			// give REPORT_CNT 3.
        			extras.putInt("REPORT_CNT", getNewDataReportCnt() + 1);
        			notification.sendNotification(extras);
    			}
    			else
    			{
    				notification = new MultiReportNotification(context, reportInfo);
    				// The count is taken after updateReportStatus saved the PUSH status, so it is
    				// read with that update already stored.
    				extras.putInt("REPORT_CNT", getPushedReportCnt());
            		notification.sendNotification(extras);
    			}
    		}
        }
	}
	 
	@Override
	protected void onRegistered(Context context, String regId) {
        ServiceFactory.getInst().getDeviceService().setDeviceGCMID(regId);
	}
	 
	@Override
	protected void onUnregistered(Context arg0, String arg1) {
	}
		

    protected void initializeApplicationServices(Context context) {
        MainServicesInitializer initializer = new MainServicesInitializer(context);
        initializer.initialize();
    }
    
    /**
     * Backs up the report list database, then finds the report by id and name, sets its status to
     * PUSH and saves it. Returns that report, or null when nothing matches or a DatabaseException
     * is thrown.
     */
    private Report updateReportStatus(PushReportInfo reportInfo)
    {
		DatabaseService ds = ServiceFactory.getInst().getDatabaseService();
		ds.getReportListDatabase().createDBBackup("report_list.db");
		
		try 
		{
			Report report = ds.getReportListDatabase().selectReportByName(reportInfo.getReportId(), reportInfo.getReportName());
			
			if(report != null)
			{
				report.setStatus(ReportDownloadStatus.PUSH);
				ds.getReportListDatabase().update(report);
				return report;
			}
			
		} 
		catch (DatabaseException e) 
		{
			e.printStackTrace();
		}
		
		return null;
    }
    
    private int getNewDataReportCnt()
    {
		return getReportCnt(ReportDownloadStatus.NEW);
    }
    
    private int getPushedReportCnt()
    {
    	return getReportCnt(ReportDownloadStatus.PUSH);
    }
    
    /**
     * Returns the size of the report list with the given status, or 0 if the query throws a
     * DatabaseException.
     */
    private int getReportCnt(ReportDownloadStatus status)
    {
		DatabaseService ds = ServiceFactory.getInst().getDatabaseService();
		int reportCnt = 0;
		
		try 
		{
			ReportList reportList = ds.getReportListDatabase().selectReportList(status);
			reportCnt = reportList.size();
		} 
		catch (DatabaseException e) 
		{
			e.printStackTrace();
		}
		
		return reportCnt;
    }
}
