package com.talronor.mobile.bi.pivot.core.query.processor;

import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.query.QueryResult;
import com.talronor.mobile.bi.pivot.core.storage.CellTable;
import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;
import com.talronor.mobile.bi.pivot.core.storage.Helper;
import com.talronor.mobile.bi.pivot.core.storage.IDataStorage;
import com.talronor.mobile.bi.pivot.core.storage.PivotAreaFieldValues;
import com.talronor.mobile.bi.pivot.core.utils.LowMemoryException;

import java.util.ArrayList;
import java.util.List;

/**
 * Klasa odpowiedzialna za przetworzenie wynikow zapytania
 *
 */
public abstract class QueryResultProcessor {
	/**
	 * Every getter reads through to this storage on each call, so the area lists and values
	 * reflect its current state, not a snapshot taken at construction.
	 */
	private final IDataStorage dataStorage;
	
	/**
	 * Konstruktor tworzacy obiekt przetwarzajacy wyniki
	 * 
	 * @param dataStorage-magazyn danych, do ktorego wstawimy wyniki zapytania
	 */
	public QueryResultProcessor(IDataStorage dataStorage)
	{
		this.dataStorage = dataStorage;
	}
	
	/**
	 * Metoda zwracajaca tablice komorek
	 * 
	 * @return tablica komorek
	 */
	public CellTable getCellTable() {
		return dataStorage.getCells();
	}
	
	/**
	 * Metoda zwracajaca liste danych z obszaru kolumn
	 * 
	 * @return lista danych
	 */
	public List<DataColumnInfo> getColumnArea() {
		return dataStorage.getColumnArea();
	}
	
	/**
	 * Metoda zwracajaca wartosci kolumny
	 * 
	 * @return wartosci kolumny
	 */
	public PivotAreaFieldValues getColumnValues() {
		return dataStorage.getColumnValues();
	}
	
	/**
	 * Metoda zwracajaca liste danych z obszaru danych
	 * 
	 * @return lista danych
	 */
	public List<DataColumnInfo> getDataArea() {
		return dataStorage.getDataArea();
	}
	
	/**
	 * Metoda zwracajaca wartosci pola
	 * 
	 * @param isColumn true-jesli ma zostac zwrocona wartosc kolumny
	 * @return wartosci pola
	 */
	public PivotAreaFieldValues getFieldValues(boolean isColumn) {
		return isColumn ? getColumnValues() : getRowValues();
	}
	
	/**
	 * Metoda zwracajaca liste danych z obszaru filtrow
	 * 
	 * @return lista danych
	 */
	public List<DataColumnInfo> getFilterArea() {
		return dataStorage.getFilterArea();
	}
	
	/**
	 * Metoda zwracajaca liste danych z obszaru wierszy
	 * 
	 * @return lista danych
	 */
	public List<DataColumnInfo> getRowArea() {
		return dataStorage.getRowArea();
	}
	
	/**
	 * Metoda zwracajaca wartosci wiersza
	 * 
	 * @return wartosci wiersza
	 */
	public PivotAreaFieldValues getRowValues() {
		return dataStorage.getRowValues();
	}


	/**
	 * Metoda do przetwarzania wynikow zapytania
	 * 
	 * @param result - wynik zapytania
	 * @throws LowMemoryException - blad mowiacy o braku pamieci na dane
	 */
	abstract public void process(QueryResult result) throws LowMemoryException;
	
	/**
	 * Metoda sprawdzajaca, czy dane znajduja sie w obszarze kolumn 
	 * 
	 * @param dci DataColumnInfo, dla ktorego sprawdzamy, czy znajduje sie w obszarze kolumn 
	 * @return jesli dane znajduja sie w obszarze kolumn zwraca true
	 */
	public boolean isColumn(DataColumnInfo dci) { 
		// Membership uses List.contains, so it follows DataColumnInfo.equals and scans the area
		// linearly on every call.
		return this.getColumnArea().contains(dci); 
	}
	
