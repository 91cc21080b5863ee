/*
 * Checks TimeSorter's ordering of TimeSorterValue items by what getTime returns. The ordering is
 * checked on quarter and month labels (by year, then period), plain numbers compared by value,
 * nulls kept at the end, and bare strings through the one-argument sort. values() builds items
 * from strings and times() reads the resulting order back.
 */
package com.talronor.mobile.bi.pivot.core.sort;

import static org.junit.Assert.assertEquals;

import com.talronor.mobile.bi.pivot.core.enums.PivotSortOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TimeSorterTest
{
    /**
     * Each item is an anonymous subclass whose getTime returns the inherited time field, assigned
     * after construction.
     */
    private static List<TimeSorterValue> values(String... times)
    {
        List<TimeSorterValue> list = new ArrayList<TimeSorterValue>();
        for (final String t : times)
        {
            TimeSorterValue v = new TimeSorterValue()
            {
                @Override
                public Object getTime()
                {
                    return time;
                }
            };
            v.time = t;
            list.add(v);
        }
        return list;
    }

    private static List<Object> times(List<TimeSorterValue> list)
    {
        List<Object> out = new ArrayList<Object>();
        for (TimeSorterValue v : list)
        {
            out.add(v.getTime());
        }
        return out;
    }

    @Test
    public void quartersSortByYearThenQuarterInBothOrders()
    {
        // The year outranks the quarter: Quarter 1, 2016 follows Quarter 2, 2015 ascending, and
        // descending gives the exact reverse.
        List<TimeSorterValue> list = values("Quarter 2, 2015", "Quarter 1, 2016", "Quarter 1, 2015");
        TimeSorter.sort(list, PivotSortOrder.ASCENDING);
        assertEquals(Arrays.asList("Quarter 1, 2015", "Quarter 2, 2015", "Quarter 1, 2016"), times(list));
        TimeSorter.sort(list, PivotSortOrder.DESCENDING);
        assertEquals(Arrays.asList("Quarter 1, 2016", "Quarter 2, 2015", "Quarter 1, 2015"), times(list));
    }

    @Test
    public void monthsInEnglishSortInCalendarOrder()
    {
        // Months compare by calendar position, not alphabetically: February comes before March,
        // and January 2016 comes after both because of its year.
        List<TimeSorterValue> list = values("March, 2015", "January, 2016", "February, 2015");
        TimeSorter.sort(list, PivotSortOrder.ASCENDING);
        assertEquals(Arrays.asList("February, 2015", "March, 2015", "January, 2016"), times(list));
    }

    @Test
    public void rowsWithoutTimeAreKept()
    {
        // "12" and "3" come out as 3 then 12, so they compare as numbers, not text; the null entry
        // is kept and placed last, as it is among quarters.
        List<TimeSorterValue> numbers = values("12", null, "3");
        TimeSorter.sort(numbers, PivotSortOrder.ASCENDING);
        assertEquals(Arrays.asList("3", "12", null), times(numbers));
        List<TimeSorterValue> quarters = values("Quarter 2, 2015", null, "Quarter 1, 2015");
        TimeSorter.sort(quarters, PivotSortOrder.ASCENDING);
        assertEquals(Arrays.asList("Quarter 1, 2015", "Quarter 2, 2015", null), times(quarters));
    }

    @Test
    public void yearsSortDescending()
    {
        List<TimeSorterValue> list = values("2015", "2017", "2016");
        TimeSorter.sort(list, PivotSortOrder.DESCENDING);
        assertEquals(Arrays.asList("2017", "2016", "2015"), times(list));
    }

    @Test
    public void valuesSortByTheirGetTime()
    {
        // Here getTime returns the loop variable directly rather than the field; sort without an
        // order puts a, b, c ascending.
        List<TimeSorterValue> list = new ArrayList<TimeSorterValue>();
        for (final String t : new String[] { "b", "c", "a" })
        {
            list.add(new TimeSorterValue()
            {
                @Override
                public Object getTime()
                {
                    return t;
                }
            });
        }
        TimeSorter.sort(list);
        assertEquals(Arrays.asList("a", "b", "c"), times(list));
    }
}
