package com.talronor.mobile.bi.xmlm.response;

import com.talronor.mobile.bi.xmlm.XmlmReport;
import com.talronor.mobile.bi.xmlm.XmlmResponseType;

import java.util.ArrayList;
import java.util.List;

/**
 * Xml report list response class.
 */
public class XmlmReportListResponse extends XmlmMessageResponse
{
	/**
	 * Report list.
	 */
	private final List<XmlmReport> reportList;
	
	/**
	 * Initializes new instance of the XmlmReportListResponse class.
	 * 
	 * @param newReportList report list.
	 * @param newVersion response version.
	 */
	public XmlmReportListResponse(List<XmlmReport> newReportList, String newVersion)
	{
		super(XmlmResponseType.ReportList, newVersion);
		
		// The list is copied, so the caller's list can change without affecting this response.
		// Only single elements are exposed, never the list.
		reportList = new ArrayList<XmlmReport>(newReportList);
	}
	
	/**
	 * Gets report from specified list position.
	 * 
	 * @param index report list position.
	 * 
	 * @return report.
	 */
	public XmlmReport getReport(int index)
	{
		// The index must be in 0..getReportCount()-1.
		return reportList.get(index);
	}
	
	/**
	 * Gets number of reports.
	 * 
	 * @return number of reports.
	 */
	public int getReportCount()
	{
		return reportList.size();
	}
}
