/*
 * Builds random strings from a fixed character map, and left-pads numbers into formatted
 * identifiers. getFormattedID builds on getPaddingString, while getRandomString stands alone and
 * draws each character with SecureRandom.
 */
package org.meldario.util;

import java.security.SecureRandom;
import java.util.Random;

public class GeneratorUtil {

    static String characterMap = "abcdefghiklmnopqrstuvwxyzABCDEFGHIKLMNOPQRSTUVXYWZ1234567890";

    /**
     * Each position picks an index from 0 to len-1 on its own, so characters may repeat. A length
     * of zero or less returns an empty string.
     */
    public static String getRandomString(int length) {
        int len = characterMap.length();
        String pwd = "";
        Random rnd = new SecureRandom();
        int curPos = 0;
        for (int curLen = 0; curLen < length; curLen++) {
            curPos = rnd.nextInt(len);
            pwd = pwd + characterMap.charAt(curPos);
        }
        return pwd;
    }

    public static String getPaddingString(String sourceString, char paddingChar, int len) {
        String st = sourceString;

        String paddingString = "";
        if (len > sourceString.length()) {
            int padNum = len - sourceString.length();
            for (int i = 0; i < padNum; i++) {
                paddingString += paddingChar;
            }

            st = paddingString + st;
        }

        return st;
    }

    /**
     * For example, prefix "ID", id 42, padding '0' and len 5 give "ID00042". An id that already
     * has len digits or more, such as 123456, is kept whole.
     */
    public static String getFormattedID(String prefix, int id, char paddingChar, int len) {
        return prefix + getPaddingString(String.valueOf(id), paddingChar, len);
    }

}
