/*
 * Null-or-empty check for strings; whitespace-only text such as ' ' returns false.
 */
package com.ixdetro.shamimsalamat.tools.utils;

public class StringUtils {

    private static final String EMPTY_STRING = "";

    private StringUtils(){}

    public static boolean isNullOrEmpty(String string) {
        return (string == null || EMPTY_STRING.equals(string));
    }

}
