/*
 * One node of a pivot row or column hierarchy: a Member plus its level, its column type and a
 * path. The path appends the member's unique name to the parent's path. PivotAreaFieldValues uses
 * the path as a lookup key, and getTime exposes the member's raw value so TimeSorter can order
 * groups. The show flags can change; all other fields are fixed at construction.
 */
package com.talronor.mobile.bi.pivot.core.storage;

import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;
import com.talronor.mobile.bi.pivot.core.sort.TimeSorterValue;

import java.io.Serializable;

public class GroupInfo extends TimeSorterValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Shared instance that PivotAreaFieldValues.get returns for an out-of-range index.
     */
    public final static GrandTotalGroupInfo GrandTotal = new GrandTotalGroupInfo();

    public static final String SQL_OTHERS_VALUE = "SQLOthersValue";
    public static final String TOP_OTHERS_VALUE = "TOPOthersValue";

    private boolean isShow;
    private boolean isShowChild;
    private final int level;
    private final PivotColumnType type;
    private final Member member;
    private final String parentPath;
    private final String path;

    public GroupInfo(int level, PivotColumnType type, Member member, String parentPath) {
        this.isShow = false;
        this.isShowChild = false;
        this.level = level;
        this.type = type;

        this.member = member;
        this.parentPath = parentPath;
        // Parent path "[Year].[2021]" with member "[Month].[May]" gives
        // "[Year].[2021][Month].[May]"; with no parent the path is just the member name.
        this.path = (parentPath == null ? "" : parentPath) + this.toString();
        // Levels below 1, such as the grand total's -1, start out shown.
        if (level < 1) {
            this.isShow = true;
        }
    }

    public GroupInfo(int level, PivotColumnType type, Member member) {
        this(level, type, member, null);
    }

    /**
     * Returns a new object with the same fields and flags; identity comparisons do not treat it as
     * the original.
     */
    public GroupInfo copy() {
        GroupInfo tmp = new GroupInfo(level, type, member, parentPath);
        tmp.setShow(isShow);
        tmp.setShowChild(isShowChild);
        return tmp;
    }

    public int getLevel() {
        return level;
    }

    public PivotColumnType getType() {
        return type;
    }

    public Object getValue() {
        return member.getValue();
    }

    public boolean isBlank() {
        return member.isBlank();
    }

    public boolean isTotal() {
        return member.isTotal();
    }

    public boolean isOthersValue() {
        // True when the value's text equals either marker constant above.
        return getValue() != null
                && (getValue().toString().equals(SQL_OTHERS_VALUE) || getValue().toString().equals(TOP_OTHERS_VALUE));
    }

    @Override
    public String toString() {
        return member.toString();
    }

    public String getParentPath() {
        return parentPath == null ? "" : parentPath;
    }

    public String getPath() {
        return parentPath == null ? this.toString() : path;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShowChild() {
        return isShowChild;
    }

    public void setShowChild(boolean isShowChild) {
        this.isShowChild = isShowChild;
    }

    public boolean equalsGroupInfo(GroupInfo info) {
        // Compares level and full path instead of identity; the string overload compares the path
        // only.
        return this.level == info.getLevel() && this.path.equals(info.getPath());
    }

    public boolean equalsGroupInfo(String path) {
        return this.path.equals(path);
    }

    @Override
    public Object getTime() {
        return this.getValue();
    }

}
