/*
 * Stand-in for the liveness SDK's detection facade (com.chuanglan.cllc, not available; a camera
 * device). startLiveness plays the device's part on the main thread: each motion step of the
 * DetectResult given to init is reported as done (onLivenessDetect(motion, step)), then the end of
 * the motions (4), then onLivenessFinish(1000, json) with "imageData" = what the SDK sends its
 * server, {"image": Base64 of a plain blank (white) JPEG, "token": the token given to
 * startLiveness}, here Base64 encoded instead of encrypted, and "authenticationCode" = a random
 * key, so that the app's own verify and upload code runs.
 */
package com.chuanglan.cllc;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.chuanglan.cllc.liveness.LivenessCallback;
import com.chuanglan.cllc.result.DetectResult;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class LivenessManager {
    private static final int DETECT_DONE = 4;
    private static final int FINISH_OK = 1000;

    private static final LivenessManager sInstance = new LivenessManager();

    private DetectResult mDetectResult;

    public static LivenessManager getInstance() {
        return sInstance;
    }

    public void init(DetectResult detectResult) {
        mDetectResult = detectResult;
    }

    public void startLiveness(final String token, final LivenessCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        final int[] levels = mDetectResult.getLevels();
        for (int i = 0; i < levels.length; i++) {
            final int step = i;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLivenessDetect(levels[step], step);
                }
            });
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLivenessDetect(DETECT_DONE, levels.length);
                String imageData = "{\"image\":\"" + blankImage() + "\",\"token\":\"" + token + "\"}";
                callback.onLivenessFinish(FINISH_OK, "{\"imageData\":\""
                        + Base64.encodeToString(imageData.getBytes(), Base64.NO_WRAP)
                        + "\",\"authenticationCode\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}");
            }
        });
    }

    private static String blankImage() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
