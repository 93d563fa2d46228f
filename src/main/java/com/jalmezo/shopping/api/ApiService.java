/*
 * Builds each request from name-value pairs and sends it through the Retrofit interface that
 * RxService creates. call() then unwraps the envelope, so callers subscribe to the plain model or
 * receive a CoreApiException. Each public method passes its arguments onto body keys one to one,
 * in the order given.
 */
package com.jalmezo.shopping.api;

import com.jalmezo.core.base.hepler.RxHelper;
import com.jalmezo.core.base.net.CoreResponse;
import com.jalmezo.core.base.net.RxService;
import com.jalmezo.shopping.model.DocumentModel;
import com.jalmezo.shopping.model.ForgetPWModel;
import com.jalmezo.shopping.model.PrePayOrderModel;
import com.jalmezo.shopping.model.SmsModel;
import com.jalmezo.shopping.model.UserModel;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The shop's API on RxService.BASE_API_URL: each call POSTs {"data":{...}} to the path named like
 * the method and emits the answer's data on the main thread.
 */
public class ApiService {

    /**
     * Retrofit declarations. Each path is relative to the API root that RxService.createApi uses,
     * and each answer arrives in the head/data envelope.
     */
    interface Api {
        @POST("loginByAccount")
        Observable<CoreResponse<UserModel>> loginByAccount(@Body RequestBody body);

        @POST("loginByThirdParty")
        Observable<CoreResponse<UserModel>> loginByThirdParty(@Body RequestBody body);

        @POST("registerUser")
        Observable<CoreResponse<UserModel>> registerUser(@Body RequestBody body);

        @POST("getSmsCode")
        Observable<CoreResponse<SmsModel>> getSmsCode(@Body RequestBody body);

        @POST("loadDoc")
        Observable<CoreResponse<DocumentModel>> loadDoc(@Body RequestBody body);

        @POST("forgetPW")
        Observable<CoreResponse<ForgetPWModel>> forgetPW(@Body RequestBody body);

        @POST("wxpay")
        Observable<CoreResponse<PrePayOrderModel>> wxpay(@Body RequestBody body);
    }

    private final Api api = RxService.createApi(Api.class);

    public Observable<UserModel> loginByAccount(String account, String password, String code, String imgCodeKey) {
        return call(api.loginByAccount(body("account", account, "password", password, "code", code,
                "imgCodeKey", imgCodeKey)));
    }

    public Observable<UserModel> loginByThirdParty(String openid, String gender, String nickname, String city,
                                                   String province, String headimgurl) {
        // Android's JSONObject keeps insertion order, so this body begins with openid and then
        // gender.
        return call(api.loginByThirdParty(body("openid", openid, "gender", gender, "nickname", nickname,
                "city", city, "province", province, "headimgurl", headimgurl)));
    }

    public Observable<UserModel> registerUser(String userName, String password, String mobile, String share,
                                              String smsCode) {
        return call(api.registerUser(body("userName", userName, "password", password, "mobile", mobile,
                "share", share, "smsCode", smsCode)));
    }

    public Observable<SmsModel> getSmsCode(String mobile) {
        return call(api.getSmsCode(body("mobile", mobile)));
    }

    public Observable<DocumentModel> loadDoc(String id) {
        return call(api.loadDoc(body("id", id)));
    }

    public Observable<ForgetPWModel> forgetPW(String username, String code, String imgCodeKey) {
        return call(api.forgetPW(body("username", username, "code", code, "imgCodeKey", imgCodeKey)));
    }

    public Observable<PrePayOrderModel> wxpay(String orderNo) {
        return call(api.wxpay(body("orderNo", orderNo)));
    }

    private static <T> Observable<T> call(Observable<CoreResponse<T>> request) {
        // handleResult emits data when ret is 0 and otherwise fails with a CoreApiException
        // carrying ret and msg; for example, ret 7 reaches the subscriber as code 7.
        // rxSchedulerHelper then sets the threads the answer travels on.
        return request.compose(RxHelper.<T>handleResult()).compose(RxHelper.<T>rxSchedulerHelper());
    }

    /**
     * Names and values in turn.
     */
    private static RequestBody body(String... namesAndValues) {
        JSONObject param = new JSONObject();
        try {
            // Reads the varargs two at a time: body("id", "5") gives {"id":"5"}.
            for (int i = 0; i < namesAndValues.length; i += 2) {
                // JSONObject.put with a null value removes the name, so null arguments are left
                // out of the body.
                param.put(namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // After a JSONException, the pairs already put are still sent.
            e.printStackTrace();
        }
        // toRequestBody wraps the object under data, so {"id":"5"} goes out as
        // {"data":{"id":"5"}}.
        return RxService.toRequestBody(param);
    }
}
