/*
 * Checks the two ways SplashActivity hands off. With no stored user it opens Login on a timer.
 * With a stored user it first loads the user's login url in a hidden web fragment, then opens Main
 * once a login-success event arrives on RxBus. The timing is driven by idling the main looper for
 * set durations.
 */
package com.jalmezo.shopping.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalmezo.core.base.CoreAppContext;
import com.jalmezo.core.base.rxbus.RxBus;
import com.jalmezo.shopping.R;
import com.jalmezo.shopping.ShopTestCase;
import com.jalmezo.shopping.ui.activity.LoginActivity;
import com.jalmezo.shopping.ui.activity.MainActivity;
import com.jalmezo.shopping.ui.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends ShopTestCase {

    @Test
    public void withNoStoredUserTheLoginScreenOpensAfterTwoSeconds() {
        SplashActivity splash = start(SplashActivity.class);
        // Once the splash is up, the application object is the CoreAppContext instance.
        assertSame(RuntimeEnvironment.getApplication(), CoreAppContext.getInstance());

        // At 1.9 s nothing has started; the next 0.1 s reaches the two-second mark, and Login
        // opens.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aStoredUserLogsInOnTheWebAndOpensMainWithTheIndexUrl() {
        storeUser("{\"userId\":\"7\",\"userName\":\"amy\",\"url\":\"https://shop.example/wap/login.htm?token=t1\"}");
        SplashActivity splash = start(SplashActivity.class);
        assertEquals("https://shop.example/wap/login.htm?token=t1", loadedUrl(webView(splash, "webFragment")));
        // The splash content stays hidden while the web login runs.
        assertFalse(shown(splash.findViewById(R.id.layout_content)));

        // Posting true under the login-success tag and idling for two seconds starts Main, with
        // the index url as its indexUrl extra.
        RxBus.getDefault().post(true, SplashActivity.EVENT_TAG_WEB_LOGIN_SUCCESS);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("https://shop.example/wap/index.htm", main.getStringExtra("indexUrl"));
    }
}
