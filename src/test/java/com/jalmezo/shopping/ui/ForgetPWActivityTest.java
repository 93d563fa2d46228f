/*
 * Walks the password reset screen through its empty-field toasts to a successful reset and the
 * login screen.
 */
package com.jalmezo.shopping.ui;

import static org.junit.Assert.assertTrue;

import com.jalmezo.shopping.R;
import com.jalmezo.shopping.ShopTestCase;
import com.jalmezo.shopping.ui.activity.ForgetPWActivity;
import com.jalmezo.shopping.ui.activity.LoginActivity;

import org.junit.Test;

public class ForgetPWActivityTest extends ShopTestCase {

    @Test
    public void aResetToastsTheServersMessageAndOpensLogin() throws Exception {
        // The user must exist on the server for the reset to be accepted.
        registeredUser("rose", "secret123", "13900000002");
        ForgetPWActivity forget = start(ForgetPWActivity.class);
        tap(forget, R.id.btn_forgot_pw);
        awaitToast("请输入用户名");
        type(forget, R.id.text_username, "rose");
        tap(forget, R.id.btn_forgot_pw);
        awaitToast("请输入验证码");
        type(forget, R.id.text_code, captcha(forget));
        tap(forget, R.id.btn_forgot_pw);

        // The phone 13900000002 comes back masked as 1390000xxxx, with its last four digits
        // replaced.
        awaitToast("重置密码的链接已发送到 1390000xxxx 绑定的手机");
        assertTrue(startNext(forget) instanceof LoginActivity);
        assertTrue(forget.isFinishing());
    }
}
