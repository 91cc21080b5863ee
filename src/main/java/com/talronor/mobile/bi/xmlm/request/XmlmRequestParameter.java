package com.talronor.mobile.bi.xmlm.request;

/**
 * Named request parameter. The name becomes the element name in the request XML.
 */
public class XmlmRequestParameter
{
	private String name;
	private String value;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
