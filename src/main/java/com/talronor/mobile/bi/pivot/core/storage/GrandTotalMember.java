/*
 * Member with the fixed name "[Grand Total]" and a null value; isBlank is overridden to false so
 * the null value is not treated as blank.
 */
package com.talronor.mobile.bi.pivot.core.storage;

public class GrandTotalMember extends Member {

    private static final long serialVersionUID = 1L;

    public GrandTotalMember() {
        super("[Grand Total]", null);
    }

    @Override
    public boolean isBlank() {
        return false;
    }

    @Override
    public boolean isTotal() {
        return true;
    }

}
