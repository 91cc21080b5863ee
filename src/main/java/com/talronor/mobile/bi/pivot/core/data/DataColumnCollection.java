/*
 * Keeps the known columns keyed by column name, so each name maps to exactly one DataColumnInfo
 * and a lookup by name is a single map access.
 */
package com.talronor.mobile.bi.pivot.core.data;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataColumnCollection implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, DataColumnInfo> columns = new HashMap<String, DataColumnInfo>();
	
	public DataColumnCollection() {
	}
	
	/**
	 * The first column added under a name wins; a later column with the same name is ignored
	 * rather than replacing it.
	 */
	public void add(DataColumnInfo column) {
		if (!columns.containsKey(column.getColumnName())) {
			columns.put(column.getColumnName(), column);
		}
	}
	
	public void addAll(List<DataColumnInfo> columns) {
		for (int i = 0; i < columns.size(); ++i) {
			add(columns.get(i));
		}
	}
	
	public void clear() {
		columns.clear();
	}
	
	public boolean contains(String columnName) {
		return columns.containsKey(columnName);
	}
	
	public DataColumnInfo getColumnByName(String columnName) {
		return columns.get(columnName);
	}
	
	/**
	 * Returns the map's live values view, so iteration order is not defined and later adds or
	 * clears show through it.
	 */
	public Collection<DataColumnInfo> getColumns() {
		return columns.values();
	}
}
