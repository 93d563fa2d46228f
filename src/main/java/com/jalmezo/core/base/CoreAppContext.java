/*
 * Application subclass that stores itself in a static field during onCreate, then sets up the
 * utility library and the Stetho debugging bridge and turns LogUtils output off.
 */
package com.jalmezo.core.base;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.facebook.stetho.Stetho;

public class CoreAppContext extends Application {

    private static CoreAppContext coreAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init so code run from init can reach getInstance; until onCreate runs,
        // getInstance returns null and getAppContext throws a NullPointerException.
        coreAppContext = this;

        init();
    }

    public synchronized static CoreAppContext getInstance() {
        return coreAppContext;
    }


    public static Context getAppContext() {
        return coreAppContext.getApplicationContext();
    }

    private void init() {
        //工具类
        Utils.init(this);
        //调试工具
        Stetho.initializeWithDefaults(this);

        LogUtils.getConfig().setLogSwitch(false);
    }
}
