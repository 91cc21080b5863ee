/*
 * Formats axis label numbers at a chosen thousand-based scale. getSuffixByValue picks the scale
 * from a value's magnitude, and format divides by that scale and appends its letter. Callers can
 * pick one suffix, for example from the largest value, and apply it to every label.
 */
package com.talronor.mobile.bi.chart.axis;

import java.text.DecimalFormat;

/**
 * Class for formatting axis label strings.
 *
 */
public class AxisLabelFormat {

    public static AxisLabelFormat getInstance() {

        return new AxisLabelFormat();
    }

    private AxisLabelFormat() {

    }

    public String format(double value) {

        return format(value, AxisLabelSuffix.NONE);
    }

    public String format(double value, AxisLabelSuffix chartSuffix) {

        String result;

        DecimalFormat formatter = new DecimalFormat("#,##0.#");

        double order = 1;
        // NONE matches no case, so order stays 1 and the value is printed unscaled.
        switch (chartSuffix) {

            case KILO:
                order = 1000d;
                break;
            case MEGA:
                order = 1000 * 1000d;
                break;
            case GIGA:
                order = 1000 * 1000 * 1000d;
                break;
            case TERA:
                order = 1000 * 1000 * 1000 * 1000d;
                break;
        }

        // The pattern keeps at most one decimal, so 2500 with KILO becomes 2.5 and 2000 with KILO
        // becomes 2.
        result = formatter.format(value / order);
        // Zero gets no suffix, so format(0, KILO) gives 0 rather than 0K, while 2500 gives 2.5K.
        result += value != 0 ? getSuffixChar(chartSuffix) : "";
        return result;
    }

    public AxisLabelSuffix getSuffixByValue(double value) {

        AxisLabelSuffix chartSuffix = AxisLabelSuffix.NONE;
        // Uses the magnitude, so negative values pick a scale the same way: -2,500,000 gives MEGA.
        value = Math.abs(value);
        if (value >= 1000 * 1000 * 1000 * 1000d) {
            chartSuffix = AxisLabelSuffix.TERA;
        } else if (value >= 1000 * 1000 * 1000d) {
            chartSuffix = AxisLabelSuffix.GIGA;
        } else if (value >= 1000 * 1000d) {
            chartSuffix = AxisLabelSuffix.MEGA;
        } else if (value >= 1000) {
            chartSuffix = AxisLabelSuffix.KILO;
        }
        return chartSuffix;
    }

    private String getSuffixChar(AxisLabelSuffix chartSuffix) {

        String result = "";

        switch (chartSuffix) {
            case KILO:
                result = "K";
                break;
            case MEGA:
                result = "M";
                break;
            case GIGA:
                result = "G";
                break;
            case TERA:
                result = "T";
                break;
        }

        return result;
    }
}
