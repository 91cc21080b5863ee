package com.talronor.mobile.bi.xmlm.request.builder;

/**
 * Class contains Xmlm request node names.
 */
public final class XmlmRequestNodes
{
	/**
	 * account node name.
	 */
	public static final String ACCOUNT = "account";
	
	/**
	 * database entry node name.
	 */
	public static final String DATABASE_ENTRY_NAME = "dbEntry";
	
	/**
	 * device id node name.
	 */
	public static final String DEVICE_ID = "deviceId";
	
	/**
	 * id node name.
	 */
	public static final String ID = "id";
	
	/**
	 * password node name.
	 */
	public static final String PASSWORD = "password";
	
	/**
	 * request node name.
	 */
	public static final String REQUEST = "request";
	
	/**
	 * request parameters node name.
	 */
	public static final String REQUEST_PARAMETERS = "requestParameters";
	
	/**
	 * username node name.
	 */
	public static final String USERNAME = "username";
}
