/*
 * Login state depends only on the user stored by StorageUtil. Activity launching wraps an explicit
 * Intent that carries optional extras.
 */
package com.jalmezo.shopping.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CommonUtil {

    public static boolean isLogin() {
        return StorageUtil.getUser() != null;
    }

    public static void logOut() {
        StorageUtil.clearUser();
    }

    public static void startActivity(Context context, Class<?> clazz) {
        startActivity(context, clazz, null);
    }

    public static void startActivity(Context context, Class<?> clazz, Bundle bundle) {
        // A null context or class returns silently, so the caller gets no launch and no exception.
        if (context == null || clazz == null) {
            return;
        }

        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

}
