/*
 * Short-lived activity. onCreate creates the API object and hands it the launching intent; the SDK
 * then calls onResp with the outcome, which is broadcast before the activity finishes.
 */
package com.obretix.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The screen WeChat hands a payment result to. It passes the result code on to
 * CommitOrderActivity as the "weichatpay" broadcast (0 paid, -1 error, -2 cancelled) and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent reads the intent and calls back onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A plain broadcast carrying only the action and the int code; any receiver registered for
        // "weichatpay" gets it.
        Intent intent = new Intent("weichatpay");
        intent.putExtra("code", resp.errCode);
        sendBroadcast(intent);
        finish();
    }
}
