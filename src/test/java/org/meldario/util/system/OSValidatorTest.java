/*
 * Asserts the host is Unix-like and is neither Windows nor Solaris, so the test passes only on
 * such a machine.
 */
package org.meldario.util.system;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OSValidatorTest {

    @Test
    public void linuxIsUnix() {
        assertTrue(OSValidator.isUnix());
        assertFalse(OSValidator.isWindows());
        assertFalse(OSValidator.isSolaris());
    }
}
