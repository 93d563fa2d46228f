package com.blankj.utilcode.util;

import android.app.Application;

/** Stand-in for the com.blankj utilcode library's Utils (not served in a version that fits): keeps the app. */
public final class Utils {

    private static Application sApp;

    private Utils() {
    }

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
