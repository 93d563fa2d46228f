/*
 * Runs every ImageUtils loader against a live screen and then a destroyed one. While the screen
 * lives, each loader sets its placeholder at once. After destruction, each leaves the view empty
 * without throwing.
 */
package com.jalmezo.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.jalmezo.core.base.hepler.ImageUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    private static final String URL = "https://img.example/a.png";

    /**
     * Each lambda calls one helper with the same screen and a fresh view. A placeholder argument
     * of 0 is expected to fall back to the image_load_bg colour, as the first loop checks.
     */
    private static final List<BiConsumer<Activity, ImageView>> LOADS = Arrays.asList(
            (c, v) -> ImageUtils.loadAssets(c, "a.png", v),
            (c, v) -> ImageUtils.loadResource(c, android.R.drawable.star_on, v),
            (c, v) -> ImageUtils.loadDefault(c, URL, v),
            (c, v) -> ImageUtils.loadRoundDefault(c, URL, v),
            (c, v) -> ImageUtils.loadFileDefault(c, new File("a.png"), v),
            (c, v) -> ImageUtils.loadCommonImage(c, URL, 0, v),
            (c, v) -> ImageUtils.loadCommonImage(c, URL, 0, v, 8));

    @Test
    public void eachHelperShowsItsPlaceholderAndNoneCrashesOnADestroyedScreen() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // Resolved through the screen's own getColor, so it compares against the same int the
        // drawable holds.
        int loadBackground = activity.getColor(R.color.image_load_bg);
        for (BiConsumer<Activity, ImageView> load : LOADS) {
            ImageView view = new ImageView(activity);
            load.accept(activity, view);
            // Checked straight after the call, without idling the looper, so the placeholder must
            // be set synchronously.
            assertEquals(loadBackground, ((ColorDrawable) view.getDrawable()).getColor());
        }
        ImageView given = new ImageView(activity);
        // A given placeholder resource replaces the default: black here yields black's colour.
        ImageUtils.loadCommonImage(activity, URL, android.R.color.black, given, 8);
        assertEquals(activity.getColor(android.R.color.black), ((ColorDrawable) given.getDrawable()).getColor());
        ImageView big = new ImageView(activity);
        ImageUtils.loadBigImageWithThumbnail(activity, URL, URL + "?small", big, new ImageView(activity));
        // The big-image loader sets no placeholder drawable, but it does leave a tag on the view.
        assertNull(big.getDrawable());
        assertNotNull(big.getTag());
        // Runs queued main-thread work before the screen is destroyed.
        shadowOf(getMainLooper()).idle();

        // Drives the screen through pause, stop and destroy, so the loaders below see a destroyed
        // activity.
        controller.pause().stop().destroy();
        for (BiConsumer<Activity, ImageView> load : LOADS) {
            ImageView view = new ImageView(activity);
            load.accept(activity, view);
            // On a destroyed screen no placeholder is set at all.
            assertNull(view.getDrawable());
        }
        // A null thumbnail view and a null context must not throw; these two calls assert nothing
        // else.
        ImageUtils.loadBigImageWithThumbnail(activity, URL, URL, new ImageView(activity), null);
        ImageUtils.loadCommonImage(null, URL, 0, new ImageView(activity));
    }
}
