/*
 * Sends events straight to the ShoppingJS bridge that the web views register, then checks their
 * effects on stored user data, started activities, web history, payment and sharing. Each test
 * begins with user 3 stored and Main running. pageBridge opens a WebViewAvtivity on top of Main
 * and keeps it in page, so events that need a page can be checked there. Started activities are
 * read from the shadow of the activity that launched them.
 */
package com.jalmezo.shopping.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import com.blankj.utilcode.util.LogUtils;
import com.jalmezo.shopping.ShopTestCase;
import com.jalmezo.shopping.ui.activity.LoginActivity;
import com.jalmezo.shopping.ui.activity.MainActivity;
import com.jalmezo.shopping.ui.webview.ShoppingJS;
import com.jalmezo.shopping.ui.webview.WebViewAvtivity;
import com.jalmezo.shopping.ui.webview.WebViewFragment;
import com.jalmezo.shopping.utils.PayUtil;
import com.jalmezo.shopping.utils.StorageUtil;
import com.jalmezo.shopping.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ShoppingJSTest extends ShopTestCase {

    private MainActivity main;

    @Before
    public void openMain() {
        storeUser("{\"userId\":\"3\",\"userName\":\"joe\",\"url\":\"https://shop.example/wap/login.htm?token=t3\"}");
        main = start(MainActivity.class);
    }

    /** A page of its own, opened from Main, and the bridge its JavaScript calls. */
    private WebViewAvtivity page;

    /**
     * Launches the page from Main, starts it and returns the bridge of its fragment's WebView;
     * each call replaces page with the newly opened one.
     */
    private ShoppingJS pageBridge() throws Exception {
        WebViewAvtivity.launch(main, "https://shop.example/goods/3.htm");
        page = (WebViewAvtivity) startNext(main);
        return bridge(webView(page, WebViewFragment.class.getName()));
    }

    /**
     * Returns the object registered on the view under ShoppingJS.JSNAME.
     */
    private static ShoppingJS bridge(WebView webView) {
        return (ShoppingJS) shadowOf(webView).getJavascriptInterface(ShoppingJS.JSNAME);
    }

    @Test
    public void pageEventsSaveTheUserNavigateAndLogOut() throws Exception {
        ShoppingJS js = pageBridge();
        // Events 12 and 2 both store the JSON they receive as the user, replacing the name and the
        // url. Event 1 stores it as well and also starts Main.
        js.onEvent(12, "{\"userId\":\"3\",\"userName\":\"joe2\",\"url\":\"https://shop.example/wap/login.htm?token=t3\"}");
        assertEquals("joe2", StorageUtil.getUser().getUserName());
        js.onEvent(2, "{\"userId\":\"3\",\"userName\":\"joe3\",\"url\":\"https://shop.example/wap/login.htm?token=t4\"}");
        assertEquals("https://shop.example/wap/login.htm?token=t4", StorageUtil.getUser().getUrl());
        js.onEvent(1, "{\"userId\":\"4\",\"userName\":\"sue\",\"url\":\"https://shop.example/wap/login.htm?token=t5\"}");
        assertEquals("sue", StorageUtil.getUser().getUserName());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Event 9 opens Main at the tab index given in its text; text that isn't a number falls
        // back to 0.
        js.onEvent(9, "2");
        assertEquals(2, shadowOf(page).getNextStartedActivity().getIntExtra(MainActivity.BUNDLE_KEY_TABINDEX, -1));
        js.onEvent(9, "x");
        assertEquals(0, shadowOf(page).getNextStartedActivity().getIntExtra(MainActivity.BUNDLE_KEY_TABINDEX, -1));

        // Event 4 clears the user, opens Login and finishes the page.
        js.onEvent(4, "");
        assertNull(StorageUtil.getUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void closePageFinishesAPageButNeverMainAnd2GoesBackFirst() throws Exception {
        ShoppingJS js = pageBridge();
        WebView webView = webView(page, WebViewFragment.class.getName());
        // With two history entries the page can still go back, so the first "2" goes back once and
        // keeps the page open. With nothing left to go back to, the second "2" finishes it.
        shadowOf(webView).pushEntryToHistory("https://shop.example/goods/3.htm");
        shadowOf(webView).pushEntryToHistory("https://shop.example/goods/3.htm?sku=1#nojump");
        js.onEvent(6, "2");
        shadowOf(getMainLooper()).idle();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        js.onEvent(6, "2");
        shadowOf(getMainLooper()).idle();
        assertTrue(page.isFinishing());

        // A "1" sent from Main's index page leaves Main running, while the same event sent from a
        // page finishes that page.
        bridge(webView(main, MainActivity.INDEXFRAGMENT_TAG)).onEvent(6, "1");
        assertFalse(main.isFinishing());
        ShoppingJS other = pageBridge();
        other.onEvent(6, "1");
        assertTrue(page.isFinishing());
    }

    @Test
    public void aWeChatPayRefreshesTheOrderOnThePage() throws Exception {
        WebView index = webView(main, MainActivity.INDEXFRAGMENT_TAG);
        // Cleared first, so that await only sees the script set by these events.
        PayUtil.refreshPageJs = null;
        // Logging is switched on so the HTTP logger's lines reach ShadowLog and the POSTs can be
        // counted.
        LogUtils.getConfig().setLogSwitch(true);
        // The empty object and the empty orderNo post nothing; only the A100 event posts, and only
        // once.
        bridge(index).onEvent(7, "{}");
        bridge(index).onEvent(7, "{\"orderNo\":\"\"}");
        bridge(index).onEvent(7, "{\"orderNo\":\"A100\"}");
        assertEquals("refreshOrder('A100')", await(() -> PayUtil.refreshPageJs));
        assertEquals(1, ShadowLog.getLogsForTag("HttpLogger").stream().filter(log -> log.msg.startsWith("--> POST")).count());

        // A pay result with errCode 0 runs the stored refresh script on the index page and
        // finishes the result screen.
        WXPayEntryActivity payResult = start(WXPayEntryActivity.class);
        PayResp paid = new PayResp();
        paid.errCode = 0;
        payResult.onResp(paid);
        shadowOf(getMainLooper()).idle();
        assertEquals("javascript:window.refreshOrder('A100');", loadedUrl(index));
        assertTrue(payResult.isFinishing());
    }

    @Test
    public void aShareAsksForStorageThenHandsThePageToTheShareSheet() throws Exception {
        ShoppingJS js = bridge(webView(main, MainActivity.INDEXFRAGMENT_TAG));
        String web = "{\"type\":2,\"title\":\"好物\",\"content\":\"快来看\",\"contentUrl\":\"https://shop.example/goods/9.htm\",\"icon\":\"https://img.example/9.png\"}";
        // Without storage permissions, the share event only shows a toast.
        js.onEvent(3, web);
        assertEquals("请打开SD卡读写权限", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        js.onEvent(3, web);
        // The send intent is carried in the started intent's EXTRA_INTENT. For type 2, its subject
        // is the title and its text includes contentUrl.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("好物", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://shop.example/goods/9.htm"));

        // Type 1 has no content field; its text starts with the title and includes the image url.
        js.onEvent(3, "{\"type\":1,\"title\":\"图\",\"contentUrl\":\"https://img.example/1.png\"}");
        send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("图"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://img.example/1.png"));
    }
}
