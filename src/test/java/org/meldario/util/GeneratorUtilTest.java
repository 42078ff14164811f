/*
 * Checks that GeneratorUtil builds random strings of the asked length from characterMap alone,
 * left-pads text to a width, and joins a prefix to a padded number.
 */
package org.meldario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GeneratorUtilTest {

    @Test
    public void randomStringHasAskedLengthFromCharacterMap() {
        String s = GeneratorUtil.getRandomString(40);
        assertEquals(40, s.length());
        for (char c : s.toCharArray()) {
            assertTrue(GeneratorUtil.characterMap.indexOf(c) >= 0);
        }
        assertEquals("", GeneratorUtil.getRandomString(0));
    }

    @Test
    public void paddingAndFormattedId() {
        assertEquals("00042", GeneratorUtil.getPaddingString("42", '0', 5));
        // Input longer than the width, here six digits against five, comes back whole and is not
        // cut.
        assertEquals("123456", GeneratorUtil.getPaddingString("123456", '0', 5));
        assertEquals("INV00042", GeneratorUtil.getFormattedID("INV", 42, '0', 5));
    }
}
