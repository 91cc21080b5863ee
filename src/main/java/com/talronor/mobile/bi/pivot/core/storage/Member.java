/*
 * A single value of a pivot field with its unique name, which serves as its hash code and its
 * string form and, through GroupInfo, as the basis of group paths. The public constructor derives
 * the name with Helper; the protected one lets subclasses such as GrandTotalMember set it
 * directly.
 */
package com.talronor.mobile.bi.pivot.core.storage;

import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;

import java.io.Serializable;

public class Member implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String uniqueName;
    private final Object value;

    protected Member(String uniqueName, Object value) {
        this.uniqueName = uniqueName;
        this.value = value;
    }

    public Member(DataColumnInfo column, Object value) {
        this(Helper.getUniqueName(column, value), value);
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return uniqueName.hashCode();
    }

    public boolean isBlank() {
        return value == null;
    }

    public boolean isTotal() {
        return false;
    }

    @Override
    public String toString() {
        return uniqueName;
    }

}
