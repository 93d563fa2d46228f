/*
 * Stores the user model as a JSON string under the "user" key in SPUtils preferences and reads it
 * back with Gson. Saving, reading and clearing all share that one key.
 */
package com.jalmezo.shopping.utils;

import com.blankj.utilcode.util.SPUtils;
import com.jalmezo.shopping.model.UserModel;
import com.google.gson.Gson;

public class StorageUtil {

    public static void saveUser(UserModel user) {
        putObject("user", user);
    }

    public static UserModel getUser() {
        String s = SPUtils.getInstance().getString("user");
        return new Gson().fromJson(s, UserModel.class);
    }

    public static void clearUser() {
        SPUtils.getInstance().remove("user");
    }

    private static void putObject(String key, Object object) {
        SPUtils.getInstance().put(key, new Gson().toJson(object));
    }


}
