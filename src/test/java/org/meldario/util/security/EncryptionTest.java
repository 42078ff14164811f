/*
 * Checks that DES round-trips text and that a key set through a system property changes the cipher
 * text while still decrypting. Also checks that MD5 gives the Base64 form of the digest, the same
 * for String and char[] input.
 */
package org.meldario.util.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class EncryptionTest {

    @Test
    public void desRoundTrip() throws Exception {
        // The text is long enough for its cipher to pass 76 characters, so the substring calls
        // below stay in range.
        String text = "Xin chào, DES round trip over more than one Base64 line of cipher text";
        String cipher = DESEncryption.encrypt(text);
        assertNotEquals(text, cipher);
        assertEquals(text, DESEncryption.decrypt(cipher));
        // Base64 broken into lines, as older encoders wrote it, still decrypts.
        assertEquals(text, DESEncryption.decrypt(cipher.substring(0, 76) + "\n" + cipher.substring(76)));
    }

    @Test
    public void desKeyComesFromSettingWhenSet() throws Exception {
        String builtIn = DESEncryption.encrypt("Hello");
        System.setProperty(DESEncryption.KEY_PROPERTY, "Another key");
        try {
            String cipher = DESEncryption.encrypt("Hello");
            assertNotEquals(builtIn, cipher);
            assertEquals("Hello", DESEncryption.decrypt(cipher));
        } finally {
            // Clearing the property in finally keeps the other key from reaching later tests in
            // the same JVM.
            System.clearProperty(DESEncryption.KEY_PROPERTY);
        }
    }

    @Test
    public void md5KnownDigest() {
        MD5Encryption md5 = new MD5Encryption();
        // The expected value is the standard MD5 digest of abc in Base64.
        assertEquals("kAFQmDzST7DWlj99KOF/cg==", md5.encrypt("abc"));
        assertEquals(md5.encrypt("abc"), md5.encrypt(new char[] {'a', 'b', 'c'}));
    }
}
