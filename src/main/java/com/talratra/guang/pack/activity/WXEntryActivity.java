package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.AppCore;
import unnamed.ModuleRegistry;
import unnamed.WechatAuthPayApi;

/**
 * Where the WeChat app sends its answers (sign-in, pay): hands them to the WeChat module with the
 * request code of the sign-in that is waiting ({@link #tempFrom}), then closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** code of the last sign-in request (1 bind, 2 sign-in), set by WechatAuthPayService */
    public static int tempFrom = 0;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppCore.getConfig().getAppId(), false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (api == null || !api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        WechatAuthPayApi module = ModuleRegistry.getModule(WechatAuthPayApi.class);
        if (module != null) {
            module.onWxResponse(tempFrom, baseResp);
        }
        finish();
    }
}
