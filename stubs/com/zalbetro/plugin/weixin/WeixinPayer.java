/*
 * Stand-in for the payment plugin's WeChat payer (not available). There is no WeChat app here:
 * pay() answers at once with answerErrCode, by starting the app's own
 * <package>.wxapi.WXPayEntryActivity with that code in the intent, the way WeChat calls back.
 * The answer is cancelled (-2), so nothing is paid; only a test may set it to 0 (paid).
 */
package com.zalbetro.plugin.weixin;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class WeixinPayer {
    /** 0 = success, -1 = failure, -2 = cancelled. */
    public static int answerErrCode = -2;

    private final Activity activity;

    public WeixinPayer(Activity activity, IWXAPI api, String appId, String mchId) {
        this.activity = activity;
    }

    public void pay(String orderNo, String body, String fee) {
        Intent intent = new Intent();
        intent.setClassName(activity, activity.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.putExtra(BaseResp.EXTRA_ERR_CODE, answerErrCode);
        activity.startActivity(intent);
    }
}
