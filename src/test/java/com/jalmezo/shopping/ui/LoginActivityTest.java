/*
 * Drives LoginActivity, and ForgetPWActivity for the captcha, against the local server. Each test
 * registers or sets up what it needs, types into fields, taps, and checks the toast, the stored
 * user and the next screen.
 */
package com.jalmezo.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.jalmezo.shopping.R;
import com.jalmezo.shopping.ShopTestCase;
import com.jalmezo.shopping.ui.activity.ForgetPWActivity;
import com.jalmezo.shopping.ui.activity.LoginActivity;
import com.jalmezo.shopping.ui.activity.MainActivity;
import com.jalmezo.shopping.utils.StorageUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LoginActivityTest extends ShopTestCase {

    @Test
    public void anAccountLoginSavesTheUserAndOpensMain() throws Exception {
        // Registers lily through the API first, because the login is checked against the server's
        // users.
        registeredUser("lily", "secret123", "13900000001");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edit_account, "lily");
        type(login, R.id.edit_password, "secret123");
        type(login, R.id.text_code, captcha(login));
        tap(login, R.id.btn_login);

        awaitToast("登录成功");
        // A successful login stores the user, read back here through StorageUtil.
        assertEquals("lily", StorageUtil.getUser().getUserName());
        assertTrue(startNext(login) instanceof MainActivity);
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyFieldsAndARefusalToastTheirMessages() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // Each tap meets the first problem in turn: missing account, missing password, missing
        // captcha, a wrong captcha, then an unknown user.
        tap(login, R.id.btn_login);
        awaitToast("请输入用户名");
        type(login, R.id.edit_account, "nobody");
        tap(login, R.id.btn_login);
        awaitToast("请输入密码");
        type(login, R.id.edit_password, "secret123");
        tap(login, R.id.btn_login);
        awaitToast("请输入验证码");
        // A fixed wrong code is refused before the user is looked up.
        type(login, R.id.text_code, "abcd");
        tap(login, R.id.btn_login);
        awaitToast("验证码错误");
        type(login, R.id.text_code, captcha(login));
        tap(login, R.id.btn_login);
        awaitToast("用户不存在");
        // A refused login stores no user.
        assertEquals(null, StorageUtil.getUser());
    }

    @Test
    public void theCaptchaImageLoadsWithTheScreensKeyAndAgainOnATap() throws Exception {
        // Both screens share the image_code view and the imgCodeKey field, so one loop covers
        // them.
        for (Class<? extends Activity> screen : new Class[]{LoginActivity.class, ForgetPWActivity.class}) {
            Activity activity = start(screen);
            ImageView image = activity.findViewById(R.id.image_code);
            String url = captchaUrl(image);
            assertTrue(url, url.startsWith("https://shop.example/verify.htm?t="));
            // The key in the url is the screen's imgCodeKey, the same key captcha() uses to ask
            // the server for the drawn code.
            assertTrue(url, url.endsWith("&key=" + field(activity, "imgCodeKey")));
            // Sleeps two milliseconds before the tap, so the reloaded url can differ from the
            // first even if its t part is taken from the clock.
            Thread.sleep(2);
            tap(activity, R.id.image_code);
            assertNotEquals(url, captchaUrl(image));
            // The key is read again after the tap, so the check holds even if the screen now holds
            // a new one.
            assertTrue(captchaUrl(image).endsWith("&key=" + field(activity, "imgCodeKey")));
        }
    }

    @Test
    public void aWeChatSignInLogsInWithItsProfile() throws Exception {
        Map<String, String> profile = new HashMap<>();
        profile.put("name", "小红");
        profile.put("uid", "wx-openid-1");
        profile.put("province", "浙江");
        profile.put("city", "杭州");
        profile.put("iconurl", "https://img.example/a.png");
        profile.put("gender", "女");
        // Gives UMShareAPI the profile to hand back on sign-in; the finally block clears it so
        // other tests see none.
        UMShareAPI.get(null).setPlatformInfo(profile);
        // Turns logging on so the sent body reaches ShadowLog under the HttpLogger tag.
        LogUtils.getConfig().setLogSwitch(true);
        try {
            LoginActivity login = start(LoginActivity.class);
            tap(login, R.id.btn_wx_login);
            // Waits until a user is stored, because the sign-in answer arrives on another thread.
            await(() -> StorageUtil.getUser());
            assertEquals("小红", StorageUtil.getUser().getUserName());
            // The profile's gender value goes out as "0", right after openid, as the first two
            // keys of data.
            assertTrue(ShadowLog.getLogsForTag("HttpLogger").stream().anyMatch(log ->
                    log.msg.startsWith("{\"data\":{\"openid\":\"wx-openid-1\",\"gender\":\"0\"")));
            assertTrue(startNext(login) instanceof MainActivity);
        } finally {
            UMShareAPI.get(null).setPlatformInfo(null);
        }
    }

    /** The url of the image request that Glide keeps on the view. */
    private static String captchaUrl(ImageView image) throws Exception {
        // Glide keeps its request on the view's tag, and the request's private model field holds
        // the loaded url.
        Object request = image.getTag();
        return String.valueOf(field(request, "model"));
    }
}
