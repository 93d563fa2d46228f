/*
 * Checks the page screen opened from Main: what it loads, how it reports progress, how back moves
 * through its history, and where links lead when they start. openPage stores user 5, starts Main
 * and opens a WebViewAvtivity on PAGE, whose fragment is found by its class name.
 */
package com.jalmezo.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalmezo.shopping.R;
import com.jalmezo.shopping.ShopTestCase;
import com.jalmezo.shopping.ui.activity.MainActivity;
import com.jalmezo.shopping.ui.webview.WebViewAvtivity;
import com.jalmezo.shopping.ui.webview.WebViewFragment;
import com.google.gson.JsonParser;

import org.junit.Test;

public class WebViewFragmentTest extends ShopTestCase {

    private static final String PAGE = "https://shop.example/goods/7.htm";

    private WebViewAvtivity openPage() throws Exception {
        storeUser("{\"userId\":\"5\",\"userName\":\"ann\",\"url\":\"https://shop.example/wap/login.htm?token=t5\"}");
        MainActivity main = start(MainActivity.class);
        WebViewAvtivity.launch(main, PAGE);
        return (WebViewAvtivity) startNext(main);
    }

    @Test
    public void aPageLoadsWithTheUserAsAgentAndGoesBackInItsHistory() throws Exception {
        WebViewAvtivity page = openPage();
        WebView webView = webView(page, WebViewFragment.class.getName());
        assertEquals(PAGE, loadedUrl(webView));
        // The agent string is the user's id and name as JSON, compared in parsed form so key order
        // doesn't matter.
        assertEquals(JsonParser.parseString("{\"userId\":\"5\",\"userName\":\"ann\"}"),
                JsonParser.parseString(webView.getSettings().getUserAgentString()));

        View loading = page.findViewById(R.id.layout_loading);
        // The loading layout is shown at 40% progress and hidden at 100%.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertTrue(shown(loading));
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertFalse(shown(loading));

        // While there is an entry to go back to, back goes back once, reloads once and keeps the
        // page open; with none left, back finishes it.
        shadowOf(webView).pushEntryToHistory(PAGE);
        shadowOf(webView).pushEntryToHistory(PAGE + "?tab=2#nojump");
        page.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void linksOpenMainANewPageOrStayByTheirUrl() throws Exception {
        WebViewAvtivity page = openPage();
        WebView webView = webView(page, WebViewFragment.class.getName());
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // wap/index.htm opens Main on tab 0 instead of loading in this page.
        client.onPageStarted(webView, "https://shop.example/wap/index.htm", null);
        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra(MainActivity.BUNDLE_KEY_TABINDEX, -1));

        // Any other shop URL opens in a new page, with the URL as its BUNDLE_KEY_URL extra.
        client.onPageStarted(webView, "https://shop.example/goods/8.htm", null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewAvtivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://shop.example/goods/8.htm", next.getStringExtra(WebViewAvtivity.BUNDLE_KEY_URL));

        // A #nojump URL and the page's own URL start nothing.
        client.onPageStarted(webView, "https://shop.example/goods/8.htm#nojump", null);
        client.onPageStarted(webView, PAGE, null);
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
