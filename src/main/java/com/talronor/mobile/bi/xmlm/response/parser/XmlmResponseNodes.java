/*
 * Holds the element names that the parsers join with "/" into XPath expressions such as
 * response/report/id. Report-list parsing also uses some of them alone, relative to each report
 * node.
 */
package com.talronor.mobile.bi.xmlm.response.parser;

/**
 * Valid XMLM response node names.
 */
public final class XmlmResponseNodes {
    public static final String DATABASE_ENTRY = "dbEntry";
    public static final String DATABASE_ENTRY_LIST = "dbEntryList";
    public static final String ERROR = "error";
    public static final String ERROR_MESSAGE = "message";
    public static final String ERROR_TYPE = "type";
    /**
     * Same text as REPORT_ID, so either constant selects the same id element.
     */
    public static final String ID = "id";
    public static final String LOGON_STATUS = "status";
    public static final String REPORT = "report";
    public static final String REPORT_COLUMN = "column";
    public static final String REPORT_COLUMN_CAPTION = "caption";
    public static final String REPORT_COLUMN_LIST = "columnList";
    public static final String REPORT_COLUMN_NAME = "name";
    /**
     * Same text as ERROR_TYPE; the parent element, column or error, keeps the two lookups apart.
     */
    public static final String REPORT_COLUMN_TYPE = "type";
    public static final String REPORT_CREATED_TIMESTAMP = "timestamp";
    public static final String REPORT_DESCRIPTION = "desc";
    public static final String REPORT_ID = "id";
    public static final String REPORT_IMAGE_CHECK_SUM = "imageCkSum";
    public static final String REPORT_LAYOUT = "layout";
    public static final String REPORT_LIST = "reportList";
    /**
     * Same text as REPORT_COLUMN_NAME; each is looked up relative to its own report or column
     * node.
     */
    public static final String REPORT_NAME = "name";
    public static final String REPORT_NOT_EXISTS = "reportNotExists";
    public static final String REPORT_OWNER = "owner";
    public static final String REPORT_PATH = "path";
    public static final String RESPONSE = "response";
    public static final String VERSION = "version";
    public static final String SSL = "ssl";
    public static final String SecondaryPort = "port";
    public static final String ServiceConfiguration = "serviceConfiguration";
}
