/*
 * Applies one fixed WebView setup. File access, JavaScript, DOM storage, databases and geolocation
 * are enabled, and zoom support is turned off. Wide viewport with overview mode is on. When a
 * context is given, cache, database and geolocation storage go to app-private directories.
 */
package com.jalmezo.shopping.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;

public class WebSettingsUtils {

    @SuppressLint("SetJavaScriptEnabled")
    public static void setWebSettings(Context context, WebSettings webSettings) {
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);

        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true);
        // Pins text zoom at 100 percent, the unscaled size.
        webSettings.setTextZoom(100);
        //设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        // getDir creates the private directory if needed. With a null context these path setters
        // are skipped and the WebView keeps its default locations.
        if (context != null && context.getDir("appcache", Context.MODE_PRIVATE) != null) {
            webSettings.setAppCachePath(context.getDir("appcache", Context.MODE_PRIVATE).getPath());
        }

        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // LOAD_NO_CACHE makes pages load from the network rather than the HTTP cache, separately
        // from the app cache enabled below.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        if (context != null && context.getDir("databases", Context.MODE_PRIVATE) != null) {
            webSettings.setDatabasePath(context.getDir("databases", Context.MODE_PRIVATE).getPath());
        }
        webSettings.setDatabaseEnabled(true);
        if (context != null && context.getDir("geolocation", Context.MODE_PRIVATE) != null) {
            webSettings.setGeolocationDatabasePath(context.getDir("geolocation", Context.MODE_PRIVATE)
                    .getPath());
        }

        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }
}
