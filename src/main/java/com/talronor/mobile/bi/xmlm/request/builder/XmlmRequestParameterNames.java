package com.talronor.mobile.bi.xmlm.request.builder;

/**
 * Class containing parameter names used in Xmlm request. 
 */
public final class XmlmRequestParameterNames
{
	/**
	 * Report id parameter name.
	 */
	public static final String REPORT_ID = "reportId";
}
