package me.jessyan.retrofiturlmanager;

import okhttp3.OkHttpClient;

/** Stand-in for the jessyan RetrofitUrlManager library (not served in a version that fits): no domain is registered, so requests pass unchanged. */
public final class RetrofitUrlManager {

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /** Returns the builder unchanged. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder;
    }
}
