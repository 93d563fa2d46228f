package com.blankj.utilcode.util;

import android.util.Log;

/** Stand-in for the com.blankj utilcode library's LogUtils (not served in a version that fits): android.util.Log behind a switch. */
public final class LogUtils {

    private static final String DEFAULT_TAG = "LogUtils";
    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void d(String tag, String msg) {
        if (CONFIG.logSwitch) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (CONFIG.logSwitch) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    /** One content is the message; with more, the first is the tag and the rest the message. */
    public static void e(Object... contents) {
        if (!CONFIG.logSwitch || contents == null || contents.length == 0) {
            return;
        }
        if (contents.length == 1) {
            Log.e(DEFAULT_TAG, String.valueOf(contents[0]));
            return;
        }
        StringBuilder msg = new StringBuilder();
        for (int i = 1; i < contents.length; i++) {
            if (i > 1) {
                msg.append(' ');
            }
            msg.append(contents[i]);
        }
        Log.e(String.valueOf(contents[0]), msg.toString());
    }

    public static final class Config {

        private boolean logSwitch = true;

        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }
    }
}
