/*
 * Builds a WeChat SDK payment request from a prepay order model and sends it through an API object
 * created from the application context. The order's JS code is first saved in a shared static
 * field.
 */
package com.jalmezo.shopping.utils;

import com.jalmezo.shopping.ShoppingApp;
import com.jalmezo.shopping.model.PrePayOrderModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayUtil {

    public  static String refreshPageJs;

    public static void wxPay(PrePayOrderModel model) {
        try {
            // This is saved before anything else, so the field keeps the model's JS code even if a
            // later step fails.
            refreshPageJs = model.getJscode();
            IWXAPI api = WXAPIFactory.createWXAPI(ShoppingApp.getAppContext(), "YOUR_WECHAT_APP_ID");
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = model.getPartnerId();
            req.prepayId = model.getPrepayId();
            req.nonceStr = model.getNonceStr();
            req.timeStamp = model.getTimeStamp();
            req.packageValue = model.getPackageValue();
            req.sign = model.getSign();

            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
