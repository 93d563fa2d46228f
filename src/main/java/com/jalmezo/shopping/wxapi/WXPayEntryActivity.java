/*
 * Receives the pay result through the SDK. onCreate passes the starting intent to handleIntent
 * with this activity as handler, and the SDK calls back onReq or onResp.
 */
package com.jalmezo.shopping.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.jalmezo.core.base.rxbus.RxBus;
import com.jalmezo.shopping.ui.webview.WebViewFragment;
import com.jalmezo.shopping.utils.PayUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat delivers the pay result here; a successful pay refreshes the order on the page.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler passed here is this activity, so the SDK's result comes back to onResp
        // below.
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a pay response with ERR_OK posts anything. Cancelled or failed payments, and other
        // response types, just finish.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The script travels through RxBus to receivers registered under EVENT_TAG_REFRESH and
            // is delivered on the main thread.
            RxBus.getDefault().post(PayUtil.refreshPageJs, WebViewFragment.EVENT_TAG_REFRESH);
        }
        // Finishes in every case, so this screen never stays open after a response.
        finish();
    }
}
