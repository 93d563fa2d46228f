/*
 * Hosts the app's four bottom tabs, each showing a web page in its own WebViewFragment placed into
 * layout_content. init shows the index tab and then listens for tab changes. Each change calls a
 * handle method that creates the tab's fragment on first use, adds it and records it as
 * currentFragment. Tapping a tab also asks currentFragment to refresh. RxBus events, registered in
 * init and unregistered in onDestroy, cover index load completion, session expiry, web login and
 * scan requests, and a camera scan result is passed back to currentFragment.
 */
package com.jalmezo.shopping.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jalmezo.core.base.rxbus.RxBus;
import com.jalmezo.core.base.rxbus.RxBusReact;
import com.jalmezo.shopping.R;
import com.jalmezo.shopping.base.BaseActivity;
import com.jalmezo.shopping.model.UserModel;
import com.jalmezo.shopping.ui.webview.WebViewAvtivity;
import com.jalmezo.shopping.ui.webview.WebViewFragment;
import com.jalmezo.shopping.utils.CommonUtil;
import com.jalmezo.shopping.utils.StorageUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zxing.activity.CaptureActivity;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public static final String BUNDLE_KEY_TABINDEX = "tabIndex";

    private final static String BUNDLE_KEY_INDEXURL = "indexUrl";

    public static final String EVENT_TAG_INDEX_LOAD_FINISH = "indexLoadFinish";
    public static final String EVENT_TAG_SCANCODE = "scanCode";
    public static final String EVENT_TAG_SESSION_INVALID = "sessionInvalid";
    public static final String INDEXFRAGMENT_TAG = "indexFragment";

    private static final String[] FRAGMENT_TAGS = new String[]{
            INDEXFRAGMENT_TAG,
            "carFragment",
            "typeFragment",
            "meFragment"
    };

    @Bind(R.id.radio_tab)
    RadioGroup radioTab;

    @Bind(R.id.tab_index)
    RadioButton tabIndex;

    @Bind(R.id.tab_car)
    RadioButton tabCar;

    @Bind(R.id.tab_type)
    RadioButton tabType;

    @Bind(R.id.tab_me)
    RadioButton tabMe;

    /**
     * Each tab fragment is created on first selection and then reused, so its arguments (URL and
     * tag) are fixed at that first creation.
     */
    private WebViewFragment indexFragment;
    private WebViewFragment carFragment;
    private WebViewFragment typeFragment;
    private WebViewFragment meFragment;

    /**
     * Fragment of the most recently selected tab; refreshPage and scan results go to it, and init
     * sets it through indexHandle.
     */
    private WebViewFragment currentFragment;

    private String indexUrl;
    private RxPermissions rxPermissions;

    public static void launch(Context context) {
      launch(context, null);
    }

    /**
     * Logs out instead of launching when neither an explicit indexUrl nor the stored user's URL is
     * available. The bundle is attached only when indexUrl is non-empty, so otherwise init leaves
     * indexUrl null and indexHandle falls back to the user's URL.
     */
    public static void launch(Context context, String indexUrl) {
        UserModel user = StorageUtil.getUser();
        if (StringUtils.isEmpty(indexUrl) && StringUtils.isEmpty(user.getUrl())) {
            CommonUtil.logOut();
            return;
        }
        Bundle bundle = null;
        if (!StringUtils.isEmpty(indexUrl)) {
            bundle = new Bundle();
            bundle.putString(BUNDLE_KEY_INDEXURL, indexUrl);
        }
        CommonUtil.startActivity(context, MainActivity.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        rxPermissions = new RxPermissions(this);

        // Registration here is paired with unregister in onDestroy.
        RxBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            indexUrl = bundle.containsKey(BUNDLE_KEY_INDEXURL) ?
                    bundle.getString(BUNDLE_KEY_INDEXURL) : null;
        }
        // The index fragment is shown directly, before the listener is attached, so checking
        // tab_index on the next line does not trigger a second indexHandle.
        indexHandle();

        radioTab.check(R.id.tab_index);
        radioTab.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tab_car:
                carHandle();
                break;
            case R.id.tab_index:
                indexHandle();
                break;
            case R.id.tab_me:
                meHandle();
                break;
            case R.id.tab_type:
                tabTypeHandle();
                break;
        }
    }

    @OnClick({R.id.tab_me, R.id.tab_type, R.id.tab_car, R.id.tab_index})
    public void onClick(View view) {
        refreshPage();
    }

    public void refreshPage() {
        if (null != currentFragment) {
            currentFragment.refreshPage();
        }
    }

    @RxBusReact(clazz = Boolean.class, tag = EVENT_TAG_INDEX_LOAD_FINISH)
    public void indexLoaded(boolean flag, String jsonData) {
        radioTab.setEnabled(true);
    }

    /**
     * 处理首页逻辑
     */
    private void indexHandle() {
        // An indexUrl from the launch bundle takes precedence over the stored user's URL. The URL
        // matters only when indexFragment is first created, since getWebFragment reuses an
        // existing one.
        UserModel user = StorageUtil.getUser();
        String url = StringUtils.isEmpty(indexUrl) ? user.getUrl() : indexUrl;
        indexFragment = getWebFragment(indexFragment, url, FRAGMENT_TAGS[0]);
        addFragment(R.id.layout_content, indexFragment, FRAGMENT_TAGS[0]);
        currentFragment = indexFragment;
    }

    /**
     * 处理购物车逻辑
     */
    private void carHandle() {
        carFragment = getWebFragment(carFragment, "https://shop.example/goods_cart1.htm", FRAGMENT_TAGS[1]);
        addFragment(R.id.layout_content, carFragment, FRAGMENT_TAGS[1]);
        currentFragment = carFragment;
    }

    /**
     * 处理分类页面
     */
    public void tabTypeHandle() {
        typeFragment = getWebFragment(typeFragment,"https://shop.example/seller/spread_code.htm?top=1",FRAGMENT_TAGS[2]);
        addFragment(R.id.layout_content,typeFragment,FRAGMENT_TAGS[2]);
        currentFragment = typeFragment;
    }

    /**
     * 处理用户中心逻辑
     */
    private void meHandle() {
        meFragment = getWebFragment(meFragment, "https://shop.example/buyer/index.htm", FRAGMENT_TAGS[3]);
        addFragment(R.id.layout_content, meFragment, FRAGMENT_TAGS[3]);
        currentFragment = meFragment;
    }

    /**
     * Returns the given fragment unchanged when it exists. Otherwise it builds one whose arguments
     * carry url under WebViewAvtivity's URL key and the tab tag under its from key.
     */
    private WebViewFragment getWebFragment(WebViewFragment fragment, String url, String from) {
        if (null == fragment) {
            fragment = WebViewFragment.newInstance();
            fragment.setArguments(getBundle(url, from));
        }
        return fragment;
    }

    private Bundle getBundle(String url, String from) {
        Bundle bundle = new Bundle();
        bundle.putString(WebViewAvtivity.BUNDLE_KEY_URL, url);
        bundle.putString(WebViewAvtivity.BUNDLE_KEY_FROM, from);
        return bundle;
    }

    /**
     * 再按一次退出程序
     */
    private long exitTime;

    @Override
    public void onBackPressedSupport() {
        // Example: a first press at time t shows the toast and stores t. A second press before
        // t+2000 ms finishes the activity, while one after that shows the toast again and restarts
        // the window. exitTime starts at 0, so the very first press shows the toast.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtils.showShort("再按一次退出应用");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("MainActivity onNewIntent", "MainActivity onNewIntent");
        // setIntent keeps getIntent in step with the newest intent. A missing tabIndex extra reads
        // as 0 and selects the index tab, and values outside 0 to 3 change nothing.
        setIntent(intent);
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        int index = bundle.getInt(BUNDLE_KEY_TABINDEX);
        switch (index) {
            case 0:
                tabIndex.performClick();
                break;
            case 1:
                tabCar.performClick();
                break;
            case 2:
                tabType.performClick();
                break;
            case 3:
                tabMe.performClick();
                break;
        }
    }

    @RxBusReact(clazz = Boolean.class, tag = EVENT_TAG_SESSION_INVALID)
    public void sessionInvalid(boolean flag, String url) {
        // Resets the index page to the stored user's URL and reselects the index tab; this is
        // skipped if the index fragment was never created.
        if (indexFragment != null) {
            UserModel user = StorageUtil.getUser();
            indexFragment.resetIndexUrl(user.getUrl());
            tabIndex.performClick();
        }
    }

    @RxBusReact(clazz = Boolean.class, tag = SplashActivity.EVENT_TAG_WEB_LOGIN_SUCCESS)
    public void webLoginSuccess(boolean flag, String data) {
        if (indexFragment != null) {
            indexFragment.resetIndexUrl("https://shop.example/wap/index.htm");
        }
    }

    @RxBusReact(clazz = Boolean.class, tag = MainActivity.EVENT_TAG_SCANCODE)
    public void scanCode(Boolean isScanCode, String curFrom) {
        // Camera permission is requested on each event. When it is granted, the scanner starts
        // with request code 10010, which onActivityResult matches to route the result.
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        CaptureActivity.launch(this, 10010);
                    } else {
                        ToastUtils.showShort("请打开相机权限");
                    }
                });
    }

    private void scanCompleted(Bundle bundle) {
        int type = bundle.getInt("result_type");
        String text = bundle.getString("result_string");
        if (type == 1) {
            if (currentFragment != null) {
                currentFragment.scanCompleted(text);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK returns before the request code is checked, so a
        // cancelled scan does nothing.
        switch (resultCode) {
            case RESULT_OK:
                break;
            default:
                return;
        }

        if (10010 == requestCode && data != null) {
            scanCompleted(data.getExtras());
        }
    }

    @Override
    protected void onDestroy() {
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
