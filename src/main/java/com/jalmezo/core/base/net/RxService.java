/*
 * Builds Retrofit API proxies on one shared OkHttpClient and turns request parameters into JSON
 * bodies. The client is created once in the static initialisers: a builder carrying the platform's
 * default X509 trust manager, then body-level logging, a 10 s connect timeout, 20 s read and write
 * timeouts and retry on connection failure. RetrofitUrlManager wraps that builder so base URLs can
 * be switched at runtime. Each createApi call builds a fresh Retrofit with Gson conversion and the
 * RxJava 1 call adapter. toRequestBody wraps any parameter under a "data" key.
 */
package com.jalmezo.core.base.net;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.google.gson.Gson;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RxService {

    /**
     * Public and non-final, so it can be changed at runtime; createApi(Class) reads the value
     * current at each call.
     */
    public static String BASE_API_URL = CoreHost.BASE_HOST;

    private static final int TIMEOUT_CONNECTION = 10; // 秒
    private static final int TIMEOUT_READ = 20; // 秒



    //日志拦截器
    private static HttpLoggingInterceptor logInterceptor =
            new HttpLoggingInterceptor(new HttpLogger()).setLevel(HttpLoggingInterceptor.Level.BODY);

    //带ssl配置的okHttpClientBuilder
    private static OkHttpClient.Builder okHttpClientBuilder = getSSLOkHttpClient();
    //最终生成okhttpClient
    private static OkHttpClient okHttpClient = RetrofitUrlManager.getInstance()
            .with(okHttpClientBuilder
                    .addInterceptor(logInterceptor)//添加日志拦截器
                    .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)).build();


    /**
     * 使用系统默认的证书校验生成okHttpClientBuilder
     */
    public static OkHttpClient.Builder getSSLOkHttpClient() {
        // 系统默认的证书信任管理器
        X509TrustManager trustManager = null;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }
        // If no X509 manager is found, a plain builder with OkHttp's default TLS setup is
        // returned.
        if (trustManager == null) {
            return new OkHttpClient.Builder();
        }

        //用上面得到的trustManager生成ssl socket factory
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // The context trusts only the manager found above, and sslSocketFactory is given that
            // same manager alongside the factory.
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        SSLSocketFactory ssf = sslContext.getSocketFactory();
        //最终的okHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .sslSocketFactory(ssf, trustManager);

        return builder;
    }


    /**
     * 通过Rxjava和Retrofit2建立调用服务器的平台
     * 产生Rxjava 风格的Retrofit对象
     */
    public static <T> T createApi(Class<T> clazz, String baseUrl) {
        // A new Retrofit is built on each call, but every instance shares okHttpClient, so all of
        // them use the same connection pool, timeouts and interceptors.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        return retrofit.create(clazz);
    }

    /**
     * 通过Rxjava和Retrofit2建立调用服务器的平台
     * 产生Rxjava 风格的Retrofit对象
     */
    public static <T> T createApi(Class<T> clazz) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        return retrofit.create(clazz);
    }


    /**
     * 将实体类序列号位json请求字符串
     */
    public static RequestBody toRequestBody(Object param) {
        // Example: an object with fields name="a" and age=3 is sent as
        // {"data":{"name":"a","age":3}}.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                getJsonParam(param).toString());

        return body;
    }

    /**
     * 将实体类序列号位json请求字符串
     */
    public static RequestBody toRequestBody(String param) {
        // A String also goes through Gson, so "abc" becomes {"data":"abc"}; a string that already
        // holds JSON is sent as a quoted string, not parsed into an object.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                getJsonParam(param).toString());

        return body;
    }


    public static JSONObject getJsonParam(Object param) {
        JSONObject jsonParam = new JSONObject();
        try {
            // A null parameter gives {"data":{}}.
            if (param == null) {
                jsonParam.put("data", new JSONObject());
            } else if (param instanceof JSONObject || param instanceof JSONArray) {
                jsonParam.put("data", param);
            } else {
                // An entity (or a string, a number) goes through Gson, so its fields become JSON fields.
                jsonParam.put("data", new JSONTokener(new Gson().toJson(param)).nextValue());
            }
        } catch (JSONException e) {
            // On a JSONException the object is returned without a "data" key.
            e.printStackTrace();
        }
        return jsonParam;
    }
}
