/*
 * Checks InputParser's number readers and StringUtil's empty test. Invalid input, including null,
 * negative text and an int overflow, gives zero instead of an exception.
 */
package org.meldario.util.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

public class InputTest {

    @Test
    public void parsesValidNumbers() {
        assertEquals(42, InputParser.getInt32("42"));
        assertEquals(1.5f, InputParser.getFloat("1.5"), 0f);
        assertEquals(new BigDecimal("2.50"), InputParser.getBigDecimal("2.50"));
    }

    @Test
    public void invalidInputGivesZero() {
        // "-5" counts as invalid, so negative text comes back as zero from all three readers.
        for (String bad : new String[] {"abc", "-5", null}) {
            assertEquals(0, InputParser.getInt32(bad));
            assertEquals(0f, InputParser.getFloat(bad), 0f);
            assertEquals(BigDecimal.ZERO, InputParser.getBigDecimal(bad));
        }
        // Eleven digits exceed Integer.MAX_VALUE (2147483647), so the result is 0, not a wrapped
        // value.
        assertEquals(0, InputParser.getInt32("99999999999"));
    }

    @Test
    public void nullOrEmpty() {
        assertTrue(StringUtil.isNullOrEmpty(null));
        assertTrue(StringUtil.isNullOrEmpty(""));
        // The one-argument form does not trim, while passing true counts whitespace-only text as
        // empty.
        assertFalse(StringUtil.isNullOrEmpty("  "));
        assertTrue(StringUtil.isNullOrEmpty("  ", true));
        assertFalse(StringUtil.isNullOrEmpty("  ", false));
        assertFalse(StringUtil.isNullOrEmpty(" a ", true));
    }
}
