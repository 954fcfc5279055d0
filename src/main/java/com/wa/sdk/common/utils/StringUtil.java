/*
 * isEmpty is true for null or zero length, but false for " ".
 */
package com.wa.sdk.common.utils;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
