/*
 * Serializable record of a report's id, name, author and two timestamps held in seconds. The
 * timestamps are formatted in the device's default time zone, either as date and time or as date
 * only.
 */
package com.talronor.mobile.bi.pivot;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Report details shown in ReportInfoDialog
 */
public class ReportInfo implements Serializable{

	private static final long serialVersionUID = -5167284929015247683L;

	private int reportId;
	private String reportName;
	private String author;
	private long createdTimestamp;
	private long synchroTimestamp;
		
	public ReportInfo(int reportId, String reportName, String author,
			long createdTimestamp, long synchroTimestamp) {
		super();
		this.reportId = reportId;
		this.reportName = reportName;
		this.author = author;
		this.createdTimestamp = createdTimestamp;
		this.synchroTimestamp = synchroTimestamp;
	}
	
	private Date getCreatedDate(long time){
		// Timestamps are stored in seconds, and Date expects milliseconds, so a value of 5 becomes
		// 5000 ms.
		return new Date(time * 1000);
	}
	
	
	private String getDateString(long time){
		// A new formatter is made on each call because SimpleDateFormat instances are not
		// thread-safe to share.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		formatter.setTimeZone(TimeZone.getDefault());
		return formatter.format(getCreatedDate(time));
	}
	
	private String getShortDateString(long time){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		formatter.setTimeZone(TimeZone.getDefault());
		return formatter.format(getCreatedDate(time));
	}
	
	public String getCreatedDateString() {
		return getDateString(createdTimestamp);
	}
	
	public String getCreatedShortDateString() {
		return getShortDateString(createdTimestamp);
	}

	public String getSynchroDateString() {
		return getDateString(synchroTimestamp);
	}
	
	public String getSynchroShortDateString() {
		return getShortDateString(synchroTimestamp);
	}

	public String getReportName() {
		return reportName;
	}
	
	public int getReportId() {
		return reportId;
	}
	
	public String getAuthor() {
		return author;
	}
	

}
