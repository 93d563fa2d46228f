/*
 * Starts a WeChat share through the Umeng ShareAction. The title text and a bundled default image
 * are set first, then the model's type picks any extra media: an image URL or a web link card.
 */
package com.jalmezo.shopping.utils;

import android.app.Activity;

import com.jalmezo.shopping.R;
import com.jalmezo.shopping.model.ShareInfoModel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UmengUtil {

    public static void share(Activity context, ShareInfoModel shareInfo) {
        share(context, shareInfo, null);
    }

    public static void share(Activity context, ShareInfoModel shareInfo, UMShareListener listener) {
        // A null activity or model returns without sharing or calling the listener.
        if (context == null || shareInfo == null) {
            return;
        }

        ShareAction shareAction = new ShareAction(context)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withText(shareInfo.getTitle())
                .withMedia(new UMImage(context, R.mipmap.share_test));
        // Without a listener no callback is set, so the share result goes unobserved.
        if (listener != null) {
            shareAction.setCallback(listener);
        }

        // Type 1 adds an image from the content URL. Type 2 adds a web link that uses the title,
        // the content as description and the icon as thumbnail. Any other value keeps only the
        // default image and the text.
        switch (shareInfo.getType()) {
            // image
            case 1:
                shareAction.withMedia(new UMImage(context, shareInfo.getContentUrl()));
                break;
            // web page
            case 2:
                UMWeb web = new UMWeb(shareInfo.getContentUrl());
                web.setTitle(shareInfo.getTitle());
                web.setDescription(shareInfo.getContent());
                web.setThumb(new UMImage(context, shareInfo.getIcon()));
                shareAction.withMedia(web);
                break;
            default:
                break;
        }

        shareAction.share();
    }

}
