/*
 * Checks that compare on two layout states is true when every field sits in the same place,
 * including a filter field flagged true, and false once the single row field differs.
 */
package com.talronor.mobile.bi.change.layout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talronor.mobile.bi.pivot.core.enums.PivotFieldType;

import org.junit.Test;

/**
 * The layout editor reports a change only when a field moved.
 */
public class SerializableLayoutStateTest
{
    /**
     * Builds one filter, one row and one data field, and only the row name varies, so two calls
     * with the same name give equal layouts.
     */
    private static SerializableLayoutState state(String row)
    {
        SerializableLayoutState state = new SerializableLayoutState();
        state.getFilters().add(new LayoutStateFieldInfo("region", "Region", 1, PivotFieldType.DIM, true));
        state.getRows().add(new LayoutStateFieldInfo(row, row, 1, PivotFieldType.DIM, false));
        state.getData().add(new LayoutStateFieldInfo("sales", "Sales", 1, PivotFieldType.DATA, false));
        return state;
    }

    @Test
    public void unchangedLayoutWithFilteredFieldComparesEqual()
    {
        assertTrue(state("year").compare(state("year")));
        assertFalse(state("year").compare(state("month")));
    }
}
