package com.talronor.mobile.bi.xmlm.response;

import com.talronor.mobile.bi.xmlm.XmlmResponseType;

import java.util.ArrayList;
import java.util.List;

/**
 * Xmlm database entry list response class.
 */
public class XmlmDatabaseEntryListResponse extends XmlmMessageResponse
{
	/**
	 * Database entry list.
	 */
	private List<String> entries;
	
	/**
	 * Initializes new instance of the XmlmDatabaseEntryListResponse class.
	 * 
	 * @param newEntries database entry list.
	 * @param newVersion response version.
	 */
	public XmlmDatabaseEntryListResponse(List<String> newEntries, String newVersion)
	{
		super(XmlmResponseType.DatabaseEntryList, newVersion);
		
		// The list is copied, so later changes to the caller's list do not affect this response. A
		// null list throws here.
		entries = new ArrayList<String>(newEntries);
	}
	
	/**
	 * Gets number of entries.
	 * 
	 * @return number of entries.
	 */
	public int getEntryCount()
	{
		return entries.size();
	}
	
	/**
	 * Gets database entry from specified index.
	 * 
	 * @param index index.
	 * 
	 * @return database entry.
	 */
	public String getEntry(int index)
	{
		// The index must be in 0..getEntryCount()-1.
		return entries.get(index);
	}
}
