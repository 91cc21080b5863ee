/*
 * Builds member unique names as "[column].[value]": column Region with value North gives
 * "[Region].[North]", and a null value becomes "Pivot blank".
 */
package com.talronor.mobile.bi.pivot.core.storage;

import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;

public class Helper {

    public static String getUniqueName(DataColumnInfo column, Object value) {
        return String.format("[%s].[%s]", column.getColumnName(), getBlankOrValue(value));
    }

    static String getBlankOrValue(Object value) {
        return value == null ? "Pivot blank" : value.toString();
    }

}
