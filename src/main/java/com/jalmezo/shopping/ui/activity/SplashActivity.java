/*
 * Shows the splash layout for two seconds, then opens MainActivity if a login is stored or
 * LoginActivity otherwise. When logged in, it also embeds a web fragment that logs in to the
 * server, and that page's RxBus success event sets the index URL passed on.
 */
package com.jalmezo.shopping.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import com.jalmezo.core.base.rxbus.RxBus;
import com.jalmezo.core.base.rxbus.RxBusReact;
import com.jalmezo.shopping.R;
import com.jalmezo.shopping.base.BaseActivity;
import com.jalmezo.shopping.model.UserModel;
import com.jalmezo.shopping.ui.webview.WebViewAvtivity;
import com.jalmezo.shopping.ui.webview.WebViewFragment;
import com.jalmezo.shopping.utils.CommonUtil;
import com.jalmezo.shopping.utils.StorageUtil;

public class SplashActivity extends BaseActivity {
    private Handler handler = new Handler();
    private String indexUrl;

    public final static String EVENT_TAG_WEB_LOGIN_SUCCESS = "WEB_LOGIN_SUCCESS";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        RxBus.getDefault().register(this);
        final SplashActivity context = this;
        // isLogin is read once and captured by the delayed task, so the screen chosen after the
        // delay is fixed at this point.
        boolean isLogin = CommonUtil.isLogin();
        if (isLogin)
            webLogin();
        // The launch waits 2000 ms; if the web login event has not arrived by then, indexUrl is
        // still null when handed to MainActivity.
        handler.postDelayed(() -> {
            if (isLogin) {
                MainActivity.launch(context, indexUrl);
            } else {
                LoginActivity.launch(context);
            }
            finish();
        }, 2000);
    }

    /**
     * Called through RxBus when ShoppingJS posts WEB_LOGIN_SUCCESS; both arguments are ignored and
     * the URL set is always the same fixed index page.
     */
    @RxBusReact(clazz = Boolean.class, tag = EVENT_TAG_WEB_LOGIN_SUCCESS)
    public void webLoginSuccess(boolean success, String params) {
        indexUrl = "https://shop.example/wap/index.htm";
    }

    /**
     * web服务端登录
     */
    private void webLogin() {
        UserModel user = StorageUtil.getUser();
        Bundle bundle = new Bundle();
        bundle.putString(WebViewAvtivity.BUNDLE_KEY_URL, user.getUrl());
        bundle.putString(WebViewAvtivity.BUNDLE_KEY_FROM, getClass().getSimpleName());
        WebViewFragment webFragment = WebViewFragment.newInstance();
        webFragment.setArguments(bundle);
        addFragment(R.id.layout_content, webFragment, "webFragment");
    }

    @Override
    protected void onDestroy() {
        RxBus.getDefault().unregister(this);
        // Dropping all callbacks stops the pending delayed launch from running after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
