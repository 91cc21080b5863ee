package com.talronor.mobile.bi.pivot.filter;

/**
 * 
 * Interfejs wykorzystywany przez klasy, które chcą nasłuchiwać informacji o
 * zmianie listy filtrwania
 * 
 */
public interface OnFilterItemCheckedChangeListener {

	/**
	 * Metoda dostarczająca informacji o zmianie listy filtrowania.
	 * 
	 * @param changedItem
	 *            zmieniony element listy.
	 */
	void onFilterItemCheckedChanged(FilterListItem changedItem);

}
