/*
 * Collects registration details, validates them locally and submits them through ApiService,
 * saving the returned user and opening MainActivity on success. The SMS button first checks the
 * phone number, then starts a 120-second countdown that disables the button while the code is
 * requested. The agreement text loads document "1" and shows it in a dialog. Network results
 * arrive through ResponseSubscriber callbacks, whose onCompleted dismisses the progress dialog and
 * whose error path shows the server message; onDestroy removes pending countdown ticks.
 */
package com.jalmezo.shopping.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jalmezo.core.base.net.ResponseSubscriber;
import com.jalmezo.shopping.R;
import com.jalmezo.shopping.api.ApiService;
import com.jalmezo.shopping.base.BaseActivity;
import com.jalmezo.shopping.model.DocumentModel;
import com.jalmezo.shopping.model.SmsModel;
import com.jalmezo.shopping.model.UserModel;
import com.jalmezo.shopping.utils.CommonUtil;
import com.jalmezo.shopping.utils.StorageUtil;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {

    @Bind(R.id.text_username)
    EditText textUsername;
    @Bind(R.id.text_password)
    EditText textPassword;
    @Bind(R.id.text_com_password)
    EditText textComPassword;
    @Bind(R.id.text_mobile)
    EditText textMobile;
    @Bind(R.id.text_share)
    EditText textShare;
    @Bind(R.id.edit_agree_checkbox)
    CheckBox editAgreeCheckbox;
    @Bind(R.id.edit_agree_text)
    TextView editAgreeText;
    @Bind(R.id.btn_register)
    Button btnRegister;
    @Bind(R.id.btn_send_smscode)
    Button btnSendSmscode;
    @Bind(R.id.text_sms_code)
    EditText textSmsCode;

    /**
     * One ApiService per activity, shared by the document, registration and SMS requests.
     */
    private ApiService apiService = new ApiService();

    public static void launch(Context context) {
        CommonUtil.startActivity(context, RegisterActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
    }

    @OnClick({R.id.edit_agree_text, R.id.btn_register, R.id.btn_send_smscode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_agree_text:
                showDoc();
                break;
            case R.id.btn_register:
                registerUser();
                break;
            case R.id.btn_send_smscode:
                getCode();
                break;
        }

    }

    private void showDoc() {
        // Document id "1" is passed as is; on success the document appears in a dialog, and on
        // failure only the message is shown.
        apiService.loadDoc("1")
                .subscribe(new ResponseSubscriber<DocumentModel>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgress();
                    }

                    @Override
                    protected void responseOnNext(DocumentModel response) {
                        docSuccess(response);
                    }

                    @Override
                    protected void responseOnError(int code, String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }

    private void docSuccess(DocumentModel docModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(docModel.getTitle());
        // Content is parsed as HTML, so tags in the document are rendered rather than shown
        // literally; both buttons only dismiss the dialog.
        builder.setMessage(Html.fromHtml(docModel.getContent()));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void registerUser() {
        // Nothing is sent unless every check passes, and the progress dialog is shown only after
        // validation, so a rejected form never leaves one open.
        if (!checkInput()) {
            return;
        }
        showProgress("执行中...");
        String userName = textUsername.getText().toString();
        String password = textPassword.getText().toString();
        String mobile = textMobile.getText().toString();
        String share = textShare.getText().toString();
        String smsCode = textSmsCode.getText().toString();
        apiService.registerUser(userName, password, mobile, share, smsCode)
                .subscribe(new ResponseSubscriber<UserModel>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgress();
                    }

                    @Override
                    protected void responseOnNext(UserModel response) {
                        loginSuccess(response);
                    }

                    @Override
                    protected void responseOnError(int code, String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }

    private void loginSuccess(UserModel model) {
        ToastUtils.showShort("登录成功");
        // Saving must come before MainActivity.launch, which reads the stored user's URL and logs
        // out instead of opening when that URL is empty.
        StorageUtil.saveUser(model);
        MainActivity.launch(this);
        this.finish();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast: username
     * present and alphanumeric, password 8 to 20 characters, confirmation present and equal, phone
     * empty or 11 characters, SMS code present, sharer present, agreement checked.
     */
    private boolean checkInput() {
        String userName = textUsername.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showShort("用户名不能为空");
            return false;
        }
        if (!checkStr(userName)) {
            ToastUtils.showShort("请输入字母、数字组合的用户名");
            return false;
        }
        String password = textPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("密码不能为空");
            return false;
        }
        if (password.length() < 8) {
            ToastUtils.showShort("密码不能小于8个字符");
            return false;
        }
        if (password.length() > 20) {
            ToastUtils.showShort("密码不能大于20个字符");
            return false;
        }

        String comPassword = textComPassword.getText().toString();
        if (TextUtils.isEmpty(comPassword)) {
            ToastUtils.showShort("重复密码不能为空");
            return false;
        }

        if (!TextUtils.equals(password, comPassword)) {
            ToastUtils.showShort("两次输入密码不一致");
            return false;
        }

        String mobile = textMobile.getText().toString();
        // An empty number passes; a non-empty one needs exactly 11 characters, so 10 digits is
        // rejected.
        if (!TextUtils.isEmpty(mobile) && mobile.length() != 11) {
            ToastUtils.showShort("请输入11位整数手机号");
            return false;
        }

        if (TextUtils.isEmpty(textSmsCode.getText().toString())) {
            ToastUtils.showShort("验证码不能为空");
            return false;
        }

        if (TextUtils.isEmpty(textShare.getText().toString())) {
            ToastUtils.showShort("分享者不能为空");
            return false;
        }

        if (!editAgreeCheckbox.isChecked()) {
            ToastUtils.showShort("请接受用户协议");
            return false;
        }

        return true;
    }

    private boolean checkStr(String value) {
        // Accepts one or more ASCII letters or digits with nothing else: "abc123" passes, while
        // "abc_123" or "" fails. The pattern is compiled on each call.
        String regStr = "^[A-Za-z0-9]+$";
        Pattern p = Pattern.compile(regStr);
        Matcher m = p.matcher(value);
        return m.matches();
    }

    /**
     * Seconds left in the SMS countdown; getCode resets it to 120 and mGetCodeRunnable counts it
     * down once per second.
     */
    private int mGetCodeRefreshTime = 120;
    /**
     * Created while the activity is constructed on the main thread, so countdown ticks run there
     * and may update the button.
     */
    private Handler mGetCodeHandler = new Handler();

    private void getCode() {
        String mobile = textMobile.getText().toString();
        // Uses the library's simple mobile check; on failure neither the countdown nor the request
        // starts.
        if (!RegexUtils.isMobileSimple(mobile)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        mGetCodeRefreshTime = 120;
        // The countdown starts before the request and is not stopped by a failed request, so the
        // button stays locked for the full period either way.
        mGetCodeHandler.post(mGetCodeRunnable);
        apiService.getSmsCode(mobile)
                .subscribe(new ResponseSubscriber<SmsModel>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgress();
                    }

                    @Override
                    protected void responseOnNext(SmsModel response) {
                        smsSuccess(response);
                    }

                    @Override
                    protected void responseOnError(int code, String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }

    private void smsSuccess(SmsModel model) {
        ToastUtils.showShort("短信发送成功");
    }

    private Runnable mGetCodeRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: starting at 120, the first tick runs at once and shows 119s, then one tick
            // per second counts down to 0s. The next tick, about 120 seconds after the start,
            // re-enables the button and stops.
            if (mGetCodeRefreshTime > 0) {
                mGetCodeRefreshTime -= 1;
                // The null check covers ticks that arrive after unbind has cleared the button.
                if (null != btnSendSmscode) {
                    btnSendSmscode.setEnabled(false);
                    btnSendSmscode.setText(String.format(Locale.getDefault(),"%ss",String.valueOf
                            (mGetCodeRefreshTime)));
                }
                mGetCodeHandler.postDelayed(this, 1000);
            } else {
                if (null != btnSendSmscode) {
                    //设置按钮显示获取验证码
                    btnSendSmscode.setEnabled(true);
                    btnSendSmscode.setText("获取验证码");
                }
                mGetCodeHandler.removeCallbacks(this);
            }
        }
    };

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback and message, so no countdown tick runs after
        // the activity is destroyed.
        mGetCodeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