	/**
	 * Metoda sprawdzajaca, czy dane znajduja sie w obszarze wierszy 
	 * 
	 * @param dci DataColumnInfo, dla ktorego sprawdzamy, czy znajduje sie w obszarze wierszy 
	 * @return jesli dane znajduja sie w obszarze wierszy zwraca true
	 */
	public boolean isRow(DataColumnInfo dci) { 
		return this.getRowArea().contains(dci); 
	}
	
	/**
	 * Metoda zwracajaca grupe wartosci dla kolumny; jesli dane nie znajduja sie w obszarze kolumn,
	 * zwracana jest grupa calkowitej sumy
	 * 
	 * @param dci DataColumnInfo, dla ktorego sprawdzamy obszar kolumn
	 * @param gi GroupInfo, grupa zwracana, gdy dane znajduja sie w obszarze kolumn
	 * @return grupa wartosci
	 */
	protected GroupInfo getColumnGroup(DataColumnInfo dci, GroupInfo gi) {
		// A field outside the column area collapses to GrandTotal, so callers key its cells on the
		// grand total group instead of a column group.
		if (!this.isColumn(dci))
			return GroupInfo.GrandTotal;
		else
			return gi;
	}
	
	/**
	 * Metoda zwracajaca grupe wartosci dla wiersza; jesli dane nie znajduja sie w obszarze wierszy,
	 * zwracana jest grupa calkowitej sumy
	 * 
	 * @param dci DataColumnInfo, dla ktorego sprawdzamy obszar wierszy
	 * @param gi GroupInfo, grupa zwracana, gdy dane znajduja sie w obszarze wierszy
	 * @return grupa wartosci
	 */
	protected GroupInfo getRowGroup(DataColumnInfo dci, GroupInfo gi) {
		// Same rule for rows: a field outside the row area falls back to GrandTotal.
		if (!this.isRow(dci))
			return GroupInfo.GrandTotal;
		else
			return gi;
	}
	
	/**
	 * Metoda zwraca informacje o grupie, do ktorej przynalezy wiersz.
	 * 
	 * @param result wynik zapytania
	 * @param rowIndex indeks wiersza
	 * @param isColumn zmienna mowiaca, czy mamy do czynienia z polem obszaru kolumn
	 * @param columnArea lista kolumn tworzacych sciezke
	 * @return grupa, do ktorej przynalezy wiersz, mozliwy null
	 */
	protected GroupInfo getGroupInfo(QueryResult result, int rowIndex, boolean isColumn,  List<DataColumnInfo> columnArea)
	{
		// The area picked by isColumn and the fields in columnArea are not checked against each
		// other; the caller must pass fields that belong to that area.
		PivotAreaFieldValues areaFieldValues = this.getFieldValues(isColumn);
				
		String path = this.getPath(result, rowIndex, columnArea);
		
		return areaFieldValues.getGroupByPath(path);
	}
	
	/**
	 * Metoda zwraca sciezke do grupy
	 * 
	 * @param result wynik zapytania
	 * @param rowIndex indeks wiersza
	 * @param dci lista kolumn
	 * @return sciezka
	 */
	protected String getPath(QueryResult result, int rowIndex, List<DataColumnInfo> dci)
	{
		// The path is one unique name per field, joined in list order. An empty list gives an
		// empty path, and swapping two fields gives a different path.
		String path = "";
		for(int i = 0; i < dci.size(); i++)
		{
			DataColumnInfo dc = dci.get(i);
			// Reads this field's value from the result row through its ordinal; getOrdinal must
			// resolve every field in dci for the row array.
			path += Helper.getUniqueName(dci.get(i), result.get(rowIndex)[result.getOrdinal(dc)]);
		}
		return path;
	}
	
	/**
	 * Metoda zwraca liste wartosci z obiektow typu SparklineValue
	 * 
	 * @param list lista typu SparklineValue
	 * @return lista wartosci
	 */
	protected List<Object> getRawValuesListFromSparklineValue(List<SparklineValue> list)
	{
		// The output keeps the input order, so the SparklineValue list has to be time-ordered
		// before this call. A null list throws at the loop.
		List<Object> resultList = new ArrayList<Object>();
		for(SparklineValue tmp : list)
		{
			resultList.add(tmp.getValue());
		}
		return resultList;
	}
}
