/*
 * Logger for OkHttp's logging interceptor that forwards each line to LogUtils, so the log switch
 * set in CoreAppContext governs it.
 */
package com.jalmezo.core.base.net;

import com.blankj.utilcode.util.LogUtils;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    private StringBuilder mMessage = new StringBuilder();

    @Override
    public void log(String message) {
        LogUtils.d("HttpLogger", message);
    }
}
