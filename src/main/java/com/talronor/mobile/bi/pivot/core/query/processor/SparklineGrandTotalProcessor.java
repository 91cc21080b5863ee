/*
 * For each result row and each sparkline column, pairs the time value with the measure value,
 * gathers the pairs per column, sorts them by time and stores the bare values in the cell table
 * under the grand-total row and column, after making sure both areas hold the grand-total group.
 */
package com.talronor.mobile.bi.pivot.core.query.processor;

import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.data.SparklineDataColumnInfo;
import com.talronor.mobile.bi.pivot.core.query.QueryResult;
import com.talronor.mobile.bi.pivot.core.sort.TimeSorter;
import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;
import com.talronor.mobile.bi.pivot.core.storage.IDataStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Klasa odpowiedzialna za zbindowanie wynikow zapytania z pivotem do calkowitej sumy
 *
 */
public class SparklineGrandTotalProcessor extends QueryResultProcessor {

	/**
	 * Kept across calls to process, so a second call appends its points to the lists built by the
	 * first.
	 */
	private Map<DataColumnInfo, List<SparklineValue>> valuesMap = new HashMap<DataColumnInfo, List<SparklineValue>>();
	private SparklineDataColumnInfo[] dataColumns;
	
	/**
	 * Konstruktor obiektu klasy SparklineGrandTotalProcessor
	 * 
	 * @param dataStorage magazyn danych
	 * @param dataColumns tablica atrybutow SparklineDataColumnInfo
	 */
	public SparklineGrandTotalProcessor(IDataStorage dataStorage, SparklineDataColumnInfo[] dataColumns) {
		super(dataStorage);
		this.dataColumns = dataColumns;
	}

	@Override
	public void process(QueryResult result)
	{
		// Runs before any cell is put, since the cells are keyed by the grand-total group in both
		// areas.
		this.addGrandTotalValues();
		
		for(int i = 0; i < result.getRowCount(); i++)
		{
			for(int j = 0; j < dataColumns.length; j++)
			{
				int ordinalTime = result.getOrdinal(dataColumns[j].getSparklineTimeDim());
				int ordinalMeasure = result.getOrdinal(dataColumns[j].getSparklineMeasure());
				
				// Each column gets one point per result row; with three rows and two sparkline
				// columns, both lists end with three points.
				if(valuesMap.containsKey(dataColumns[j]))
				{
					List<SparklineValue> list = valuesMap.get(dataColumns[j]);
					list.add(new SparklineValue(result.get(i)[ordinalTime], result.get(i)[ordinalMeasure]));
				}
				else
				{
					List<SparklineValue> list = new ArrayList<SparklineValue>();
					list.add(new SparklineValue(result.get(i)[ordinalTime],result.get(i)[ordinalMeasure]));
					
					valuesMap.put(dataColumns[j], list);
				}
			}
		}
		
		Iterator<Map.Entry<DataColumnInfo, List<SparklineValue>>> iterator = valuesMap.entrySet().iterator();
		while(iterator.hasNext())
		{
			Map.Entry<DataColumnInfo, List<SparklineValue>> entry = iterator.next();
			
			List<SparklineValue> list = entry.getValue();
			// Sorting happens on the wrapped points so each measure moves with its time label;
			// only afterwards are the values stripped out.
			TimeSorter.sort(list);
			
			this.getCellTable().put(GroupInfo.GrandTotal, GroupInfo.GrandTotal, entry.getKey(), this.getRawValuesListFromSparklineValue(list));
		}
	}
	
	/**
	 * Metoda umieszczajaca wartosci calkowitej sumy
	 */
	private void addGrandTotalValues()
	{
		// Only the column area is checked; a missing group there is added to both areas.
		GroupInfo tmp = this.getColumnValues().getGroupByPath(GroupInfo.GrandTotal.getPath());
		if(tmp == null)
		{
			this.getColumnValues().add(GroupInfo.GrandTotal);
			this.getRowValues().add(GroupInfo.GrandTotal);
		}
	}
}
