/*
 * Converts strings to numbers only after a regular expression admits unsigned ASCII-digit text, so
 * signs, exponents and surrounding spaces never reach the parser.
 */
package org.meldario.util.type;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Parses numeric input, returning zero when the value is not a valid number.
 */
public class InputParser {

    public static int getInt32(String value) {
        // Negative input fails the pattern and yields 0; digits beyond the int range, such as
        // 3000000000, pass it but parseInt throws, which also yields 0.
        if (value == null || !Pattern.matches("\\d+", value)) {
            return 0;
        } else {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException ex) {
                return 0;
            }
        }
    }

    public static float getFloat(String value) {
        if (value != null) {
            // Digits are required on both sides of a point, so .5 and 5. both give 0.
            if (!Pattern.matches("\\d+(\\.\\d+)?", value)) {
                return 0;
            } else {
                try {
                    return Float.parseFloat(value);
                } catch (NumberFormatException ex) {
                    return 0;
                }
            }
        }
        return 0;
    }

    public static BigDecimal getBigDecimal(String value) {
        if (value == null || !Pattern.matches("\\d+(\\.\\d+)?", value)) {
            return BigDecimal.ZERO;
        } else {
            try {
                return new BigDecimal(value);
            } catch (Exception ex) {
                return BigDecimal.ZERO;
            }
        }
    }
}
