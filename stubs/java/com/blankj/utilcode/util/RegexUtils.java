package com.blankj.utilcode.util;

/** Stand-in for the com.blankj utilcode library's RegexUtils (not served in a version that fits): simple mobile number check. */
public final class RegexUtils {

    private RegexUtils() {
    }

    /** True for 11 digits starting with 1. */
    public static boolean isMobileSimple(CharSequence input) {
        return input != null && input.toString().matches("^1\\d{10}$");
    }
}
