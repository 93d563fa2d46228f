package com.jalmezo.core;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the open activities; CoreBaseActivity adds each one in onCreate and removes it in onDestroy.
 */
public class AppManager {

    private static final AppManager appManager = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return appManager;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
