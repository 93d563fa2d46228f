package com.blankj.utilcode.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/** Stand-in for the com.blankj utilcode library's FragmentUtils (not served in a version that fits): adds a fragment. */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    public static void addFragment(FragmentManager fm, Fragment fragment, int containerId) {
        fm.beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commit();
    }
}
