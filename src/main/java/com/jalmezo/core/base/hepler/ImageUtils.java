/*
 * Static helpers that load images into an ImageView through Glide. Most build a request with a
 * colour placeholder, R.color.image_load_bg unless the caller gives another, and with animation
 * turned off. Variants differ by source (asset path, resource id, URL, File) and by transform
 * (centre-crop with rounded corners, a rounded-corner transformation, a low-resolution thumbnail).
 * Most catch IllegalArgumentException, which Glide.with raises for a destroyed activity, so a late
 * call does nothing.
 */
package com.jalmezo.core.base.hepler;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jalmezo.core.R;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageUtils {

    /**
     * 加载assets中的图片
     */
    public static void loadAssets(Context context, String url, ImageView imageView) {
        try {
            Glide.with(context)
                    .load("file:///android_asset/" + url)
                    .apply(new RequestOptions()
                            .placeholder(R.color.image_load_bg)
                            .dontAnimate())
                    .into(imageView);
        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * 通过Resource加载图片
     */
    public static void loadResource(Context context, int resourceId, ImageView imageView) {
        try {
            Glide.with(context)
                    .load(resourceId)
                    .apply(new RequestOptions()
                            .placeholder(R.color.image_load_bg)
                            .dontAnimate())
                    .into(imageView);
        } catch (IllegalArgumentException e) {

        }
    }


    public static void loadDefault(Context context, String url, ImageView imageView) {
        try {
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.color.image_load_bg)
                            .dontAnimate())
                    .into(imageView);
        } catch (IllegalArgumentException e) {

        }
    }

    public static void loadRoundDefault(Context context, String url, ImageView imageView) {
        try {
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(), new RoundedCorners(20))
                            .placeholder(R.color.image_load_bg)
                            .dontAnimate())
                    .transition(new GenericTransitionOptions<>())
                    .into(imageView);
        } catch (IllegalArgumentException e) {

        }
    }

    public static void loadFileDefault(Context context, File file, ImageView imageView) {
        try {
            Glide.with(context)
                    .load(file)
                    .thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .placeholder(R.color.image_load_bg)
                            .dontAnimate())
                    .into(imageView);
        } catch (IllegalArgumentException e) {

        }
    }

    public static void loadCommonImage(Context context, String url, int placeholder, ImageView imageView) {
        // A null context makes the call do nothing.
        if (context == null)
            return;
        try {
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .placeholder(placeholder == 0 ? R.color.image_load_bg : placeholder)
                            .dontAnimate())
                    .into(imageView);
        } catch (Exception e) {
            // Unlike the other helpers, this catches every Exception and prints it.
            e.printStackTrace();
        }
    }


    public static void loadCommonImage(Context context, String url, int placeholder, ImageView imageView, int radius) {
        if (context == null)
            return;
        try {
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .transforms(new RoundedCornersTransformation(radius, 0))
                            .placeholder(placeholder == 0 ? R.color.image_load_bg : placeholder)
                            .dontAnimate())
                    .into(imageView);
        } catch (IllegalArgumentException e) {

        }
    }


    public static void loadBigImageWithThumbnail(Context context, String url, String thumbnailUrl, ImageView imageView, ImageView thumbnailView) {
        try {
            // The thumbnail request loads thumbnailUrl and shows it in imageView until the full
            // url image is ready.
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions().dontAnimate())
                    .thumbnail(Glide.with(context)
                            .load(thumbnailUrl))
                    .into(imageView);
        } catch (IllegalArgumentException e) {

        }
    }
}
