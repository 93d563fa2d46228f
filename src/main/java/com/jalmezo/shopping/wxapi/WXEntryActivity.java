/*
 * Handles WeChat SDK callbacks entirely through inherited WXCallbackActivity behavior, adding
 * nothing of its own.
 */
package com.jalmezo.shopping.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {


}
