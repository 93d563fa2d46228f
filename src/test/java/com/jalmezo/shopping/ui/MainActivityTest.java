/*
 * Drives MainActivity under Robolectric with a stored user and checks its tab pages, launch paths,
 * back-to-exit timing and the events its page bridge receives. Each test starts the activity
 * through the shared helpers, reaches each tab's WebView by its fragment tag and reads back the
 * last URL that view loaded. Bridge events go to the ShoppingJS object registered on the index
 * page. The main looper is idled wherever the activity posts its work, so the assertions run only
 * after that work has happened.
 */
package com.jalmezo.shopping.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.jalmezo.shopping.R;
import com.jalmezo.shopping.ShopTestCase;
import com.jalmezo.shopping.ui.activity.LoginActivity;
import com.jalmezo.shopping.ui.activity.MainActivity;
import com.jalmezo.shopping.ui.webview.ShoppingJS;
import com.jalmezo.shopping.utils.StorageUtil;
import com.google.gson.JsonParser;
import com.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ShopTestCase {

    /**
     * The stored user's url; when Main is started with no launch url, the index tab loads exactly
     * this.
     */
    private static final String USER_URL = "https://shop.example/wap/login.htm?token=t9";

    /**
     * Runs before each test, so Main finds user 9 in storage unless a test overwrites it.
     */
    @Before
    public void storedUser() {
        storeUser("{\"userId\":\"9\",\"userName\":\"kim\",\"url\":\"" + USER_URL + "\"}");
    }

    @Test
    public void fourWebTabsShowAndRefreshTheirPages() {
        MainActivity main = start(MainActivity.class);
        WebView index = webView(main, "indexFragment");
        assertEquals(USER_URL, loadedUrl(index));
        // The user agent is compared as parsed JSON, so key order and spacing don't matter; it
        // holds userId and userName but not the url.
        assertEquals(JsonParser.parseString("{\"userId\":\"9\",\"userName\":\"kim\"}"),
                JsonParser.parseString(index.getSettings().getUserAgentString()));

        tap(main, R.id.tab_car);
        WebView car = webView(main, "carFragment");
        assertEquals("https://shop.example/goods_cart1.htm", loadedUrl(car));
        assertFalse(index.isShown());
        // Blanking the cart page and tapping its tab again shows that a repeat tap reloads the
        // tab's URL instead of leaving the page as it is.
        car.loadUrl("about:blank");
        tap(main, R.id.tab_car);
        assertEquals("https://shop.example/goods_cart1.htm", loadedUrl(car));

        tap(main, R.id.tab_type);
        assertEquals("https://shop.example/seller/spread_code.htm?top=1", loadedUrl(webView(main, "typeFragment")));
        // Tab index 3 in a new intent lands on the fourth tab, tab_me, and loads the buyer page
        // there.
        Intent again = new Intent(main, MainActivity.class).putExtra(MainActivity.BUNDLE_KEY_TABINDEX, 3);
        newIntent(main, again);
        assertEquals(R.id.tab_me, ((RadioGroup) main.findViewById(R.id.radio_tab)).getCheckedRadioButtonId());
        assertEquals("https://shop.example/buyer/index.htm", loadedUrl(webView(main, "meFragment")));
    }

    @Test
    public void aLaunchUrlIsTheIndexAndNoUrlAtAllLogsOut() throws Exception {
        Activity login = start(LoginActivity.class);
        // A url given to launch replaces the stored one on the index tab.
        MainActivity.launch(login, "https://shop.example/wap/index.htm");
        MainActivity main = (MainActivity) startNext(login);
        assertEquals("https://shop.example/wap/index.htm", loadedUrl(webView(main, "indexFragment")));

        // With an empty url in storage, launch clears the user and starts nothing, not even Login.
        storeUser("{\"userId\":\"9\",\"userName\":\"kim\",\"url\":\"\"}");
        MainActivity.launch(login);
        assertNull(StorageUtil.getUser());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = start(MainActivity.class);
        // The first press only shows the press-again toast. The second comes more than two seconds
        // later, so it counts as a new first press and shows the toast again. Only the third,
        // right after it, finishes.
        main.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100); // the wall clock that MainActivity reads
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aScanAsksForTheCameraAndHandsItsTextToThePage() throws Exception {
        MainActivity main = start(MainActivity.class);
        WebView index = webView(main, "indexFragment");
        ShoppingJS bridge = (ShoppingJS) shadowOf(index).getJavascriptInterface(ShoppingJS.JSNAME);
        // Without camera permission this event only toasts; idling lets the posted permission
        // check run.
        bridge.onEvent(10, "onScanned");
        shadowOf(getMainLooper()).idle();
        assertEquals("请打开相机权限", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once permission is granted, the same event asks for a scan, and the scanned text is
        // passed to the named page function as a JSON-quoted string.
        bridge.onEvent(10, "onScanned");
        assertEquals("javascript:window.onScanned(\"PRODUCT-42\");", scan(main, "PRODUCT-42", index));

        // With no function name, a scanned link on shop.example is loaded with #nojump appended. A
        // link on another host leaves the last loaded URL unchanged.
        bridge.onEvent(10, "");
        assertEquals("https://shop.example/goods/42.htm#nojump", scan(main, "https://shop.example/goods/42.htm", index));
        bridge.onEvent(10, "");
        assertEquals("https://shop.example/goods/42.htm#nojump", scan(main, "http://elsewhere.example/", index));
    }

    /** Types text into the scanner's field, taps its button and hands its result back to Main. */
    private String scan(MainActivity main, String text, WebView page) throws Exception {
        // Idling lets Main start the capture screen it posted; the request has to use code 10010.
        shadowOf(getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10010, request.requestCode);
        CaptureActivity capture = start(CaptureActivity.class, request.intent);
        // The capture screen's root layout holds the text field first and the button second.
        // Clicking the button finishes the screen with a result, which is then fed back into Main
        // as if the system had returned it.
        LinearLayout screen = (LinearLayout) ((android.view.ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) screen.getChildAt(0)).setText(text);
        screen.getChildAt(1).performClick();
        assertTrue(capture.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return loadedUrl(page);
    }

    @Test
    public void pageEventsReachMainOnTheMainThread() throws Exception {
        MainActivity main = start(MainActivity.class);
        ShoppingJS bridge = (ShoppingJS) shadowOf(webView(main, "indexFragment")).getJavascriptInterface(ShoppingJS.JSNAME);
        RadioGroup tabs = main.findViewById(R.id.radio_tab);
        tabs.setEnabled(false);
        // The event is sent from a second thread. After join the tabs are still disabled, and only
        // idling the main looper re-enables them, so the bridge hands its work to the main thread.
        Thread javaScript = new Thread(() -> bridge.onEvent(5, ""));
        javaScript.start();
        javaScript.join();
        assertFalse(tabs.isEnabled());
        shadowOf(getMainLooper()).idle();
        assertTrue(tabs.isEnabled());

        tap(main, R.id.tab_me);
        // After event 8 is sent from the me tab, tapping index loads wap/index.htm instead of the
        // stored user url.
        bridge.onEvent(8, "");
        tap(main, R.id.tab_index);
        assertEquals("https://shop.example/wap/index.htm", loadedUrl(webView(main, "indexFragment")));

        tap(main, R.id.tab_car);
        // Event 11 sent from the cart tab switches the checked tab back to index and reloads the
        // stored user url there.
        bridge.onEvent(11, "");
        shadowOf(getMainLooper()).idle();
        assertEquals(R.id.tab_index, tabs.getCheckedRadioButtonId());
        assertEquals(USER_URL, loadedUrl(webView(main, "indexFragment")));
    }
}
