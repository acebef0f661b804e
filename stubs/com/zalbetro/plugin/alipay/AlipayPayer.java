/*
 * Stand-in for the payment plugin's Alipay payer (the Alipay SDK is not available). pay() answers
 * with answerResult, sent to the screen's Handler as message 1, the way the real payer reports
 * its result. The answer is "cancelled by the user" (6001), so nothing is paid; only a test may
 * set it to a paid result ("resultStatus={9000};...").
 */
package com.zalbetro.plugin.alipay;

import android.app.Activity;
import android.os.Handler;

public class AlipayPayer {
    public static String answerResult = "resultStatus={6001};memo={用户取消};result={}";

    private static final int SDK_PAY_FLAG = 1;

    private final Handler handler;

    public AlipayPayer(Activity activity, Handler handler, String partner, String seller, String rsaPrivate) {
        this.handler = handler;
    }

    public void pay(String orderNo, String subject, String fee) {
        handler.obtainMessage(SDK_PAY_FLAG, answerResult).sendToTarget();
    }
}
