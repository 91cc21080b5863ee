/*
 * Base for values sorted by a time object: compareTo orders two items as integers when both times
 * parse as int, otherwise by their string forms, with a null time ordered before a non-null one.
 */
package com.talronor.mobile.bi.pivot.core.sort;

public abstract class TimeSorterValue implements Comparable<TimeSorterValue> {

    /**
     * Marker from tryParseToInt meaning parsing failed; it cannot clash with a real result, which
     * is only -1, 0 or 1.
     */
    private int ERROR_CODE = 99;
    protected Object time;

    public abstract Object getTime();

    @Override
    public int compareTo(TimeSorterValue o) {

        int result = tryParseToInt(o);

        if (result == ERROR_CODE) {
            if (getTime() != null && o.getTime() != null) {
                result = (getTime().toString()).compareTo(o.getTime().toString());
            } else {
                if (getTime() == null && o.getTime() == null) {
                    result = 0;
                } else {
                    if (o.getTime() == null) {
                        result = 1;
                    } else {
                        result = -1;
                    }
                }
            }
        }

        return result;
    }

    /**
     * A null time throws inside getInt and is caught, so a null also yields the marker.
     */
    private int tryParseToInt(TimeSorterValue o) {

        int ret;

        try {
            int int1 = getInt(this.getTime());
            int int2 = getInt(o.getTime());
            ret = int1 > int2 ? 1 : int1 == int2 ? 0 : -1;
        } catch (Exception e) {
            ret = ERROR_CODE;
        }

        return ret;
    }

    private int getInt(Object obj) {
        return Integer.parseInt(obj.toString());
    }

}
