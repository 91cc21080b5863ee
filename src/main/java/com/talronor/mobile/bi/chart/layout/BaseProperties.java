/*
 * Stores one settings group as an ordered list of key/value pairs under the name in
 * propertiesName, which each subclass constructor replaces. The serializer writes the pairs in
 * list order, and getObject reads them back by key.
 */
package com.talronor.mobile.bi.chart.layout;

import android.util.Pair;

import java.util.ArrayList;

public abstract class BaseProperties {
	protected String propertiesName = "base";
	protected ArrayList<Pair<String,Object>> propertiesList;
	
	public BaseProperties() {
		propertiesList = new ArrayList<Pair<String,Object>>();
	}
	
	public String getPropertiesName()
	{
		return propertiesName;
	}
	
	public static String getName()
	{
		return "base";
	}
	
	public int getSize() {
		return propertiesList.size();
	}

	public Pair<String,Object> getPair(int pos) {
		if (pos < propertiesList.size()) {
			return propertiesList.get(pos);
		}
		else {
			return null;
		}
	}
	
	/**
	 * Returns the value of the first pair whose key matches, or null if none does; if addObject
	 * added a key twice, the first value keeps being returned.
	 */
	public Object getObject(String key) {
		for (Pair<String,Object> tmp : propertiesList) {
			if (tmp.first.equals(key)) {
				return tmp.second;
			}			
		}
		return null;		
	}
	
	public void changeValue(String key, Object value)
	{
		boolean find = false;
		for (Pair<String,Object> tmp : propertiesList) {
			if (tmp.first.equals(key)) {
				find = true;
				// The loop breaks right after the removal, so the for-each iterator never advances
				// over the changed list. The replaced key moves to the end of the list, which
				// changes its position in the serialized output.
				propertiesList.remove(tmp);
				propertiesList.add(Pair.create(key, value));
				break;
			}			
		}
		if (!find) {
			propertiesList.add(Pair.create(key, value));			
		}
	}

	public void addObject(String key, Object object)
	{		
		propertiesList.add(new Pair<String,Object>(key, object));
	}
}
