/*
 * Stand-in for the liveness SDK's entry point (com.chuanglan.cllc, not available; a camera
 * device). init answers at once that the SDK is ready (1000), with a fresh random pre-token.
 */
package com.chuanglan.cllc;

import android.content.Context;

import com.chuanglan.cllc.liveness.InitListener;

import java.util.UUID;

public class LivenessSdk {
    private static final LivenessSdk sInstance = new LivenessSdk();

    public static LivenessSdk getInstance() {
        return sInstance;
    }

    public void init(Context context, String appId, InitListener listener) {
        String preToken = UUID.randomUUID().toString().replace("-", "");
        listener.onResult(1000, "{\"preToken\":\"" + preToken + "\"}");
    }
}
