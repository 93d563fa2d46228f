package com.blankj.utilcode.util;

/** Stand-in for the com.blankj utilcode library's StringUtils (not served in a version that fits): emptiness check. */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
