/*
 * Bridges the page's JavaScript to native code: the WebView exposes an instance under JSNAME, and
 * the page calls onEvent with a JSEventType number and a JSON or plain string. onEvent dispatches
 * each known type to one private handler. Handlers save or clear the user through StorageUtil,
 * start activities, or post RxBus events that MainActivity, SplashActivity and WebViewFragment
 * react to. The host activity is held weakly and re-read through getActivity on each call. The
 * static scanCodeJsMethodName carries the page's callback name from a scan request to
 * WebViewFragment.scanCompleted.
 */
package com.jalmezo.shopping.ui.webview;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jalmezo.core.base.net.ResponseSubscriber;
import com.jalmezo.core.base.rxbus.RxBus;
import com.jalmezo.shopping.api.ApiService;
import com.jalmezo.shopping.base.BaseActivity;
import com.jalmezo.shopping.model.PrePayOrderModel;
import com.jalmezo.shopping.model.ShareInfoModel;
import com.jalmezo.shopping.model.UserModel;
import com.jalmezo.shopping.ui.activity.LoginActivity;
import com.jalmezo.shopping.ui.activity.MainActivity;
import com.jalmezo.shopping.ui.activity.SplashActivity;
import com.jalmezo.shopping.utils.CommonUtil;
import com.jalmezo.shopping.utils.JsonUtil;
import com.jalmezo.shopping.utils.PayUtil;
import com.jalmezo.shopping.utils.StorageUtil;
import com.jalmezo.shopping.utils.UmengUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * js 这边需要调 ->  shopping_app.onEvent(type, param)
 * type参照ShoppingJS的 JSEventType定义
 * param需要转换成json字符串 -> JSON.stringify(param)
 */

public class ShoppingJS {
    /**
     * js h5定义的对象名称
     */
    public final static String JSNAME = "shopping_app";

    /**
     * Written by scanCode and read by WebViewFragment.scanCompleted; being static, it is shared by
     * every instance and keeps only the last name requested.
     */
    public static String scanCodeJsMethodName;

    /**
     * js 事件类型定义
     */
    public static class JSEventType {
        /**
         * 注册成功的事件
         */
        static final int REGISTER_SUCCESS = 1;
        /**
         * 忘记密码(修改密码)事件
         */
        static final int UPDATE_PASSWORD_SUCCESS = 2;
        /**
         * 分享事件
         */
        static final int SHARE = 3;
        /**
         * 退出登录请求
         */
        static final int LOGOUT = 4;
        /**
         * 首页加载完成
         */
        static final int INDEX_LOAD_FINISH = 5;
        /**
         * 回退本页面
         */
        static final int TITLE_BACK = 6;
        /**
         * 微信支付
         */
        static final int WX_PAY = 7;
        /**
         * web登录成功
         */
        static final int WEB_LOGIN_SUCCESS = 8;
        /**
         * 返回首页 (webview页面需要返回首页 ， 此时需要回退到原生首页)
         */
        static final int BACK_TO_INDEX = 9;
        /**
         * 扫描二维码
         */
        static final int SCAN_CODE = 10;
        /**
         * 会话过期
         */
        static final int SESSION_INVALID = 11;
        /**
         * 更新用户姓名成功
         */
        static final int UPDATE_USERNAME_SUCCESS = 12;
    }

    /**
     * Created once in the constructor from the host activity and used only by share to request
     * storage permissions.
     */
    private RxPermissions rxPermissions;

    /**
     * A weak reference lets the activity be collected while the WebView still holds this bridge
     * object.
     */
    private WeakReference<Activity> activityWeakReference;

    public ShoppingJS(Activity activity) {
        activityWeakReference = new WeakReference<>(activity);
        rxPermissions = new RxPermissions(activityWeakReference.get());
    }

    /**
     * As a JavascriptInterface method this runs on the WebView's bridge thread rather than the
     * main thread, which is why some handlers post to the main Looper.
     */
    @JavascriptInterface
    public void onEvent(int type, String param) {
        LogUtils.e("param", type + "：" + param);
        switch (type) {
            case JSEventType.REGISTER_SUCCESS:
                registerSuccess(param);
                break;

            case JSEventType.UPDATE_PASSWORD_SUCCESS:
                updatePasswordSuccess(param);
                break;
            case JSEventType.SHARE:
                share(param);
                break;
            case JSEventType.LOGOUT:
                logOut();
                break;
            case JSEventType.INDEX_LOAD_FINISH:
                indexLoadFinish();
                break;
            case JSEventType.TITLE_BACK:
                closePage(param);
                break;

            case JSEventType.WX_PAY:
                wxPay(param);
                break;
            case JSEventType.WEB_LOGIN_SUCCESS:
                webLoginSuccess();
                break;
            case JSEventType.BACK_TO_INDEX:
                backToIndex(param);
                break;
            case JSEventType.SCAN_CODE:
                scanCode(param);
                break;
            case JSEventType.SESSION_INVALID:
                sessionInvalid();
                break;
            case JSEventType.UPDATE_USERNAME_SUCCESS:
                updateUserName(param);
                break;
        }
    }

