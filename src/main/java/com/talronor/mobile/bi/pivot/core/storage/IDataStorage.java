/*
 * Read access to a pivot's data model: the full column set, the fields in the row, data, filter
 * and column areas, the row and column group lists, the cell table and the sparkline columns.
 */
package com.talronor.mobile.bi.pivot.core.storage;

import com.talronor.mobile.bi.pivot.core.data.DataColumnCollection;
import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.data.SparklineDataColumnInfo;

import java.io.Serializable;
import java.util.List;

public interface IDataStorage extends Serializable {

    DataColumnCollection getColumns();

    List<DataColumnInfo> getRowArea();

    List<DataColumnInfo> getDataArea();

    List<DataColumnInfo> getFilterArea();

    List<DataColumnInfo> getColumnArea();

    PivotAreaFieldValues getRowValues();

    PivotAreaFieldValues getColumnValues();

    CellTable getCells();

    List<SparklineDataColumnInfo> getSparklines();

}
