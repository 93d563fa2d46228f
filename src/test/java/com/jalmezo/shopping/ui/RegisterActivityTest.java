/*
 * Drives RegisterActivity through its form: a full sign-up using a code from the test SMS server,
 * the countdown on the send button, and the order and limits of the input checks. Fields are
 * filled by view id through the shared type helper. Each check is seen only through the latest
 * toast, so a case shows only the first check in order that fails.
 */
package com.jalmezo.shopping.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.CheckBox;

import com.jalmezo.shopping.R;
import com.jalmezo.shopping.ShopTestCase;
import com.jalmezo.shopping.ui.activity.MainActivity;
import com.jalmezo.shopping.ui.activity.RegisterActivity;
import com.jalmezo.shopping.utils.StorageUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends ShopTestCase {

    @Test
    public void aNewUserRegistersWithTheSmsCodeAndOpensMain() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        // Every field is valid and the agreement is ticked; only the SMS code is still empty.
        fill(register, "tom2024", "password1", "password1", "13812345678", "", "alice", true);
        tap(register, R.id.btn_send_smscode);
        Button send = register.findViewById(R.id.btn_send_smscode);
        // Right after sending, the button is disabled and shows 119s.
        assertEquals("119s", send.getText().toString());
        assertFalse(send.isEnabled());
        awaitToast("短信发送成功");

        tap(register, R.id.edit_agree_text);
        AlertDialog agreement = await(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals("用户协议", shadowOf(agreement).getTitle().toString());
        agreement.dismiss();

        // The code is read from the server for the same mobile number, so the typed code matches
        // the one that was sent.
        type(register, R.id.text_sms_code, server.smsCode("13812345678"));
        tap(register, R.id.btn_register);
        awaitToast("登录成功");
        // Success stores the user under the typed name and starts Main.
        assertEquals("tom2024", StorageUtil.getUser().getUserName());
        assertTrue(startNext(register) instanceof MainActivity);
    }

    @Test
    public void theSmsCountdownRunsTo0AndFreesTheButton() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        Button send = register.findViewById(R.id.btn_send_smscode);
        // Ten digits that don't start with 1 fail the mobile check: the toast shows and the
        // countdown never starts.
        type(register, R.id.text_mobile, "2381234567");
        tap(register, R.id.btn_send_smscode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isEnabled());

        type(register, R.id.text_mobile, "13912345678");
        tap(register, R.id.btn_send_smscode);
        List<String> countdown = new ArrayList<>(Collections.singletonList(send.getText().toString()));
        // Steps the clock in 100 ms ticks, for at most 130 s, until the button is enabled again,
        // and records a label only when it differs from the last one recorded.
        for (int i = 0; i < 1300 && !send.isEnabled(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (!send.getText().toString().equals(countdown.get(countdown.size() - 1))) {
                countdown.add(send.getText().toString());
            }
        }
        // The labels 119s down to 0s make 120 entries, and the restored get-code label makes 121;
        // index 119 is 0s and index 120 is the restored label.
        assertEquals(121, countdown.size());
        assertEquals("119s", countdown.get(0));
        assertEquals("0s", countdown.get(119));
        assertEquals("获取验证码", countdown.get(120));
        assertTrue(send.isEnabled());
    }

    @Test
    public void theChecksRunInOrderWithTheirBounds() {
        RegisterActivity register = start(RegisterActivity.class);
        // Each row breaks one check while every earlier check passes, so its toast pins down the
        // order. The tom_1 row has an empty password yet gets the name-format toast, so the name
        // format is checked first. Passwords of 7 and 21 characters fail, while the 20-character
        // one gets through to the repeat check. An empty mobile passes, but ten digits fail.
        String[][] cases = {
                // user name, password, repeat, mobile, sms code, sharer, agreed, expected toast
                {"", "password1", "password1", "", "1", "a", "y", "用户名不能为空"},
                {"tom_1", "", "", "", "", "", "", "请输入字母、数字组合的用户名"},
                {"tom1", "", "password1", "", "1", "a", "y", "密码不能为空"},
                {"tom1", "passwd7", "passwd7", "", "1", "a", "y", "密码不能小于8个字符"},
                {"tom1", "p23456789012345678901", "p23456789012345678901", "", "1", "a", "y", "密码不能大于20个字符"},
                {"tom1", "p2345678901234567890", "", "", "1", "a", "y", "重复密码不能为空"},
                {"tom1", "password1", "password2", "", "1", "a", "y", "两次输入密码不一致"},
                {"tom1", "password1", "password1", "1381234567", "1", "a", "y", "请输入11位整数手机号"},
                {"tom1", "password1", "password1", "", "", "a", "y", "验证码不能为空"},
                {"tom1", "password1", "password1", "", "1", "", "y", "分享者不能为空"},
                {"tom1", "password1", "password1", "", "1", "a", "", "请接受用户协议"},
        };
        for (String[] c : cases) {
            fill(register, c[0], c[1], c[2], c[3], c[4], c[5], !c[6].isEmpty());
            tap(register, R.id.btn_register);
            // The joined row is the failure message, so a failing assertion names its case.
            assertEquals(String.join(",", c), c[7], ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Sets all seven inputs on every call, so no value lingers from an earlier row.
     */
    private static void fill(RegisterActivity register, String userName, String password, String repeat,
                             String mobile, String smsCode, String sharer, boolean agreed) {
        type(register, R.id.text_username, userName);
        type(register, R.id.text_password, password);
        type(register, R.id.text_com_password, repeat);
        type(register, R.id.text_mobile, mobile);
        type(register, R.id.text_sms_code, smsCode);
        type(register, R.id.text_share, sharer);
        ((CheckBox) register.findViewById(R.id.edit_agree_checkbox)).setChecked(agreed);
    }
}
