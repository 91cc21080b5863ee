/*
 * Builds sparkline series for the grand-total groups of a field list. For each result row and each
 * sparkline column, it reads the time value and the measure value and appends them as one point to
 * a list keyed by the row's group and the sparkline. A per-sparkline dictionary records each
 * distinct time seen in any group. After all rows are read, every list is padded with null-valued
 * points for the times it lacks and sorted, and only then is each series written to the cell table
 * as a raw value list. valuesMap is not cleared between calls to process, so later calls add to
 * the series of earlier ones.
 */
package com.talronor.mobile.bi.pivot.core.query.processor;

import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.data.SparklineDataColumnInfo;
import com.talronor.mobile.bi.pivot.core.query.QueryResult;
import com.talronor.mobile.bi.pivot.core.sort.TimeSorter;
import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;
import com.talronor.mobile.bi.pivot.core.storage.IDataStorage;
import com.talronor.mobile.bi.pivot.core.storage.Member;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ColumnSparklineGrandTotalProcessor extends ColumnGrandTotalProcessor {
    private SparklineDataColumnInfo[] sparklineList;
    private Map<DataColumnInfo, List<Object>> dictionary;

    private Map<SparklineValueMapKey, List<SparklineValue>> valuesMap = new HashMap<SparklineValueMapKey, List<SparklineValue>>();

    public ColumnSparklineGrandTotalProcessor(IDataStorage dataStorage, List<DataColumnInfo> columns, SparklineDataColumnInfo[] dataColumn) {
        super(dataStorage, columns, dataColumn);
        this.sparklineList = dataColumn;
    }

    @Override
    public void process(QueryResult result) {
        // Rebuilding the dictionary first gives each sparkline column an empty list, which
        // addToDictionary reads without a null check.
        createDictionary();
        final int level = columns.size() - 1;
        final DataColumnInfo lastColumn = columns.get(level);
        for (int rowIndex = 0; rowIndex < result.getRowCount(); rowIndex++) {

            // Resolves or creates the row's group once, and all sparkline columns of the row share
            // it.
            GroupInfo groupInfo = getGroupInfo(result, rowIndex);

            for (int i = 0; i < sparklineList.length; i++) {
                Object xValue = result.get(rowIndex)[result.getOrdinal(sparklineList[i].getSparklineTimeDim())];
                Object yValue = result.get(rowIndex)[result.getOrdinal(sparklineList[i].getSparklineMeasure())];
                addToDictionary(sparklineList[i], xValue);

                SparklineValueMapKey key = new SparklineValueMapKey(groupInfo, sparklineList[i]);
                SparklineValue value = new SparklineValue(xValue, yValue);

                // The first point for a key starts a new list, and later rows with an equal key
                // append to it in row order.
                if (valuesMap.containsKey(key)) {
                    List<SparklineValue> list = valuesMap.get(key);
                    list.add(value);
                } else {
                    List<SparklineValue> list = new ArrayList<SparklineValue>();
                    list.add(value);
                    valuesMap.put(key, list);
                }
            }
        }
        complementFromDisctionary();
        Iterator<Map.Entry<SparklineValueMapKey, List<SparklineValue>>> it = valuesMap.entrySet()
                .iterator();
        while (it.hasNext()) {
            Map.Entry<SparklineValueMapKey, List<SparklineValue>> pairs = it.next();

            // Writing only after complementFromDisctionary means each stored list is already
            // padded and sorted.
            getCellTable().put(getRowGroup(lastColumn, pairs.getKey().group), getColumnGroup(lastColumn, pairs.getKey().group), pairs.getKey().sparkline, getRawValuesListFromSparklineValue(pairs.getValue()));

        }
    }

    /**
     * Looks the row up among column groups first, then among row groups. Only when both lookups
     * return null is a new group built, the same way ColumnGrandTotalProcessor.process builds it,
     * and inserted into the field values after its parent's last entry.
     */
    protected GroupInfo getGroupInfo(QueryResult result, int rowIndex) {
        GroupInfo tmp = getGroupInfo(result, rowIndex, true, columns);
        if (tmp == null){
            tmp = getGroupInfo(result, rowIndex, false, columns);
            if (tmp == null) {
                final int level = columns.size() - 1;
                final DataColumnInfo lastColumn = columns.get(level);
                tmp = new GroupInfo(level, lastColumn.getColumnType(), new Member(lastColumn, result.get(rowIndex)[result.getOrdinal(lastColumn)]), getParentPath(result, rowIndex));
                getFieldValues(isColumn(lastColumn)).addAfter(tmp, getGetLastWithParentIndex(lastColumn, result, rowIndex));
            }
        }
        return tmp;
    }

    protected void createDictionary() {
        dictionary = new HashMap<DataColumnInfo, List<Object>>();
        for (DataColumnInfo tmp : sparklineList) {
            dictionary.put(tmp, new ArrayList<Object>());
        }
    }

    /**
     * contains uses equals, so each time value is recorded once per sparkline in first-seen order.
     * Rows with times 1, 2, 1 leave [1, 2].
     */
    protected void addToDictionary(DataColumnInfo sparklineInfo, Object xValue) {
        if (!dictionary.get(sparklineInfo).contains(xValue)) {
            List<Object> list = dictionary.get(sparklineInfo);
            list.add(xValue);
        }
    }

    /**
     * For each series, adds a point with a null value for every dictionary time not yet present,
     * then sorts the list with TimeSorter. With dictionary [Jan, Feb, Mar], a series holding Jan
     * and Mar gains (Feb, null) and ends up in the order TimeSorter gives.
     */
    private void complementFromDisctionary() {
        Iterator<Map.Entry<SparklineValueMapKey, List<SparklineValue>>> it = valuesMap.entrySet()
                .iterator();
        while (it.hasNext()) {
            Map.Entry<SparklineValueMapKey, List<SparklineValue>> pairs = it.next();
            List<SparklineValue> list = pairs.getValue();
            List<Object> dictioaryList = getObjList(pairs.getKey());

            for (int i = 0; i < dictioaryList.size(); i++) {
                if (!isConsist(list, dictioaryList.get(i))) {
                    list.add(new SparklineValue(dictioaryList.get(i), null));
                }
            }

            TimeSorter.sort(list);
        }
    }

    /**
     * Times are compared by toString, so Integer 5 matches String "5", although addToDictionary
     * compares with equals. A null time matches only a null key.
     */
    private boolean isConsist(List<SparklineValue> list, Object key) {
        for (int i = 0; i < list.size(); i++) {
            SparklineValue value = list.get(i);
            if (value.getTime() == null ? key == null : key != null && value.getTime().toString().equals(key.toString())) {
                return true;
            }
        }
        return false;
    }


    private List<Object> getObjList(SparklineValueMapKey key) {
        return dictionary.get(key.sparkline);
    }
}