    /**
     * 会话过期
     */
    private void sessionInvalid() {
        // Posting through a main-Looper Handler moves the RxBus post from the JavaScript bridge
        // thread onto the UI thread.
        new Handler(Looper.getMainLooper()).post(() ->
                RxBus.getDefault().post(true, MainActivity.EVENT_TAG_SESSION_INVALID));
    }

    private void updateUserName(String param) {
        // param is the user JSON; the parsed model replaces the stored user.
        UserModel userModel = JsonUtil.fromJson(param, UserModel.class);
        StorageUtil.saveUser(userModel);
    }

    /**
     * 注册成功
     */
    private void registerSuccess(String param) {
        UserModel userModel = JsonUtil.fromJson(param, UserModel.class);
        StorageUtil.saveUser(userModel);
        // After saving the user from the JSON, the main screen is started from the host activity.
        MainActivity.launch(getActivity());
    }

    /**
     * 更新密码成功
     */
    private void updatePasswordSuccess(String param) {
        UserModel userModel = JsonUtil.fromJson(param, UserModel.class);
        StorageUtil.saveUser(userModel);
    }

    /**
     * 分享
     */
    private void share(String param) {
        if (rxPermissions == null) return;
        // RxPermissions emits true only when both storage permissions are granted; only then is
        // the JSON parsed into ShareInfoModel and shared, otherwise a toast asks for access.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        ShareInfoModel shareInfoModel = JsonUtil.fromJson(param, ShareInfoModel.class);
                        UmengUtil.share(getActivity(), shareInfoModel);
                    } else {
                        ToastUtils.showShort("请打开SD卡读写权限");
                    }
                });
    }

    /**
     * 退出登录请求
     */
    private void logOut() {
        if (getActivity() == null) return;
        // The stored user is cleared first, then the login screen opens and the host activity
        // finishes.
        StorageUtil.clearUser();

        LoginActivity.launch(getActivity());
        getActivity().finish();
    }

    /**
     * Index 主页加载完成
     */
    private void indexLoadFinish() {
        RxBus.getDefault().post(true, MainActivity.EVENT_TAG_INDEX_LOAD_FINISH);
    }

    /**
     * 关闭webview页面
     */
    private void closePage(String param) {
        try {
            // The value "2" steps back inside the page through WebViewFragment's onBack event; any
            // other value closes the host activity unless it is MainActivity.
            if ("2".equals(param)) {
                new Handler(Looper.getMainLooper()).post(() ->
                        RxBus.getDefault().post(true, WebViewFragment.EVENT_TAG_ONBACK));
            } else {
                if (!(getActivity() instanceof MainActivity)) {
                    getActivity().finish();
                }
            }

        } catch (Exception e) {
            // 页面已不存在时忽略
        }
    }


    /**
     * 微信支付
     */
    private void wxPay(String param) {
        if (getActivity() == null) return;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            // param must be a JSON object of strings; without an orderNo key the method returns at
            // once, and parse failures end in the outer catch.
            Map<String, String> paramMap = gson.fromJson(param, type);
            String orderNo = null;
            if (paramMap.containsKey("orderNo")) {
                orderNo = paramMap.get("orderNo");
            } else {
                return;
            }
            // Only a non-empty order number with a BaseActivity host sends the request, e.g.
            // {"orderNo":"A1"} calls ApiService.wxpay("A1").
            if (!StringUtils.isEmpty(orderNo) && getActivity() instanceof BaseActivity) {

                try {
                    new ApiService().wxpay(orderNo).subscribe(new ResponseSubscriber<PrePayOrderModel>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        protected void responseOnNext(PrePayOrderModel data) {
                            // The prepay data goes to PayUtil.wxPay on the main thread; API errors
                            // are only logged.
                            new Handler(Looper.getMainLooper()).post(() -> PayUtil.wxPay(data));
                        }

                        @Override
                        protected void responseOnError(int code, String message) {
                            LogUtils.e(message);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            return;
        }
    }


    private void webLoginSuccess() {
        // Tells SplashActivity through RxBus that the embedded server login finished, which sets
        // its index URL.
        RxBus.getDefault().post(true, SplashActivity.EVENT_TAG_WEB_LOGIN_SUCCESS);
    }

    /**
     * 返回首页
     */
    private void backToIndex(String index) {
        int tabIndex = 0;
        try {
            // A null or non-numeric index falls back to tab 0, e.g. "2" opens tab 2 and "abc"
            // opens tab 0.
            tabIndex = Integer.valueOf(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putInt(MainActivity.BUNDLE_KEY_TABINDEX, tabIndex);
        CommonUtil.startActivity(getActivity(), MainActivity.class, bundle);
    }

    /**
     * 扫码
     */
    private void scanCode(String methodName) {
        // Here param is the page's callback name, not JSON; it is stored before MainActivity is
        // asked over RxBus to start scanning.
        scanCodeJsMethodName = methodName;
        RxBus.getDefault().post(true, MainActivity.EVENT_TAG_SCANCODE);
    }

    /**
     * Returns null once the activity has been collected, so callers that check for null stop
     * early.
     */
    private Activity getActivity() {
        if (activityWeakReference == null || activityWeakReference.get() == null)
            return null;
        return activityWeakReference.get();
    }
}
