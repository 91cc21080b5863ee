/*
 * Sorts a list of TimeSorterValue items in place, choosing one ordering for the whole list from
 * the first non-null time value it finds. getListType sorts that sample into a type: year, plain
 * number, quarter, month, day of year, day of week or other. sort then calls the helper for that
 * type. Each helper wraps the items it can parse in a sort class and sorts the wrappers ascending
 * or with that class's descending comparator. It then clears the list and refills it with the
 * sorted items, followed by the unparsed ones in their original order; years and other values use
 * the items' own compareTo.
 */
package com.talronor.mobile.bi.pivot.core.sort;

import com.talronor.mobile.bi.pivot.core.enums.PivotSortOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeSorter {

    /**
     * ascending as default
     */
    public static void sort(List data) {
        // Delegates with ascending order; the list must be mutable and hold only TimeSorterValue
        // items, since getListType reads them through that type.
        sort(data, PivotSortOrder.ASCENDING);
    }

    public static void sort(List data, PivotSortOrder sortOrder) {

        // If every time is null or the list is empty, the type is NULL, which no case below
        // handles, so the list is left as it was.
        TimeValueType listType = getListType(data);

        switch (listType) {

            case DAY_OF_YEAR:
                sortDayOfYear(data, sortOrder);
                break;
            case DAY_OF_WEEK:
                sortDayOfWeek(data, sortOrder);
                break;
            case MONTH:
                sortMonth(data, sortOrder);
                break;
            case QUARTER:
                sortQuarter(data, sortOrder);
                break;
            case YEAR:
            // YEAR and OTHER use TimeSorterValue.compareTo, which compares as integers when both
            // times parse and as strings otherwise; reverseOrder flips that whole ordering.
            case OTHER:
                if (sortOrder == PivotSortOrder.ASCENDING) {
                    Collections.sort(data);
                } else {
                    Collections.sort(data, Collections.reverseOrder());
                }
                break;
            case NUMBER:
                sortNumber(data, sortOrder);
                break;

        }

    }

    /**
     * Only the first non-null time is inspected, so a list mixing formats is sorted by the rules
     * for that first one. The integer check runs first: "2021" gives YEAR, and "12" or "-1" gives
     * NUMBER. "20000" parses but fits neither range, so it falls through to the pattern tests and
     * ends as OTHER.
     */
    private static TimeValueType getListType(List<? extends TimeSorterValue> data) {

        TimeValueType ret;
        Object refObject = null;

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getTime() != null) {
                refObject = data.get(i).getTime();
                break;
            }
        }

        if (refObject == null) {
            ret = TimeValueType.NULL;
        } else {
            try {
                int result = Integer.parseInt(refObject.toString());
                if (result >= 1900 && result < 10000) {
                    return TimeValueType.YEAR;
                }
                if (result >= -1 && result < 1900) {
                    return TimeValueType.NUMBER;
                }
            } catch (Exception e) {
                // Do nothing
            }
            // Reached for text, and for integers outside both ranges.
            String refObjectString = refObject.toString();

            // A quarter label is one of four quarter words, any single character, a comma, a space
            // and a four-digit year; this test must come before the month test because such labels
            // also end in a comma and a year.
            if (find(refObjectString, "^Kwarta\u0142 ., [0-9]{4}$")
                    || find(refObjectString, "^Quarter ., [0-9]{4}$")
                    || find(refObjectString, "^Quartal ., [0-9]{4}$")
                    || find(refObjectString, "^Trimestre ., [0-9]{4}$")) {
                ret = TimeValueType.QUARTER;
            } else {
                // Any other text ending in a comma, a space and four digits is taken as a month
                // label.
                if (find(refObjectString, ", [0-9]{4}$")) {
                    ret = TimeValueType.MONTH;
                } else {
                    // Day of year: one uppercase letter and two lowercase letters (classes that
                    // also allow some accented letters), any one character, then two digits, as in
                    // "Abc 05".
                    if (find(refObjectString,
                            "^[A-Z\u0104\u0118\u00d3\u0141\u015a\u017b\u0179\u0106\u0143][a-z\u0105\u0119\u00f3\u0142\u015b\u017c\u017a\u0107\u0144]{2}.[0-9]{2}$")) {

                        ret = TimeValueType.DAY_OF_YEAR;
                    } else if (find(refObjectString,
                            "^[A-Z\u0104\u0118\u00d3\u0141\u015a\u017b\u0179\u0106\u0143][a-z\u0105\u0119\u00f3\u0142\u015b\u017c\u017a\u0107\u0144]{2}$")) {

                        // The second pattern accepts the same three-letter word alone, with
                        // nothing after it.
                        ret = TimeValueType.DAY_OF_WEEK;
                    } else {
                        ret = TimeValueType.OTHER;
                    }
                }

            }
        }

        return ret;
    }

    /**
     * @param ref
     *            - the value of time from db
     *
     * @param patternStr
     *            - the pattern to test
     *
     * @return true if ref matches patternStr, else false
     */
    private static boolean find(String ref, String patternStr) {

        // Compiles the pattern on every call and uses find, so only the ^ and $ anchors in each
        // pattern tie a match to the whole string.
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(ref);

        return matcher.find();

    }

    /**
     * Items whose time is null, or for which IntegerSortClass.createSortClass returns null, are
     * kept aside and appended after the sorted ones, in input order, for either direction.
     */
    private static void sortNumber(List<TimeSorterValue> data, PivotSortOrder sortOrder) {

        List<TimeSorterValue> problContent = new ArrayList<TimeSorterValue>();
        List<IntegerSortClass> quarterList = new ArrayList<IntegerSortClass>();
        String str;
        Object obj;

        for (int i = 0; i < data.size(); i++) {
            obj = data.get(i).getTime();
            if (obj != null) {
                str = obj.toString();
                IntegerSortClass objToAdd = IntegerSortClass.createSortClass(str, data.get(i));
                if (objToAdd != null) {
                    quarterList.add(objToAdd);
                    continue;
                }
            }
            problContent.add(data.get(i));
        }

        if (sortOrder == PivotSortOrder.ASCENDING) {
            Collections.sort(quarterList);
        } else {
            Collections.sort(quarterList, IntegerSortClass.getDescComparator());
        }

        // The list is cleared and refilled rather than replaced, so callers holding the same list
        // see the new order; this needs a list that supports clear and add.
        data.clear();

        for (int i = 0; i < quarterList.size(); i++) {
            data.add(quarterList.get(i).getValue());
        }

        for (TimeSorterValue tsv : problContent) {
            data.add(tsv);
        }

    }

    /**
     * Wraps each value in a QuarterSortClass so it is ordered by quarter, not by text, then
     * refills data from the sorted wrappers, followed by the values that could not be wrapped.
     */
    private static void sortQuarter(List<TimeSorterValue> data, PivotSortOrder sortOrder) {

        List<TimeSorterValue> problContent = new ArrayList<TimeSorterValue>();
        List<QuarterSortClass> quarterList = new ArrayList<QuarterSortClass>();
        String str;
        Object obj;

        for (int i = 0; i < data.size(); i++) {
            obj = data.get(i).getTime();
            if (obj != null) {
                str = obj.toString();
                QuarterSortClass objToAdd = QuarterSortClass.createSortClass(str, data.get(i));
                if (objToAdd != null) {
                    quarterList.add(objToAdd);
                    continue;
                }
            }
            problContent.add(data.get(i));
        }

        if (sortOrder == PivotSortOrder.ASCENDING) {
            Collections.sort(quarterList);
        } else {
            // Descending order comes from QuarterSortClass's own comparator rather than reversing
            // the ascending result.
            Collections.sort(quarterList, QuarterSortClass.getDescComparator());
        }

        data.clear();

        for (int i = 0; i < quarterList.size(); i++) {
            data.add(quarterList.get(i).getValue());
        }

        for (TimeSorterValue tsv : problContent) {
            data.add(tsv);
        }

    }

    /**
     * Same split, sort and refill steps as sortNumber, using MonthSortClass; unparsed items stay
     * at the end even in descending order.
     */
    private static void sortMonth(List<TimeSorterValue> data, PivotSortOrder sortOrder) {

        List<TimeSorterValue> problContent = new ArrayList<TimeSorterValue>();
        List<MonthSortClass> monthList = new ArrayList<MonthSortClass>();
        String str;
        Object obj;

        for (int i = 0; i < data.size(); i++) {
            obj = data.get(i).getTime();
            if (obj != null) {
                str = obj.toString();
                MonthSortClass objToAdd = MonthSortClass.createSortClass(str, data.get(i));
                if (objToAdd != null) {
                    monthList.add(objToAdd);
                    continue;
                }
            }
            problContent.add(data.get(i));
        }

        if (sortOrder == PivotSortOrder.ASCENDING) {
            Collections.sort(monthList);
        } else {
            Collections.sort(monthList, MonthSortClass.getDescComparator());
        }

        data.clear();

        for (int i = 0; i < monthList.size(); i++) {
            data.add(monthList.get(i).getValue());
        }

        for (TimeSorterValue tsv : problContent) {
            data.add(tsv);
        }

    }

    /**
     * Same steps with DayOfYearSortClass; the local named monthList holds day-of-year wrappers.
     */
    private static void sortDayOfYear(List<TimeSorterValue> data, PivotSortOrder sortOrder) {

        List<TimeSorterValue> problContent = new ArrayList<TimeSorterValue>();
        List<DayOfYearSortClass> monthList = new ArrayList<DayOfYearSortClass>();
        String str;
        Object obj;

        for (int i = 0; i < data.size(); i++) {
            obj = data.get(i).getTime();
            if (obj != null) {
                str = obj.toString();
                DayOfYearSortClass objToAdd = DayOfYearSortClass.createSortClass(str, data.get(i));
                if (objToAdd != null) {
                    monthList.add(objToAdd);
                    continue;
                }
            }
            problContent.add(data.get(i));
        }

        if (sortOrder == PivotSortOrder.ASCENDING) {
            Collections.sort(monthList);
        } else {
            Collections.sort(monthList, DayOfYearSortClass.getDescComparator());
        }

        data.clear();

        for (int i = 0; i < monthList.size(); i++) {
            data.add(monthList.get(i).getValue());
        }

        for (TimeSorterValue tsv : problContent) {
            data.add(tsv);
        }

    }

    /**
     * Same steps with DayOfWeekSortClass.
     */
    private static void sortDayOfWeek(List<TimeSorterValue> data, PivotSortOrder sortOrder) {

        List<TimeSorterValue> problContent = new ArrayList<TimeSorterValue>();
        List<DayOfWeekSortClass> monthList = new ArrayList<DayOfWeekSortClass>();
        String str;
        Object obj;

        for (int i = 0; i < data.size(); i++) {
            obj = data.get(i).getTime();
            if (obj != null) {
                str = obj.toString();
                DayOfWeekSortClass objToAdd = DayOfWeekSortClass.createSortClass(str, data.get(i));
                if (objToAdd != null) {
                    monthList.add(objToAdd);
                    continue;
                }
            }
            problContent.add(data.get(i));
        }

        if (sortOrder == PivotSortOrder.ASCENDING) {
            Collections.sort(monthList);
        } else {
            Collections.sort(monthList, DayOfWeekSortClass.getDescComparator());
        }

        data.clear();

        for (int i = 0; i < monthList.size(); i++) {
            data.add(monthList.get(i).getValue());
        }

        for (TimeSorterValue tsv : problContent) {
            data.add(tsv);
        }

    }

    /**
     * Result of getListType; NULL marks a list with no non-null time and selects no sort.
     */
    enum TimeValueType {
        DAY, DAY_OF_WEEK, DAY_OF_YEAR, MONTH, QUARTER, YEAR, NUMBER, OTHER, NULL
    }

}
