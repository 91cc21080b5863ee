/*
 * Sorts DragFieldNew views into five lists for the filter, row, column, data and unassigned areas.
 * Adds append to the end, so order follows insertion and the same view may appear more than once.
 */
package com.talronor.mobile.bi.change.layout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SavedLayoutStateNew implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private List<DragFieldNew> filtersTab;
	private List<DragFieldNew> rowsTab;	
	private List<DragFieldNew> columnsTab; 
	private List<DragFieldNew> dataTab;	
	private List<DragFieldNew> noneTab; 
	
	/**
	 * Every list exists from construction on, so no getter returns null.
	 */
	public SavedLayoutStateNew() {
		filtersTab = new ArrayList<DragFieldNew>();
		rowsTab    = new ArrayList<DragFieldNew>();
		columnsTab = new ArrayList<DragFieldNew>();
		dataTab    = new ArrayList<DragFieldNew>();
		noneTab    = new ArrayList<DragFieldNew>();
	}

	/**
	 * Hands out the backing list itself; the caller's edits change this state.
	 */
	public List<DragFieldNew> getFilters() {
		return filtersTab;
	}

	public List<DragFieldNew> getRows() {
		return rowsTab;
	}

	public List<DragFieldNew> getColumns() {
		return columnsTab;
	}

	public List<DragFieldNew> getData() {
		return dataTab;
	}

	public List<DragFieldNew> getNone() {
		return noneTab;
	}
	
	public void addFilters(DragFieldNew element) {
		filtersTab.add(element);
	}
	
	public void addRows(DragFieldNew element) {
		rowsTab.add(element);
	}
	
	public void addColumns(DragFieldNew element) {
		columnsTab.add(element);
	}
	
	public void addData(DragFieldNew element) {
		dataTab.add(element);
	}
	
	public void addNone(DragFieldNew element) {
		noneTab.add(element);
	}
	
	/**
	 * Clears the contents but reuses the same lists, so any list handed out earlier is emptied as
	 * well.
	 */
	public void reset() {
		filtersTab.clear();
		rowsTab.clear();
		columnsTab.clear();
		dataTab.clear();
		noneTab.clear();
	}
}
