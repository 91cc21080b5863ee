package com.talronor.mobile.bi.xmlm.response;

import com.talronor.mobile.bi.xmlm.XmlmResponseType;

/**
 * XmlmMessageResponse response class.
 */
public abstract class XmlmMessageResponse extends XmlmResponse
{
	/**
	 * Initializes new instance of the XmlmMessageResponse class.
	 * 
	 * @param type Xml response type.
	 * @param newVersion response version.
	 */
	public XmlmMessageResponse(XmlmResponseType type, String newVersion)
	{
		// Adds nothing to XmlmResponse. It only groups the non-binary response types.
		super(type, newVersion);
	}
}
