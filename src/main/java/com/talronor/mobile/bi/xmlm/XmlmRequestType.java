package com.talronor.mobile.bi.xmlm;

/** 
 * Enumeration of all request types.
 */
public enum XmlmRequestType
{
	AskConfiguration,
	SetGCMId,
	Ping,
	Logon,
	DatabaseEntryList,
	ReportColumnList,
	ReportData,
	ReportExists,
	ReportImage,
	ReportLayout,
	ReportList
}
