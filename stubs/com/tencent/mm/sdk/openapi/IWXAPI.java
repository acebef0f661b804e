/*
 * Stand-in for the WeChat SDK's API interface (the old com.tencent.mm.sdk, not served).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    /**
     * Hands the response carried by the intent to the handler; false when the intent carries none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
