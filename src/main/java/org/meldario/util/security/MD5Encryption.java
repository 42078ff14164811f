/*
 * Hashes text with MD5 and returns the 16-byte digest as 24-character Base64; the constructor
 * fetches the digest once and each encrypt call reuses it.
 */
package org.meldario.util.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MD5Encryption {

    MessageDigest md;

    public MD5Encryption() {

        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            Logger.getLogger(MD5Encryption.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public String encrypt(String valueToEncrypt) {
        String cipherText = "";
        Base64.Encoder en64 = Base64.getEncoder();
        byte[] digestBytes;
        // digest() resets md after each call, so successive values hash independently; getBytes()
        // uses the platform default charset.
        digestBytes = md.digest(valueToEncrypt.getBytes());
        cipherText = en64.encodeToString(digestBytes);
        return cipherText;
    }

    public String encrypt(char[] charArray) {
        return encrypt(new String(charArray));
    }
}
