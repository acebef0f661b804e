/*
 * Stand-in for the WeChat SDK's response base class (the old com.tencent.mm.sdk, not served).
 * errCode: 0 = success, -1 = failure, -2 = cancelled. The payer stand-in puts it into the intent
 * that starts <package>.wxapi.WXPayEntryActivity under EXTRA_ERR_CODE, where IWXAPI.handleIntent
 * reads it back.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public static final String EXTRA_ERR_CODE = "wx_stand_in_err_code";

    public int errCode;
}
