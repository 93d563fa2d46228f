package com.umeng.socialize.bean;

/** Stand-in for the Umeng share SDK's SHARE_MEDIA (not served in a version that fits): the platforms, with display names. */
public enum SHARE_MEDIA {
    WEIXIN("微信");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
