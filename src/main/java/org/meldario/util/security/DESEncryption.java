package org.meldario.util.security;

import java.security.spec.KeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESEncryption {

    // Used when the system property KEY_PROPERTY is not set.
    static String defaultPassword = "DES_KEY_PLACEHOLDER";
    static final String KEY_PROPERTY = "org.meldario.util.security.DESEncryption.key";
    private static final String ENCODING = "UTF-8";
    private static final String ENCRYPTION_SCHEME = "DES";

    /** Method To Encrypt The String */
    public static String encrypt(String plainText)throws Exception {

        String encryptedString = "";

        byte[] keyAsBytes = System.getProperty(KEY_PROPERTY, defaultPassword).getBytes(ENCODING);
        // Create Key Specs
        KeySpec keySpec = new DESKeySpec(keyAsBytes);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ENCRYPTION_SCHEME);
        // Create Cypher
        Cipher cipher = Cipher.getInstance(ENCRYPTION_SCHEME);
        // initialize secret key from key factory
        SecretKey key = keyFactory.generateSecret(keySpec);
        // initialize cipher for encryption
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // encrypt plaintext array
        byte[] encryptedByteArray = cipher.doFinal(plainText.getBytes(ENCODING));
        // create an instance of Base64 encoder
        Base64.Encoder encoder = Base64.getEncoder();
        // Create An Encrypted String
        encryptedString = encoder.encodeToString(encryptedByteArray);
        return encryptedString;
    }

    /** Method To Decrypt An Ecrypted String  */
    public static String decrypt(String encryptedText)throws Exception {

        byte[] keyAsBytes = System.getProperty(KEY_PROPERTY, defaultPassword).getBytes(ENCODING);
        // Create Key Specs
        KeySpec keySpec = new DESKeySpec(keyAsBytes);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ENCRYPTION_SCHEME);
        // Create Cypher
        Cipher cipher = Cipher.getInstance(ENCRYPTION_SCHEME);
        // initialize secret key from key factory
        SecretKey key = keyFactory.generateSecret(keySpec);
        // initialize cipher for decryption
        cipher.init(Cipher.DECRYPT_MODE, key);
        // create an instance of Base64 decoder
        Base64.Decoder decoder = Base64.getMimeDecoder();
        // Get Byte Array From An Encrypted String
        byte[] encryptedByteArray = decoder.decode(encryptedText);
        // decrypt encrypted array
        byte[] decryptedByteArray = cipher.doFinal(encryptedByteArray);
        // Return Decrypted String In UTF-8 Coding Format
        return new String(decryptedByteArray, ENCODING);
    }
}
