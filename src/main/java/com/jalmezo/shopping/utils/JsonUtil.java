/*
 * Parses a JSON string into the given class with a new Gson instance.
 */
package com.jalmezo.shopping.utils;

import com.google.gson.Gson;

public class JsonUtil {

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return new Gson().fromJson(json, classOfT);
    }

}
