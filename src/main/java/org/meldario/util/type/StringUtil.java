/*
 * Tests for null or empty text; the two-argument form can trim first so whitespace-only text
 * counts as empty.
 */
package org.meldario.util.type;

public class StringUtil {
    public static boolean isNullOrEmpty(String st) {
        if(st == null) return true;
        return st.equals("");
    }

    public static boolean isNullOrEmpty(String st, boolean ignoreSpace) {
        if(st == null) return true;
        if(ignoreSpace) {
            return st.trim().equals("");
        }
        return st.equals("");
    }
}
