package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Umeng share SDK's ShareAction (no real share service here): hands the text and media urls to Android's share sheet. */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private String subject;
    private final List<String> mediaUrls = new ArrayList<>();
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mediaUrls.add(image.getUrl());
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mediaUrls.add(web.getUrl());
        if (web.getTitle() != null) {
            subject = web.getTitle();
        }
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Opens the system share sheet with the text and every media url, one a line. */
    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        StringBuilder body = new StringBuilder();
        if (text != null) {
            body.append(text);
        }
        for (String url : mediaUrls) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        if (subject != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        // The chooser lets the user pick any app whatever the platform, and onResult follows at
        // once, unlike Umeng, which shares to that platform and reports the outcome.
        activity.startActivity(Intent.createChooser(send, "分享"));
        if (callback != null) {
            callback.onResult(platform);
        }
    }
}
