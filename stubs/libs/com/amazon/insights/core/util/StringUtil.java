/* Replacement for the Amazon insights string helper (not available here). */
package com.amazon.insights.core.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
