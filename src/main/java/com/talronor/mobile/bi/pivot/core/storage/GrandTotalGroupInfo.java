/*
 * Group for the grand total: level -1 makes GroupInfo mark it shown, and its member reports
 * isTotal as true.
 */
package com.talronor.mobile.bi.pivot.core.storage;

import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;

public class GrandTotalGroupInfo extends GroupInfo {

    private static final long serialVersionUID = 1L;

    public GrandTotalGroupInfo() {
        super(-1, PivotColumnType.REAL, new GrandTotalMember());
    }

}
