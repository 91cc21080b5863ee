package com.talronor.mobile.bi.chart.axis;

import com.talronor.mobile.bi.chart.series.area.DiagramYCoordCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for calculation axis interval.
 *
 */
public class AxisInterval {

    private static final int expectedMinorCount = 5;

    private DiagramYCoordCalculator coordCalculator;

    public AxisInterval(DiagramYCoordCalculator coordCalc) {

        this.coordCalculator = coordCalc;
    }

    /**
     * The result is the leading digit of range/minors times its power of ten. For example, 370/5 =
     * 74 gives multiplier 10 and a result of 70.
     */
    public double getMinor(double range, int minors) {

        // calculate expected interval between ticks
        double expectedMinor = range / minors;
        int multiplier = 1;
        // The strict comparison keeps exact powers of ten whole, e.g. 100 yields multiplier 10 and
        // a result of 100.
        while (expectedMinor > 10 * multiplier) {
            // calculate a multiplier of 10 for the interval
            multiplier *= 10;
        }

        // calculate the extra zeros in the expected minor value
        expectedMinor /= multiplier;
        // scale values below 1 up by a power of ten so that the leading digit is kept
        double divisor = 1;
        while (expectedMinor > 0 && expectedMinor * divisor < 1) {
            divisor *= 10;
        }
        // round down to a whole multiple of the multiplier
        return (int) (expectedMinor * divisor) * multiplier / divisor;
    }

    /**
     * Calculate range for specific count of ticks on axis.
     *
     * @param min
     *            minimal value.
     * @param max
     *            maximal value.
     * @param minors
     *            count of intervals.
     * @return array of intervals.
     */
    public double[] getValues(double min, double max, int minors) {

        // Ticks are anchored at 0, not at min. Values from 0 up to below max come first,
        // ascending, then values below 0, descending. For example, min 0, max 250 and 5 intervals
        // give 0, 50, 100, 150, 200.
        List<Double> intervalsList = new ArrayList<Double>();
        double minor = getMinor(max - min, minors);
        double start = 0;
        // calculate start value
        double value = start;
        // get maximum value
        double maxIndicatorValue = max;

        while (minor > 0 && value < maxIndicatorValue) {
            intervalsList.add(value);
            value += minor;
        }

        value = intervalsList.isEmpty() ? start : start - minor;
        // get minimum value
        double minIndicatorValue = min;
        while (minor > 0 && value > minIndicatorValue) {
            intervalsList.add(value);
            value -= minor;
        }

        double[] result = new double[intervalsList.size()];
        for (int i = 0; i < intervalsList.size(); i++) {
            result[i] = intervalsList.get(i);
        }

        return result;
    }

    /**
     * Calculate range for default axis.
     *
     * @return array of axis intervals.
     */
    public double[] getValues() {

        // Uses the calculator's current min and max with expectedMinorCount intervals.
        return this.getValues(coordCalculator.getMin(), coordCalculator.getMax(), expectedMinorCount);
    }

    /**
     * Round value to correct tick.
     *
     * @param value
     *            value to round.
     * @param minor
     *            tick interval.
     * @return correct tick value.
     */
    public double roundDown(double value, double minor) {

        // Example: value 137 with minor 50 rounds down to 100, and roundUp gives 150.
        return Math.floor(value / minor) * minor;
    }

    /**
     * Round value to correct tick.
     *
     * @param value
     *            value to round.
     * @param minor
     *            tick interval.
     * @return correct tick value.
     */
    public double roundUp(double value, double minor) {

        return Math.ceil(value / minor) * minor;
    }
}
