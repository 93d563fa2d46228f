package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** Stand-in for the Umeng share SDK's UMShareAPI (no WeChat app here): sign-in fails unless a test has set a profile. */
public final class UMShareAPI {

    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private Map<String, String> profile;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * Calls onStart, then onComplete with the profile set by setPlatformInfo, or onError when
     * none is set (WeChat is not installed).
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (profile != null) {
            listener.onComplete(platform, ACTION_GET_PROFILE, profile);
        } else {
            listener.onError(platform, ACTION_GET_PROFILE,
                    new IllegalStateException("WeChat is not installed"));
        }
    }

    /**
     * For tests only: the profile WeChat would answer (keys name, uid, province, city, iconurl,
     * gender); null clears it.
     */
    public void setPlatformInfo(Map<String, String> profile) {
        this.profile = profile;
    }
}
