/*
 * Runs the app's start-up inside Robolectric against a local ShopServer and prints what ends up on
 * screen. It prints one line per visible view with its id name, text, hint and size, then writes a
 * PNG of the window. The base URL and image routing are set before any activity starts, so the
 * first requests already go to the local server.
 */
package com.jalmezo.shopping;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmezo.core.base.net.RxService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import shopserver.ShopImages;
import shopserver.ShopServer;

/**
 * Not a test: the start command. Starts the shop-server stand-in, points the app at it, starts the
 * launcher activity as Android would, lets the splash pass and shows the screen it opens, with its
 * captcha drawn by the stand-in.
 * Run with: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        ShopServer server = new ShopServer();
        // start returns the server's base URL, which replaces the app's API root for the whole
        // run.
        RxService.BASE_API_URL = server.start();
        ShopImages.route(RuntimeEnvironment.getApplication(), RxService.BASE_API_URL);
        // Taking the launcher intent from the package manager starts the same activity Android
        // would open first.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        // Advances the main looper's clock by two seconds, so work the splash posted with a delay
        // runs and requests the next screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Robolectric records the intent the splash passed to startActivity instead of launching
        // it, and this reads it back.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        shadowOf(getMainLooper()).idle();
        ImageView captcha = activity.findViewById(R.id.image_code);
        // Polls up to 500 times, 10 ms apart (about five seconds), until the captcha view holds a
        // decoded bitmap. A screen without image_code skips the wait.
        for (int i = 0; i < 500 && captcha != null && !(captcha.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        System.out.println("== " + RuntimeEnvironment.getApplication().getClass().getName() + " / "
                + activity.getClass().getName() + " title=\"" + activity.getTitle() + "\"");
        View decor = activity.getWindow().getDecorView();
        dump(decor, "");

        // The bitmap takes the decor view's laid-out size, so the PNG matches the window.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
        server.shutdown();
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    private static void dump(View view, String indent) {
        // An invisible or gone view is left out, together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids that have no entry name; the catch keeps the
                // line without one.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // a framework id without a name
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            line.append(" \"").append(text.getText()).append('"');
            // The hint is printed only while the field is empty, the only time it is displayed.
            if (text.getHint() != null && text.getText().length() == 0) {
                line.append(" hint=\"").append(text.getHint()).append('"');
            }
        }
        System.out.println(line.append(" [").append(view.getWidth()).append('x').append(view.getHeight()).append(']'));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of nesting adds two spaces of indent.
                dump(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
