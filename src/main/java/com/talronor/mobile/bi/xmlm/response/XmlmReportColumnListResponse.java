package com.talronor.mobile.bi.xmlm.response;

import com.talronor.mobile.bi.xmlm.XmlmReportColumn;
import com.talronor.mobile.bi.xmlm.XmlmResponseType;

import java.util.ArrayList;
import java.util.List;

/**
 * Xml report column list response class.
 */
public class XmlmReportColumnListResponse extends XmlmReportResponse
{
	/**
	 * Report column list.
	 */
	private final List<XmlmReportColumn> columnList;
	
	/**
	 * Initializes new instance of the XmlmReportColumnListResponse class.
	 * 
	 * @param reportId report id.
	 * @param newColumnList report column list.
	 * 
	 * @param newVersion response version.
	 */
	public XmlmReportColumnListResponse(int reportId,
										List<XmlmReportColumn> newColumnList,
										String newVersion)
	{
		// The report id goes to the base class. There, exists starts false and the timestamp
		// starts at 0 until set.
		super(XmlmResponseType.ReportColumnList, reportId, newVersion);
		
		// The list is copied, so the caller may reuse or change its own list. A null list throws
		// here.
		columnList = new ArrayList<XmlmReportColumn>(newColumnList);
	}
	
	/**
	 * Gets report column from specified list position.
	 * 
	 * @param index column list position.
	 * 
	 * @return report column.
	 */
	public XmlmReportColumn getColumn(int index)
	{
		// The index must be in 0..getColumnCount()-1.
		return columnList.get(index);
	}
	
	/**
	 * Gets number of columns.
	 * 
	 * @return number of columns.
	 */
	public int getColumnCount()
	{
		return columnList.size();
	}
}
