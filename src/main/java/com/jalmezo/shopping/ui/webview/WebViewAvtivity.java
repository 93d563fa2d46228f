/*
 * Hosts one WebViewFragment in the activity layout and hands it the launching Intent's extras
 * unchanged as its arguments. launch builds those extras from a URL and the caller's simple class
 * name, which the fragment keeps as its origin.
 */
package com.jalmezo.shopping.ui.webview;

import android.content.Context;
import android.os.Bundle;

import com.blankj.utilcode.util.FragmentUtils;
import com.jalmezo.shopping.R;
import com.jalmezo.shopping.base.BaseActivity;
import com.jalmezo.shopping.utils.CommonUtil;

/**
 * @desc 网页视图页面
 */
public class WebViewAvtivity extends BaseActivity {

    public static final String BUNDLE_KEY_URL = "url";
    public static final String BUNDLE_KEY_FROM = "from";

    @Override
    protected int getLayoutId() {
        return R.layout.layout_webview;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        WebViewFragment webViewFragment = WebViewFragment.newInstance();
        webViewFragment.setArguments(getIntent().getExtras());
        FragmentUtils.addFragment(getSupportFragmentManager(), webViewFragment, R.id.layout_content);

    }

    public static void launch(Context context , String url){
        Bundle bundle = new Bundle();
        bundle.putString(WebViewAvtivity.BUNDLE_KEY_URL, url);
        // The caller's simple class name becomes BUNDLE_KEY_FROM, which the fragment compares with
        // MainActivity's index tag.
        bundle.putString(WebViewAvtivity.BUNDLE_KEY_FROM ,context.getClass().getSimpleName());
        CommonUtil.startActivity(context, WebViewAvtivity.class, bundle);
    }
}
