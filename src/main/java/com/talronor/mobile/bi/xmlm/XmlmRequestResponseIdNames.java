/*
 * Maps request types to the names used on the wire, and received names back to response types.
 * Outgoing requests take their name from getRequestStringByType. Replies are classified through
 * getResponseTypeByString, which also recognises Error, a name with no request counterpart. The
 * same string constants serve both directions, so changing one changes both what is sent and what
 * is recognised.
 */
package com.talronor.mobile.bi.xmlm;

public final class XmlmRequestResponseIdNames {
    /**
     * A type without a case here yields null, and a null type throws NullPointerException from the
     * switch.
     */
    public static String getRequestStringByType(XmlmRequestType requestType)  {
		 String request;
		 
		 switch (requestType) {
		 	case AskConfiguration:
		 		request = ASK_CONFIGURATION;
		 		break;
		 	case SetGCMId:
		 		request = SET_GCM_ID;
		 		break;
			case Ping:
				request = PING;
				break;
			case Logon:
				request = LOGON;
				break;
			case DatabaseEntryList:
				request = DATABASE_ENTRY_LIST;
				break;
			case ReportColumnList:
				request = REPORT_COLUMN_LIST;
				break;
			case ReportData:
				request = REPORT_DATA;
				break;
			case ReportExists:
				request = REPORT_EXISTS;
				break;
			case ReportImage:
				request = REPORT_IMAGE;
				break;
			case ReportLayout:
				request = REPORT_LAYOUT;
				break;
			case ReportList:
				request = REPORT_LIST;
				break;
			default:
				request = null;
		 }
		 
		 return request;
	 }
     
    /**
     * Checks the constants in order and returns null for a null or unknown name. For example,
     * "Logon" yields Logon while "logon" yields null, because matching is case-sensitive.
     */
    public static XmlmResponseType getResponseTypeByString(String name) {
        return ASK_CONFIGURATION.equals(name)   ? XmlmResponseType.AskConfiguration :
               SET_GCM_ID.equals(name)	 		? XmlmResponseType.SetGCMId :
        	   PING.equals(name)				? XmlmResponseType.Ping :
        	   LOGON.equals(name)				? XmlmResponseType.Logon :
               DATABASE_ENTRY_LIST.equals(name)	? XmlmResponseType.DatabaseEntryList :
               REPORT_COLUMN_LIST.equals(name)	? XmlmResponseType.ReportColumnList :
               REPORT_DATA.equals(name)			? XmlmResponseType.ReportData :
               REPORT_EXISTS.equals(name)		? XmlmResponseType.ReportExists :
               REPORT_IMAGE.equals(name)		? XmlmResponseType.ReportImage :
               REPORT_LAYOUT.equals(name)		? XmlmResponseType.ReportLayout :
               REPORT_LIST.equals(name)			? XmlmResponseType.ReportList :
               ERROR.equals(name)				? XmlmResponseType.Error : null;
    }
    
	/**
	 * Declared after the methods, but as compile-time constants they are set before either method
	 * can run.
	 */
	public static final String  ASK_CONFIGURATION 		=  "AskConfiguration";
	public static final String  SET_GCM_ID 				=  "SetGCMId";
	public static final String 	PING					=  "Ping";
    public static final String  LOGON                	= "Logon";
    public static final String  DATABASE_ENTRY_LIST  	= "DatabaseEntryList";
    public static final String 	REPORT_COLUMN_LIST 		= "ReportColumnList";
    public static final String  REPORT_DATA          	= "ReportData";
    public static final String  REPORT_EXISTS        	= "ReportExists";
    public static final String  REPORT_IMAGE         	= "ReportImage";
    public static final String  REPORT_LAYOUT        	= "ReportLayout";
    public static final String  REPORT_LIST   			= "ReportList"; 
    public static final String  ERROR         			= "Error";
}
