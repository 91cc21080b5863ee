/*
 * Names each kind of XMLM response a client can receive, with one constant per request type plus
 * Error.
 */
package com.talronor.mobile.bi.xmlm;

/** 
 * Enumeration of all response types.
 */
public enum XmlmResponseType
{
	/**
	 * Error sits at ordinal 0, so each other constant's ordinal is one higher than that of its
	 * XmlmRequestType twin.
	 */
	Error,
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
