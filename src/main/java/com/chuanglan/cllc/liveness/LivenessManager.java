/*
 * Adapts the detection SDK's LivenessListener events into LivenessCallback calls that are
 * delivered on the main thread. init must run first, because it stores the token, the expected
 * motion list and the callback that every notify helper reads. Motion and checking events become
 * onLivenessDetect progress calls, carrying a state from DetectStateUtils and an index into the
 * stored motion list. On finish, the first captured image is Base64-encoded into a JSON body with
 * the token. That body is AES-encrypted with a key and IV derived from a random key, and the
 * random key itself is RSA-encrypted. Both go back through onLivenessFinish with code 1000, or
 * with code 1002 if any step throws.
 */
package com.chuanglan.cllc.liveness;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.chuanglan.cllc.result.ImageHolder;
import com.chuanglan.cllc.utils.AesUtils;
import com.chuanglan.cllc.utils.Base64Utils;
import com.chuanglan.cllc.utils.DetectStateUtils;
import com.chuanglan.cllc.utils.HashUtils;
import com.chuanglan.cllc.utils.KeyUtils;
import com.chuanglan.cllc.utils.RsaUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import cn.linkface.sdk.callback.LivenessListener;
import cn.linkface.sdk.image.LivenessImage;
import cn.linkface.sdk.model.DetectError;
import cn.linkface.sdk.model.LivenessMotion;

/**
 * 活体检测管理类
 */
public class LivenessManager implements LivenessListener {
    /**
     * Null until init is called; while it is null, every notify helper drops its event.
     */
    private LivenessCallback callback = null;
    private String appId;
    private ArrayList<LivenessMotion> frames = new ArrayList<>();
    private String token;
    /**
     * Each notify helper checks callback twice: once before posting and again inside the runnable,
     * because init can replace the callback between the post and the run.
     */
    private void notifyLivenessDetect(final int code, final int index) {
        if(callback != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null)
                        callback.onLivenessDetect(code, index);
                }
            });
        }
    }
    private void notifyLivenessFinish(final int code, final String message) {
        if(callback != null){
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(callback != null) {
                        callback.onLivenessFinish(code, message);
                    }
                }
            });
        }
    }
    /**
     * Runs the runnable inline when already on the main looper, so callbacks raised on the main
     * thread arrive synchronously; from any other thread it is posted and arrives later.
     */
    private void runOnMainThread(Runnable run) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            run.run();
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(run);
        }
    }
    private void notifyTimeout() {
        if (callback != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.detectTimeout();
                    }
                }
            });
        }
    }
    private void notifyInterrupt(final int interruptCode) {
        if(callback != null){
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(callback != null) {
                        callback.detectInterrupt(interruptCode);
                    }
                }
            });
        }
    }
    private void notifyError(final int errorCode, final String errorMessage) {
        if(callback != null){
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if(callback != null){
                        callback.onError(errorCode, errorMessage);
                    }
                }
            });
        }
    }

    /**
     * Copies the given motions into the manager's own list, replacing any left from an earlier
     * init, so later changes to the caller's list are not seen; the order of this list defines the
     * indexes that onMotionDetect reports.
     */
    public void init(final String appId, final String token, final ArrayList<LivenessMotion> frames, final LivenessCallback callback) {
          this.appId = appId;
          this.token = token;
          if(this.frames.size() != 0) {
              this.frames.clear();
          }
          this.frames.addAll(frames);
          this.callback = callback;
    }
    @Override
    public void onDetectTimeout() {
        notifyTimeout();
    }

    @Override
    public void onDetectInterrupt(int interruptCode) {
        notifyInterrupt(interruptCode);
    }

    @Override
    public void onDetectFinish(LivenessImage[] images) {
        try {
            ImageHolder imageHolder = new ImageHolder();
            // Only the first image is used; an empty array throws here and is reported as 1002 by
            // the catch.
            imageHolder.data = images[0].getImageData();
            imageHolder.length = images[0].getImageData().length;
            String imageBase64 = Base64Utils.encode(imageHolder.data, Base64.NO_WRAP);
            JSONObject postData = new JSONObject();
            postData.put("image", imageBase64);
            postData.put("token", token);
            // 随机密钥的摘要前16位作 key，其余作 iv
            String randomKey = KeyUtils.randomKey();
            String keyDigest = HashUtils.digest(randomKey);
            String key = keyDigest.substring(0, 16);
            String iv = keyDigest.substring(16);
            // 用公钥加密随机密钥
            String encryptedKey = RsaUtils.encrypt(randomKey.getBytes(), RsaUtils.getPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCcEzPpFCqilwDuUtQv8D37wGb1ftovLdvfLq7fON34zhY6GokbLQz76Hf+QaTjMu6HGB5mNL4K+xghwX5BPvkZWyk114kpKxNsy7KCRz110jX/0rDBYBnUvl+ePMbkS0kqQEFbHqg69f9OblqTTDtAG0FSzJhpb+y9/nRYbxTTlwIDAQAB"));

            // The plain JSON is {image, token}; the result wraps the ciphertext as imageData and
            // the RSA-encrypted random key as authenticationCode, so a receiver must recover the
            // key first to rebuild the AES key and IV.
            String encryptedData = AesUtils.encrypt(postData.toString(),key,iv);
            JSONObject data = new JSONObject();
            data.put("imageData",encryptedData);
            data.put("authenticationCode",encryptedKey);
            notifyLivenessFinish(1000,data.toString());
        }catch (Exception e){
            e.printStackTrace();
            notifyLivenessFinish(1002,"获取图片失败");
        }
    }

    @Override
    public void onDetectChecking(LivenessMotion motion) {
        int detectState = DetectStateUtils.getState(5001);
        notifyLivenessDetect(detectState, 1);
    }
    @Override
    public void onMotionDetect(final LivenessMotion motion, float v) {
		// The last matching position wins and 0 is the default: with stored codes [A, B, A], a
		// motion A gives index 2, and an unknown code gives 0.
		int motionIndex = 0;
        if (frames != null && frames.size() > 0) {
            for (int j = 0; j < frames.size(); j++) {
                if (frames.get(j).getCode() == motion.getCode()) {
                    motionIndex = j;
                }
            }
        }
        // The state is looked up from the stored motion's code at that index, not from the
        // incoming motion.
        int detectState = DetectStateUtils.getState(frames.get(motionIndex).getCode());
        notifyLivenessDetect(detectState, motionIndex);
    }
    @Override
    public void onDetectError(LivenessMotion motion, DetectError error, float v) {
        notifyError(error.getCode(), error.getMessage());
    }
}
