/*
 * Password-reset screen: the user types a username and the text of an image captcha, and
 * submitting sends both together with this screen's captcha key to forgetPW. init loads the first
 * captcha, and tapping the image loads a new one under the same key. The submit button validates
 * the input, shows a progress dialog and sends the request. On success it toasts the server's
 * message, opens LoginActivity and closes itself; on error it toasts the error text. The key is
 * created once per instance, which ties the image the user reads to the code that is submitted.
 */
package com.jalmezo.shopping.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.jalmezo.core.base.hepler.ImageUtils;
import com.jalmezo.core.base.net.ResponseSubscriber;
import com.jalmezo.shopping.R;
import com.jalmezo.shopping.api.ApiService;
import com.jalmezo.shopping.base.BaseActivity;
import com.jalmezo.shopping.model.ForgetPWModel;
import com.jalmezo.shopping.utils.CommonUtil;

import java.util.UUID;

public class ForgetPWActivity extends BaseActivity {
    @Bind(R.id.text_username)
    EditText textUsername;
    @Bind(R.id.text_code)
    EditText textCode;
    @Bind(R.id.image_code)
    ImageView imageCode;
    @Bind(R.id.btn_forgot_pw)
    Button btnForgotPw;
    private final String imgCodeKey = UUID.randomUUID().toString();//随机生成的图片key 用来获取图像验证码带参数
    private ApiService apiService = new ApiService();

    public static void launch(Context context) {
        CommonUtil.startActivity(context, ForgetPWActivity.class);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        loadCodeImage();
    }


    private void loadCodeImage() {
        // The t value changes on every call, so each reload requests a different URL and gets a
        // fresh image, while the key stays the same so the server can check the typed code against
        // it.
        ImageUtils.loadCommonImage(this, "https://shop.example/verify.htm?t=" + System.currentTimeMillis() + "&key="+imgCodeKey, 0, imageCode);
    }


    /**
     * Fields are checked in order and the method stops at the first empty one, so only one toast
     * appears; text of only spaces passes, because TextUtils.isEmpty checks length alone.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(textUsername.getText().toString())) {
            ToastUtils.showShort("请输入用户名");
            return false;
        }
        if (TextUtils.isEmpty(textCode.getText().toString())) {
            ToastUtils.showShort("请输入验证码");
            return false;
        }
        return true;
    }


    @OnClick({R.id.image_code, R.id.btn_forgot_pw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_code:
                loadCodeImage();
                break;
            case R.id.btn_forgot_pw:
                forgetPWSubmit();
                break;
        }
    }

    private void forgetPWSubmit() {
        if (!checkInput()) {
            return;
        }
        showProgress("提交中...");
        String username = textUsername.getText().toString();
        String code = textCode.getText().toString();
        // The progress dialog is closed only in onCompleted; responseOnError just toasts the
        // server's error text.
        apiService.forgetPW(username,code,imgCodeKey).subscribe(new ResponseSubscriber<ForgetPWModel>(){
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissProgress();
            }

            @Override
            protected void responseOnNext(ForgetPWModel forgetPWModel) {
                forgetPWSuccess(forgetPWModel);
            }

            @Override
            protected void responseOnError(int code, String errorString) {
                ToastUtils.showShort(errorString);
            }
        });
    }

    /**
     * finish after launching LoginActivity takes this form off the back stack, so Back from the
     * login screen does not return to it.
     */
    private void forgetPWSuccess(ForgetPWModel model){
        ToastUtils.showShort(model.getMessage());
        LoginActivity.launch(this);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgetpw;
    }
}
