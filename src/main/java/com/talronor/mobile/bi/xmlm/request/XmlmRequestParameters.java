package com.talronor.mobile.bi.xmlm.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Class containing request parameters list
 * with easy access to its content based on parameter's
 * index or name.
 */
public class XmlmRequestParameters
{
	private final List<XmlmRequestParameter> parameters;
	
	/**
	 * Creates an empty <code>XmlmRequestParameters</code> object.
	 */
	public XmlmRequestParameters()
	{
		parameters = new ArrayList<XmlmRequestParameter>();
	}
	
	public void add(String name, String value)
	{
		XmlmRequestParameter requestParameter = new XmlmRequestParameter();
		requestParameter.setName(name);
		requestParameter.setValue(value);
		
		parameters.add(requestParameter);
	}

	/**
	 * Clears the list. Afterwards <code>getCount</code> returns <code>0</code>.
	 */
	public void clear()
	{
		parameters.clear();
	}
	
	/**
	 * Determines if parameter of the given name is contained in the list.
	 * 
	 * @param name Name of the parameter to search for.
	 * @return <code>true</code> if the list contains a <code>XmlmRequestParameter</code>
	 *         object of the given name, <code>false</code> otherwise.
	 */
	public boolean contains(String name)
	{
		return getParameter(name) != null;
	}
	
	/**
	 * @return Number of parameters in the list.
	 */
	public int getCount()
	{
		return parameters.size();
	}
	
	/**
	 * @return <code>XmlmRequestParameter</code> object located at the given position.
	 */
	public XmlmRequestParameter getParameter(int index)
	{
		return parameters.get(index);
	}
	
	/**
	 * @param name Name of the parameter to search for.
	 * @return <code>XmlmRequestParameter</code> object with the given name or
	 *         <code>null</code>, if it couldn't be found.
	 */
	public XmlmRequestParameter getParameter(String name)
	{
		for (int i = 0; i < getCount(); ++i)
		{
			XmlmRequestParameter rp = getParameter(i);
			
			if (name != null && name.equals(rp.getName()))
			{
				return rp;
			}
		}
		
		return null;
	}
	
	public boolean hasParameters()
	{
		return getCount() > 0;
	}
}
