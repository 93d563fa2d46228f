/*
 * Shows a page in a WebView that carries the ShoppingJS bridge and reacts to RxBus events for back
 * navigation, refresh and the page-leave animation. init reads the URL and origin from the
 * arguments, puts the stored user's id and name into the user-agent string as JSON, and loads the
 * URL. The WebViewClient keeps only the index URL and links ending in #nojump in this view. The
 * main index page returns to MainActivity unless this fragment is MainActivity's index tab, and
 * other links open in a new WebViewAvtivity. RxBus registration in init is undone in onDestroy,
 * which also destroys the WebView.
 */
package com.jalmezo.shopping.ui.webview;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.blankj.utilcode.util.StringUtils;
import com.jalmezo.core.base.rxbus.RxBus;
import com.jalmezo.core.base.rxbus.RxBusReact;
import com.jalmezo.shopping.R;
import com.jalmezo.shopping.base.BaseFragment;
import com.jalmezo.shopping.model.UserModel;
import com.jalmezo.shopping.ui.activity.MainActivity;
import com.jalmezo.shopping.ui.activity.SplashActivity;
import com.jalmezo.shopping.utils.CommonUtil;
import com.jalmezo.shopping.utils.StorageUtil;
import com.jalmezo.shopping.utils.WebSettingsUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class WebViewFragment extends BaseFragment {
    @Bind(R.id.webView)
    WebView webView;
    private String indexUrl;
    private String from;
    /**
     * Filled by getExtraHeaders; once userId is present the map is not refilled and is reused as
     * is.
     */
    private Map<String, String> extraHeaders = new HashMap<>();
    FrameLayout layoutLoading;

    public final static String EVENT_TAG_ONBACK = "onBack";
    public final static String EVENT_TAG_REFRESH = "refreshOrder";
    public final static String EVENT_TAG_SCAN_COMPLETED = "scanCompleted";
    public final static String EVENT_TAG_TRIGGERPAGELEFT = "triggerPageLeft";


    public static WebViewFragment newInstance() {
        return new WebViewFragment();
    }

    @Override
    public void init() {
        super.init();
        layoutLoading = mView.findViewById(R.id.layout_loading);
        RxBus.getDefault().register(this);
        initWebview();
        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getString(WebViewAvtivity.BUNDLE_KEY_FROM);
            indexUrl = bundle.getString(WebViewAvtivity.BUNDLE_KEY_URL);
            // The whole user-agent string is replaced by the headers map as JSON, e.g. userId and
            // userName as two string keys.
            webView.getSettings().setUserAgentString(new Gson().toJson(getExtraHeaders()));
        }
        if (!StringUtils.isEmpty(indexUrl))
            webView.loadUrl(indexUrl);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    public void refreshPage() {
        if (null != webView && !StringUtils.isEmpty(indexUrl)) {
            webView.loadUrl(indexUrl);
        }
    }

    /**
     * Only the stored URL changes; it loads on the next refreshPage, and an empty URL is ignored.
     */
    public void resetIndexUrl(String indexUrl) {
        if (null != webView && !StringUtils.isEmpty(indexUrl)) {
            this.indexUrl = indexUrl;
        }
    }

    private Map<String, String> getExtraHeaders() {
        // With no stored user the map stays empty, and the lookup is tried again on the next call.
        if (!extraHeaders.containsKey("userId")) {
            UserModel userModel = StorageUtil.getUser();
            if (userModel != null) {
                extraHeaders.put("userId", userModel.getUserId());
                extraHeaders.put("userName", userModel.getUserName());
            }
        }
        return extraHeaders;
    }

    /**
     * 触发h5页面的隐藏效果动画
     */
    @RxBusReact(clazz = Boolean.class, tag = EVENT_TAG_TRIGGERPAGELEFT)
    public void triggerPageLeft(boolean success, String params) {
        // Skipped while hidden, so only a visible fragment runs the page's leave animation.
        if (!isVisible()) return;
        webView.loadUrl("javascript:window.PAGE_POPUP.pageLeftAnimate('true');");
    }

    @RxBusReact(clazz = String.class, tag = EVENT_TAG_REFRESH)
    public void refreshPage(String successMethodName, String params) {
        if (!isVisible()) return;
        // successMethodName is inserted unchanged after window., so it must be a complete call
        // such as reload(), giving javascript:window.reload();.
        webView.loadUrl("javascript:window." + successMethodName + ";", getExtraHeaders());
    }

    /**
     * 处理返回：
     * webview历史记录能回退就回退并刷新，否则在非首页时关闭页面
     */
    @RxBusReact(clazz = Boolean.class, tag = EVENT_TAG_ONBACK)
    public void onBack(Boolean success, String params) {
        if (!isVisible()) return;
        // When the WebView cannot go back, the host activity is closed, except MainActivity, which
        // is never finished here.
        if (!onBackPressedSupport()) {
            if (!(getActivity() instanceof MainActivity)) {
                getActivity().finish();
            }
        }
    }

    /**
     * 扫描结束 ， 处理结果
     */
    public void scanCompleted(String scanResult) {
        if (!isVisible()) return;
        if (StringUtils.isEmpty(ShoppingJS.scanCodeJsMethodName)) {
            // 没有js回调方法时直接打开扫描到的商城链接
            if (!StringUtils.isEmpty(scanResult)
                    && scanResult.startsWith("https://shop.example/")) {
                // Appending #nojump makes onPageStarted keep the link in this view instead of
                // opening a new activity.
                webView.loadUrl(scanResult + "#nojump");
            }
            return;
        }
        // Gson turns the scan result into a quoted JSON string, so quotes in it are escaped before
        // it becomes the callback's only argument.
        webView.loadUrl("javascript:window." + ShoppingJS.scanCodeJsMethodName + "(" + new Gson().toJson(scanResult) + ");");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @SuppressLint("AddJavascriptInterface")
    private void initWebview() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is turned on only for debuggable builds; the call
            // exists from API 19.
            WebView.setWebContentsDebuggingEnabled(
                    (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        WebSettingsUtils.setWebSettings(getActivity(), webView.getSettings());
        // Removing any earlier bridge first leaves a single ShoppingJS under JSNAME if init runs
        // again.
        webView.removeJavascriptInterface(ShoppingJS.JSNAME);
        webView.addJavascriptInterface(new ShoppingJS(getActivity()), ShoppingJS.JSNAME);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // For example, MainActivity's own index tab (from equal to INDEXFRAGMENT_TAG)
                // loads the index page, while any other origin stops and opens MainActivity at tab
                // 0.
                if (url.contains("https://shop.example/wap/index.htm")
                        && !MainActivity.INDEXFRAGMENT_TAG.equals(from)) {
                    view.stopLoading();
                    Bundle bundle = new Bundle();
                    bundle.putInt(MainActivity.BUNDLE_KEY_TABINDEX, 0);
                    CommonUtil.startActivity(getActivity(), MainActivity.class, bundle);
                    return;
                }
                // 其他链接(非#nojump)在新的webviewActivity中打开
                if (!url.equals(indexUrl) && !url.endsWith("#nojump")) {
                    view.stopLoading();
                    WebViewAvtivity.launch(getActivity(), url);
                    return;
                }
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A splash host never shows the loading overlay.
                if (getActivity() instanceof SplashActivity) return;

                // The overlay shows only while the index URL itself is below 100 percent; other
                // pages and finished loads hide it.
                if (indexUrl.equals(view.getUrl()) && newProgress != 100) {
                    layoutLoading.setVisibility(View.VISIBLE);
                } else {
                    layoutLoading.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Outside MainActivity, a back step with history also reloads the previous page; in
        // MainActivity history is never used and false is returned.
        if (!(getActivity() instanceof MainActivity) && webView.canGoBack()) {
            webView.goBack();
            webView.reload();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering comes first, and webView is set to null after destroy so refreshPage and
        // resetIndexUrl, which check for null, skip it.
        RxBus.getDefault().unregister(this);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
