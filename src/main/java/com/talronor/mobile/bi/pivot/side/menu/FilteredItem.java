/*
 * One filterable value: the raw value, its display text and whether it is checked. getTime returns
 * the raw value rather than the text, which is what the TimeSorterValue base exposes for sorting.
 */
package com.talronor.mobile.bi.pivot.side.menu;

import com.talronor.mobile.bi.pivot.core.sort.TimeSorterValue;

import java.io.Serializable;

public class FilteredItem extends TimeSorterValue implements Serializable {

	private static final long serialVersionUID = 5223157008109902488L;

	private Object name;
	private String text;
	private boolean isFiltred;

	public FilteredItem(Object name, String text, boolean isFiltred) {
		this.name = name;
		this.isFiltred = isFiltred;
		setText(text);
	}

	@Override
	public Object getTime() {
		return name;
	}
	
	public Object getName() {
		return name;
	}

	public String getNameString() {
		// Throws a NullPointerException for items with a null name, such as the "..." marker added
		// by FilterGroup.getOnlyFiltered.
		return name.toString();
	}

	public boolean isFiltred() {
		return isFiltred;
	}

	public void setFiltred(boolean isFiltred) {
		this.isFiltred = isFiltred;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
