/*
 * Builds sparkline series for the cells where a row group and a column group intersect. Each
 * result row is resolved to existing row and column groups. Rows for which either lookup returns
 * null are skipped, and no group is created here. For each sparkline column, the row's time and
 * measure values form a point appended to the series keyed by the row group, column group and
 * sparkline, while each distinct time per sparkline is recorded. After all rows are read, each
 * series is padded with null-valued points for missing times, sorted, and stored in the cell table
 * at its intersection.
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

public class ColumnSparklineIntersectionProcessor extends ColumnIntersectionProcessor {

    /**
     * Distinct time values per sparkline column, collected across all intersections in first-seen
     * order. It is rebuilt at the start of each process call.
     */
    private Map<DataColumnInfo, List<Object>> dictionary;
    /**
     * Series per intersection and sparkline. This map is not cleared between process calls, so
     * repeated calls add points to the same series.
     */
    private Map<SparklineValueIntersectionMapKey, List<SparklineValue>> valuesMap = new HashMap<SparklineValueIntersectionMapKey, List<SparklineValue>>();
    /**
     * Holds the same array that the superclass keeps as its data columns, kept with the sparkline
     * type so the time and measure getters can be called on it.
     */
    private SparklineDataColumnInfo[] dataColumn;

    public ColumnSparklineIntersectionProcessor(IDataStorage dataStorage, List<DataColumnInfo> rowColumns, List<DataColumnInfo> columnColumns, SparklineDataColumnInfo[] dataColumn) {
        super(dataStorage, rowColumns, columnColumns, dataColumn);
        this.dataColumn = dataColumn;

    }

    @Override
    public void process(QueryResult result) {
        // Must run before addToDictionary, which fetches a sparkline's list without checking for
        // null.
        createDictionary();
        for (int rowIndex = 0; rowIndex < result.getRowCount(); rowIndex++) {
            // rowGroup is null if the group for the column does not exist yet.
            GroupInfo rowGroup = getGroupInfo(result, rowIndex, false, rowColumns);
            GroupInfo columnGroup = getGroupInfo(result, rowIndex, true, columnColumns);
            if (rowGroup == null || columnGroup == null) {
                continue;
            }
            for (int i = 0; i < dataColumn.length; i++) {
                Object xValue = result.get(rowIndex)[result.getOrdinal(dataColumn[i].getSparklineTimeDim())];
                Object yValue = result.get(rowIndex)[result.getOrdinal(dataColumn[i].getSparklineMeasure())];

                addToDictionary(dataColumn[i], xValue);

                // Keys built from equal row groups, column groups and sparklines are equal, so
                // every row of one intersection appends to a single series.
                SparklineValueIntersectionMapKey key = new SparklineValueIntersectionMapKey(rowGroup, columnGroup, dataColumn[i]);
                SparklineValue value = new SparklineValue(xValue, yValue);

                if (valuesMap.containsKey(key)) {
                    List<SparklineValue> list = valuesMap.get(key);
                    list.add(value);
                } else {
                    List<SparklineValue> l = new ArrayList<SparklineValue>();
                    l.add(value);
                    valuesMap.put(key, l);
                }
            }
        }

        complementFromDisctionary();
        Iterator<Map.Entry<SparklineValueIntersectionMapKey, List<SparklineValue>>> it = valuesMap.entrySet()
                .iterator();

        while (it.hasNext()) {
            Map.Entry<SparklineValueIntersectionMapKey, List<SparklineValue>> pairs = it.next();
            // Each cell receives the raw values of its padded and sorted series, one entry per
            // distinct time of that sparkline.
            getCellTable().put(pairs.getKey().rowGroup, pairs.getKey().columnGroup, pairs.getKey().sparkline, getRawValuesListFromSparklineValue(pairs.getValue()));
        }

    }

    protected void createDictionary() {
        dictionary = new HashMap<DataColumnInfo, List<Object>>();
        for (DataColumnInfo tmp : dataColumn) {
            dictionary.put(tmp, new ArrayList<Object>());
        }
    }

    protected void addToDictionary(DataColumnInfo sparklineInfo, Object xValue) {
        if (!dictionary.get(sparklineInfo).contains(xValue)) {
            List<Object> list = dictionary.get(sparklineInfo);
            list.add(xValue);
        }
    }

    /**
     * Pads every series so that each series of one sparkline covers the same times. A series
     * holding only the times Q1 and Q3, under a dictionary [Q1, Q2, Q3], gains (Q2, null) and is
     * then sorted by TimeSorter.
     */
    private void complementFromDisctionary() {
        Iterator<Map.Entry<SparklineValueIntersectionMapKey, List<SparklineValue>>> it = valuesMap.entrySet()
                .iterator();
        while (it.hasNext()) {
            Map.Entry<SparklineValueIntersectionMapKey, List<SparklineValue>> pairs = it.next();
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
     * Matches a time against the series by toString equality, so values of different types with
     * the same text count as present. A null key matches only a null time.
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


    private List<Object> getObjList(SparklineValueIntersectionMapKey key) {
        return dictionary.get(key.sparkline);
    }

    /**
     * The key is an inner class, so each instance holds a reference to the enclosing processor.
     * Its package-private fields are read directly by process and getObjList.
     */
    public class SparklineValueIntersectionMapKey {
        GroupInfo rowGroup;
        GroupInfo columnGroup;
        DataColumnInfo sparkline;

        public SparklineValueIntersectionMapKey(GroupInfo rowGroup, GroupInfo columnGroup, DataColumnInfo sparkline) {
            this.rowGroup = rowGroup;
            this.columnGroup = columnGroup;
            this.sparkline = sparkline;
        }


        @Override
        public int hashCode() {
            // Equal keys have equal fields and so equal hashes, matching equals. The weights 1, 10
            // and 31 make swapping the row and column group usually change the hash. Int overflow
            // simply wraps. The groups are never null here, because process skips null groups
            // before building a key.
            return rowGroup.hashCode() + columnGroup.hashCode() * 10 + sparkline.hashCode() * 31;
        }

        @Override
        public boolean equals(Object o) {
            // self check
            if (o == this)
                return true;
            // null check
            if (o == null)
                return false;
            // type check and cast
            if (!(o instanceof SparklineValueIntersectionMapKey))
                return false;
            // The instanceof check above guarantees this cast succeeds.
            SparklineValueIntersectionMapKey key = SparklineValueIntersectionMapKey.class.cast(o);
            // field comparison
            return (rowGroup.equals(key.rowGroup) && columnGroup.equals(key.columnGroup) && sparkline.equals(key.sparkline));
        }
    }

}
