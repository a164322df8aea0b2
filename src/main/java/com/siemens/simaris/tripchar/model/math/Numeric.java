package com.siemens.simaris.tripchar.model.math;

/**
 * Provides methods for comparison of numeric data types.
 */
public final class Numeric {

    /**
     * Represents the precision.
     */
    public static final double EPSILON = 1e-9;

    /**
     * Determines whether the values are valid for logarithmic scaling.
     *
     * @param values The values to check.
     * @throws IllegalArgumentException A value is not greater than 0.0.
     */
    public static void checkLogarithmicDomain(double... values) {
        // A NaN value passes this check, because Double.compare orders NaN above every number; 0.0
        // and -0.0 are both rejected.
        for (double val : values) {
            if (Double.compare(val, 0) <= 0) {
                throw new IllegalArgumentException("Value(s) must be greater than 0.0 due to logarithmic scaling.");
            }
        }
    }

    /**
     * Compares two double values.
     * The value 0 is also returned when the first argument is not numerically equal to the second argument within
     * a tolerance of 1e-9.
     *
     * @param first  The first value to be compared.
     * @param second The second value to be compared.
     * @return 0 if the first argument is numerically equal to the second argument within a tolerance of 1e-9, lesser
     *         than 0 if the first argument is numerically lesser the second argument within a tolerance of 1e-9,
     *         greater than 0 if the first argument is numerically greater the second argument within a tolerance of 1e-9.
     */
    public static int compare(double first, double second) {
        // Values within EPSILON of each other compare as 0; otherwise the sign comes from
        // Double.compare. For example, compare(1.0, 1.0 + 5e-10) is 0, while compare(1.0, 1.1) is
        // negative.
        return equals(first, second) ? 0 : Double.compare(first, second);
    }

    /**
     * Compares two double values.
     * True is also returned when the first argument is not numerically equal to the second argument within
     * a tolerance of 1e-9.
     *
     * @param first  The first value to be compared.
     * @param second The second value to be compared.
     * @return True if the first argument is numerically equal to the second argument within a tolerance of 1e-9; otherwise false.
     */
    public static boolean equals(double first, double second) {
        // The tolerance is absolute and inclusive. A NaN operand, or two equal infinities, gives a
        // NaN difference, so the result is false.
        return Double.compare(Math.abs(first - second), EPSILON) <= 0;
    }

    /**
     * Stabilizes a double value to a fixed number of decimal places.
     *
     * @param value The double value to be stabilized.
     * @param denom The scaling factor, e.g. 100 for two decimal places.
     * @return A stable double value.
     */
    public static double stabilize(double value, double denom) {
        // The result is rounded half up and then divided back. For example, stabilize(3.14159,
        // 100) rounds 314.159 to 314 and returns 3.14.
        return Math.round(value * denom) / denom;
    }

    /**
     * Prevent initialization.
     */
    private Numeric() {
    }
}
