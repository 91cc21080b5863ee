package com.talronor.mobile.bi.xmlm.response;

import com.talronor.mobile.bi.xmlm.XmlmResponseType;

/**
 * Xml report base response class.
 */
public abstract class XmlmReportResponse extends XmlmMessageResponse
{
	/**
	 * Created report timestamp.
	 */
	private long createdTimestamp;
	
	/**
	 * Report id.
	 */
	private int id;
	
	/**
	 * Report exists.
	 */
	private boolean exists;
	
	/**
	 * Initializes new instance of the XmlReportResponse class with specified
	 * type, report id and version.
	 * 
	 * @param type response type.
	 * @param reportId report id.
	 * @param newVersion response version.
	 */
	public XmlmReportResponse(XmlmResponseType type, int reportId, String newVersion)
	{
		// Only the id is known at construction. The exists flag and timestamp are filled in later
		// by the setters.
		super(type, newVersion);
		
		id = reportId;
		// With these defaults, a timestamp of 0 cannot be told apart from one that was never set.
		exists = false;
		createdTimestamp = 0;
	}
	
	/**
	 * Gets report created timestamp.
	 * 
	 * @return report created timestamp.
	 */
	public long getReportCreatedTimestamp()
	{
		// Returns 0 until setReportCreatedTimestamp is called. The value is in whatever unit the
		// caller supplied.
		return createdTimestamp;
	}
	
	/**
	 * Gets report id.
	 * 
	 * @return report id.
	 */
	public int getReportId()
	{
		return id;
	}

	/**
	 * Gets report exist flag.
	 * 
	 * @return report exists flag.
	 */
	public boolean isReportExists()
	{
		// False until setReportExists(true) is called.
		return exists;
	}
	
	/**
	 * Sets report created timestamp.
	 * 
	 * @param newCreatedTimestamp created timestamp.
	 */
	public void setReportCreatedTimestamp(long newCreatedTimestamp)
	{
		createdTimestamp = newCreatedTimestamp;
	}
	
	/**
	 * Sets report exist flag.
	 * 
	 * @param newExists exists flag.
	 */
	public void setReportExists(boolean newExists)
	{
		exists = newExists;
	}
}
