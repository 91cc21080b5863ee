/*
 * One row of a value filter list, holding the raw value, its display text and a mutable check
 * flag. getTime hands the raw value to the time-based sorter.
 */
package com.talronor.mobile.bi.pivot.filter;

import com.talronor.mobile.bi.pivot.core.sort.TimeSorterValue;

public class FilterListItem extends TimeSorterValue {

	private String text;
	private Object value;
	private boolean isChecked;

	public FilterListItem(Object value, String text, boolean isChecked) {
		this.value = value;
		this.text = text;
		this.isChecked = isChecked;
	}

	public String getText() {
		return this.text;
	}

	public Object getValue() {
		return this.value;
	}

	public boolean isBlank() {
		// A null value marks the blank entry.
		return this.value == null;
	}

	public boolean isChecked() {
		return this.isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	@Override
	public String toString() {
		// toString returns the display text rather than the raw value.
		return getText();
	}

	@Override
	public Object getTime() {
		return this.value;
	}

}
