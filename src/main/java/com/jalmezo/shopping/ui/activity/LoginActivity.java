/*
 * Login screen with two ways in. Account login sends the account, password, typed captcha and this
 * screen's captcha key to loginByAccount. WeChat login has the Umeng social SDK fetch the user's
 * WeChat profile, and loginByWx forwards it to loginByThirdParty. Both ways show a progress
 * dialog, close it in onCompleted, toast the server's error text, and on success go through
 * loginSuccess, which saves the user, opens MainActivity and finishes this screen. init wires the
 * login button and loads the first captcha. onClick reloads the captcha and opens the register and
 * forgot-password screens. A permission request whose result starts a WeChat share is also defined
 * here.
 */
package com.jalmezo.shopping.ui.activity;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jalmezo.core.base.hepler.ImageUtils;
import com.jalmezo.core.base.net.ResponseSubscriber;
import com.jalmezo.shopping.R;
import com.jalmezo.shopping.api.ApiService;
import com.jalmezo.shopping.base.BaseActivity;
import com.jalmezo.shopping.model.PrePayOrderModel;
import com.jalmezo.shopping.model.UserModel;
import com.jalmezo.shopping.utils.CommonUtil;
import com.jalmezo.shopping.utils.PayUtil;
import com.jalmezo.shopping.utils.StorageUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Map;
import java.util.UUID;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.edit_account)
    EditText editAccount;
    @Bind(R.id.edit_password)
    EditText editPassword;
    @Bind(R.id.text_code)
    EditText textCode;
    @Bind(R.id.image_code)
    ImageView imageCode;

    private final String imgCodeKey = UUID.randomUUID().toString();//随机生成的图片key 用来获取图像验证码带参数
    private ApiService apiService = new ApiService();

    public static void launch(Context context) {
        CommonUtil.startActivity(context, LoginActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // btn_login is not in the @OnClick list, so its listener is set here directly; every other
        // click on this screen arrives through onClick.
        Button btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(view -> {
            loginByAccount();
        });
        loadCodeImage();
    }

    /**
     * Each id listed here gets a listener from the binder; any id the switch does not handle falls
     * through and does nothing.
     */
    @OnClick({R.id.text_reigster, R.id.text_update_pwd, R.id.image_code,R.id.btn_wx_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_reigster:
                toRegister();
                break;
            case R.id.text_update_pwd:
                toUpdatePassword();
                break;
            case R.id.image_code:
                loadCodeImage();
                break;
            case R.id.btn_wx_login:
                authLogin();
                break;

        }
    }

    //支付测试
    private void wxPayTest(){
        showProgress("支付中...");
        // On success the progress dialog closes before PayUtil.wxPay starts payment with the
        // returned prepay order.
        new ApiService().wxpay("10843620180630083616").subscribe(new ResponseSubscriber<PrePayOrderModel>(){
            @Override
            protected void responseOnNext(PrePayOrderModel prePayOrderModel) {
                dismissProgress();
                PayUtil.wxPay(prePayOrderModel);
            }

            @Override
            protected void responseOnError(int code, String errorString) {

            }
        });
    }

    private void authLogin() {
        // getPlatformInfo runs WeChat authorization and returns the profile as a string map. Only
        // onComplete acts; the other callbacks are empty, and since no progress dialog has been
        // shown yet, a cancel or failure leaves the screen unchanged.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                loginByWx(data);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

            }

            @Override
            public void onStart(SHARE_MEDIA media) {

            }
        });
    }

    private void loginByWx(Map<String, String> data) {
        // Reads the Umeng profile keys name, uid, province, city, iconurl and gender; uid is sent
        // to the server as the openid.
        String nickname = data.get("name");
        String openid = data.get("uid");
        String province = data.get("province");
        String city = data.get("city");
        String headimgurl = data.get("iconurl");
        String gender = data.get("gender");
        // Maps the gender text to the server's codes: exactly 女 becomes 0, and anything else
        // becomes 1. The gender key must be present in the map, since equals is called on its
        // value.
        if(gender.equals("女")){
            gender = "0";
        }else{
            gender = "1";
        }
        showProgress("登录中...");
        // This subscription is registered with mRxManager from BaseActivity; the account-login
        // subscription is not.
        mRxManager.add(apiService.loginByThirdParty(openid,gender,nickname,city,province,headimgurl).subscribe(new ResponseSubscriber<UserModel>(){

            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissProgress();
            }

            @Override
            protected void responseOnNext(UserModel userModel) {
                loginSuccess(userModel);
            }

            @Override
            protected void responseOnError(int code, String errorString) {
                ToastUtils.showShort(errorString);
            }
        }));
    }


    //TODO test
    private void payTest(){
        ApiService apiService = new ApiService();
        // Uses a local ApiService instead of the field; on success the prepay order goes to
        // PayUtil.wxPay.
        apiService.wxpay("15619520180717105950").subscribe(new ResponseSubscriber<PrePayOrderModel>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissProgress();
            }

            @Override
            protected void responseOnNext(PrePayOrderModel prePayOrderModel) {
                PayUtil.wxPay(prePayOrderModel);
            }

            @Override
            protected void responseOnError(int code, String errorString) {

            }
        });
    }

    /**
     * Validation comes first, so an empty field sends no request and shows no dialog. The key sent
     * is the same imgCodeKey used in loadCodeImage, so the server can match the typed code to the
     * image on screen.
     */
    private void loginByAccount() {
        if (!checkInput()) {
            return;
        }
        showProgress("登录中...");

        String account = editAccount.getText().toString();
        String password = editPassword.getText().toString();
        String code = textCode.getText().toString();
        apiService.loginByAccount(account, password, code, imgCodeKey)
                .subscribe(new ResponseSubscriber<UserModel>() {

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgress();
                    }

                    @Override
                    protected void responseOnNext(UserModel userModel) {
                        loginSuccess(userModel);
                    }

                    @Override
                    protected void responseOnError(int code, String errorString) {
                        ToastUtils.showShort(errorString);
                    }
                });

    }

    private void loadCodeImage() {
        // A new timestamp on each call gives every reload a distinct URL, while imgCodeKey stays
        // fixed for the life of this screen.
        ImageUtils.loadCommonImage(this, "https://shop.example/verify.htm?t=" + System.currentTimeMillis() + "&key="+imgCodeKey, 0, imageCode);
    }


    /**
     * Checks account, then password, then code, and stops at the first empty one, so only one
     * toast appears; for example, an empty account and password only prompts for the username.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(editAccount.getText().toString())) {
            ToastUtils.showShort("请输入用户名");
            return false;
        }
        if (TextUtils.isEmpty(editPassword.getText().toString())) {
            ToastUtils.showShort("请输入密码");
            return false;
        }
        if (TextUtils.isEmpty(textCode.getText().toString())) {
            ToastUtils.showShort("请输入验证码");
            return false;
        }
        return true;
    }

    /**
     * The user is saved before MainActivity starts, and finish makes sure Back from the main
     * screen does not return to login.
     */
    private void loginSuccess(UserModel data) {
        ToastUtils.showShort("登录成功");
        StorageUtil.saveUser(data);
        MainActivity.launch(this);
        finish();
    }

    private void toRegister() {
        ToastUtils.showShort("去注册");
        RegisterActivity.launch(this);
    }

    private void toUpdatePassword() {
        ToastUtils.showShort("去忘记密码");
        ForgetPWActivity.launch(this);
    }

    /**
     * onRequestPermissionsResult matches this code to start share.
     */
    static final int PERMISSION_REQUEST_CODE = 111;

    /**
     * Below API 23 nothing is requested, because runtime permissions exist only from M. In that
     * case the result callback, and so share, never runs from here.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // share runs whatever grantResults holds; the grants are not checked.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                share();
                break;
        }
    }

    private void share() {
        // Shares fixed text and the share_test image to WeChat. The callbacks only log, and
        // onError also toasts the platform name with a failure message.
        new ShareAction(LoginActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                .withText("测试分享")
                .withMedia(new UMImage(LoginActivity.this, R.mipmap.share_test))
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        LogUtils.i("share", "onStart");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        LogUtils.i("share", "onResult");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        LogUtils.i("share", "onError");
                        ToastUtils.showShort(share_media.getName() + "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        LogUtils.i("share", "onCancel");
                    }
                }).share();
    }
}
