/*
 * Turns a chart point value into display text in one of five styles. getValueString picks a
 * java.text formatter for the given constant and builds it on each call. SHORT uses the nested
 * ShortFormat, which divides by a power of 1000 and appends K, M, G or T.
 */
package com.talronor.mobile.bi.chart;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Enum of point value string format.
 *
 */
public enum PointValueFormat {

    /**
     * Short value format.
     */
    SHORT,

    /**
     * Number value format
     */
    NUMBER,

    /**
     * Decimal value format
     */
    DECIMAL,

    /**
     * Currency value format
     */
    CURRENCY,

    /**
     * Percentage value format
     */
    PERCENT;

    /**
     * Format point value.
     *
     * @param format
     *            point format enum
     * @param value
     *            point value
     * @return formatted point value
     */
    public static String getValueString(PointValueFormat format, double value) {

        String result;

        switch (format) {
        case SHORT:
            result = ShortFormat.getInstance().format(value);
            break;
        case NUMBER:
            result = NumberFormat.getNumberInstance().format(value);
            break;
        case DECIMAL:
            // Always shows two fractional digits with grouping, so 1234.5 becomes 1,234.50 with
            // English locale symbols.
            result = new DecimalFormat("#,##0.00").format(value);
            break;
        case CURRENCY:
            result = NumberFormat.getCurrencyInstance().format(value);
            break;
        case PERCENT:
            // The percent formatter multiplies by 100, so a value of 0.25 prints as 25%.
            result = NumberFormat.getPercentInstance().format(value);
            break;
        default:
            result = String.valueOf(value);
            break;
        }

        return result;
    }

    static class ShortFormat {

        public static ShortFormat getInstance() {

            return new ShortFormat();
        }

        public String format(double value) {

            String result;

            DecimalFormat formatter = new DecimalFormat("#,##0.0");

            String[] suffix = new String[] { "K", "M", "G", "T" };
            // Checks the largest suffix first, so the first hit is the biggest scale that fits.
            // For 2,500,000, the checks against 1e12 and 1e9 fail, 1e6 passes, and the result is
            // 2.5M. Math.abs lets -1500 give -1.5K.
            for (int exp = suffix.length - 1; exp >= 0; exp--) {
                double order = Math.pow(1000, exp + 1);
                if (Math.abs(value) >= order) {
                    result = formatter.format(value / order) + suffix[exp];
                    return result;
                }
            }

            // Magnitudes below 1000 get no suffix and keep one decimal, so 999 prints as 999.0.
            result = formatter.format(value);

            return result;
        }
    }
}
