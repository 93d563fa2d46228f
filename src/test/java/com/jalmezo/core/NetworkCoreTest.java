/*
 * Checks RxService, RxHelper.handleResult and ResponseSubscriber without a server. Request bodies
 * are written into an okio Buffer and read back. Answers are parsed with Gson and pushed through
 * handleResult. Errors go to a ResponseSubscriber that records code:message.
 */
package com.jalmezo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jalmezo.core.base.hepler.RxHelper;
import com.jalmezo.core.base.net.CoreResponse;
import com.jalmezo.core.base.net.ResponseSubscriber;
import com.jalmezo.core.base.net.RxService;
import com.jalmezo.core.base.net.exception.CoreApiException;
import com.jalmezo.shopping.model.DocumentModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okio.Buffer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class NetworkCoreTest {

    @Test
    public void requestsWrapTheirParametersUnderData() throws Exception {
        Buffer body = new Buffer();
        // writeTo serialises the body as it would go on the wire, with the parameters under data.
        RxService.toRequestBody(new JSONObject().put("mobile", "13800000000")).writeTo(body);
        assertEquals("{\"data\":{\"mobile\":\"13800000000\"}}", body.readUtf8());
        // A null entity still gives an empty data object, not a missing one.
        assertEquals("{\"data\":{}}", RxService.getJsonParam(null).toString());
        DocumentModel entity = new Gson().fromJson("{\"title\":\"t\"}", DocumentModel.class);
        // Gson leaves out the null content field, so only title appears under data.
        assertEquals("{\"data\":{\"title\":\"t\"}}", RxService.getJsonParam(entity).toString());
    }

    @Test
    public void anAnswerEmitsItsDataOrFailsWithItsRetAndMessage() {
        // ret 0 emits the data map, whose toString is {k=v}.
        assertEquals("{k=v}", String.valueOf(unwrap("{\"head\":{\"ret\":0,\"msg\":\"ok\"},\"data\":{\"k\":\"v\"}}").get(0)));
        CoreApiException refused = (CoreApiException) unwrap("{\"head\":{\"ret\":7,\"msg\":\"用户不存在\"}}").get(0);
        assertEquals(7, refused.getCode());
        assertEquals("用户不存在", refused.getDisplayMessage());
        // An answer with no head fails with code -1 and a null message.
        CoreApiException headless = (CoreApiException) unwrap("{\"data\":{}}").get(0);
        assertEquals(-1, headless.getCode());
        assertNull(headless.getDisplayMessage());
    }

    @Test
    public void errorsMapToNoNetworkTheApiCodeOrInternal() {
        assertEquals("3:密码错误", reported(new CoreApiException(3, "密码错误")));
        // A non-API error, here an IOException, reports code -2 with the internal-error message.
        assertEquals("-2:服务器内部错误", reported(new IOException("reset")));
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, even an API refusal reports -1 with the no-network message, so
        // the network check comes before the error's type.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("-1:没有网络连接", reported(new CoreApiException(3, "密码错误")));
    }

    /** What handleResult emits for an answer: its data, or its error. */
    private static List<Object> unwrap(String json) {
        // The anonymous TypeToken subclass keeps the generic type, so data parses as a Map.
        CoreResponse<Map<String, String>> response = new Gson().fromJson(json,
                new TypeToken<CoreResponse<Map<String, String>>>() { }.getType());
        List<Object> out = new ArrayList<>();
        // out::add serves as both onNext and onError, so the list's first element is either the
        // data or the Throwable.
        Observable.just(response).compose(RxHelper.<Map<String, String>>handleResult())
                .subscribe(out::add, out::add);
        return out;
    }

    /** What a ResponseSubscriber reports for an error: code:message. */
    private static String reported(Throwable error) {
        StringBuilder out = new StringBuilder();
        // Observable.error has no scheduler and calls onError during subscribe, so out is filled
        // before toString runs.
        Observable.<String>error(error).subscribe(new ResponseSubscriber<String>() {
            @Override
            protected void responseOnNext(String data) {
            }

            @Override
            protected void responseOnError(int code, String message) {
                out.append(code).append(':').append(message);
            }
        });
        return out.toString();
    }
}
