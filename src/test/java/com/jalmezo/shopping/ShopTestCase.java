package com.jalmezo.shopping;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalmezo.core.base.net.RxService;
import com.jalmezo.shopping.api.ApiService;
import com.jalmezo.shopping.model.UserModel;
import com.jalmezo.shopping.ui.webview.WebViewFragment;
import com.jalmezo.shopping.utils.StorageUtil;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import rx.Observable;
import shopserver.ShopImages;
import shopserver.ShopServer;

/**
 * The shop-server stand-in for each test class, and the steps a user takes: start a screen, type,
 * tap, wait for the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {

    protected static ShopServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = new ShopServer();
        RxService.BASE_API_URL = server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    @Before
    public void routeImages() {
        ShopImages.route(RuntimeEnvironment.getApplication(), RxService.BASE_API_URL);
    }

    /** Destroys what the test started, so its RxBus receivers don't outlive it. */
    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    protected <A extends Activity> A start(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    protected <A extends Activity> A start(Class<A> screen) {
        return start(screen, null);
    }

    /** Hands an intent to a started singleTask screen, as Android does when it is started again. */
    protected void newIntent(Activity activity, Intent intent) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) controller.newIntent(intent);
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Starts the screen that the app asked Android to start last, as Android would; null when none. */
    protected Activity startNext(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the io thread answer and the main thread take the answer, for at most five seconds. */
    protected static <T> T await(Supplier<T> result) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            T value = result.get();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(10);
        }
        throw new AssertionError("no answer within 5 s");
    }

    protected static <T> T await(Observable<T> request) throws InterruptedException {
        AtomicReference<T> answer = new AtomicReference<>();
        request.subscribe(answer::set, Throwable::printStackTrace);
        return await(answer::get);
    }

    protected static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The code that the stand-in drew for the screen's captcha, once the screen has fetched it. */
    protected static String captcha(Activity screen) throws Exception {
        String key = (String) field(screen, "imgCodeKey");
        return await(() -> server.captchaCode(key));
    }

    protected static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Registers a user through the app's ApiService and stores it, as a login would. */
    protected static UserModel registeredUser(String name, String password, String mobile)
            throws InterruptedException {
        ApiService api = new ApiService();
        await(api.getSmsCode(mobile));
        return await(api.registerUser(name, password, mobile, "friend", server.smsCode(mobile)));
    }

    protected static void storeUser(String json) {
        StorageUtil.saveUser(new Gson().fromJson(json, UserModel.class));
    }

    protected static WebView webView(Activity activity, String tag) {
        WebViewFragment fragment = (WebViewFragment) ((android.support.v4.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag + " shown", fragment != null && fragment.getView() != null);
        return fragment.getView().findViewById(R.id.webView);
    }

    protected static String loadedUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
