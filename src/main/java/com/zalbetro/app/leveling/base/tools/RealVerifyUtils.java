/*
 * Drives real-name verification through one shared instance. startVerify checks the camera and
 * storage permissions and initialises the liveness SDK. On success it keeps the preToken and shows
 * the name and ID dialog, with this object as its listener. Confirming that dialog stores the name
 * and card number and requests a face token using preToken. refreshUserLevel then launches
 * LivenessActivity with the token and one random motion. onVerifySuccess or onVerifyFail shows the
 * outcome, and their dialogs report back through onEvent, where VERIFY restarts the flow. The
 * activity, name, card and token live in fields, so these steps must run in this order on the one
 * instance.
 */
package com.zalbetro.app.leveling.base.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.chuanglan.cllc.LivenessSdk;
import com.chuanglan.cllc.liveness.InitListener;
import com.zalbetro.app.leveling.ui.activity.LivenessActivity;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.RealNameVerifyFailDialog;
import com.zalbetro.app.leveling.ui.widget.RealNameVerifySuccessDialog;
import com.zalbetro.app.leveling.ui.widget.RealnameVerifyDialog;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证处理工具类
 */
public class RealVerifyUtils implements RealnameVerifyDialog.RealnameVerifyEventListener {

    private String cardNo; // 身份证号码
    private String realName; // 真实姓名
    private String[] motions = {"BLINK", "MOUTH", "NOD", "YAW"};// 活体检测动作，眨眼，张嘴，点头，摇头
    private Random random = new Random(); // 随机数
    private String preToken; // SDK初始化token
    private Activity activity; // 上下文
    private static RealVerifyUtils instance; // 单例

    private RealVerifyUtils() {
    }

    /**
     * Created lazily on the first call; every later call returns the same object, so verification
     * state carries across screens.
     */
    public static RealVerifyUtils getInstance() {
        if (instance == null) {
            synchronized (RealVerifyUtils.class) {
                if (instance == null) {
                    instance = new RealVerifyUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 开始验证
     */
    public void startVerify(Activity activity) {
        this.activity = activity;

        // 如果没有相机和读写权限，则申请相机和读写权限
        if (!PermissionManager.getInstance().hasPermission(activity, Manifest.permission.CAMERA)
                || !PermissionManager.getInstance().hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (activity instanceof BaseActivity) {
                PermissionManager.getInstance().requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PermissionManager.PERMISSION_REQUEST_CODE);
            }
            // Returns even after requesting permissions, so the SDK is not started; startVerify
            // must be called again once they are granted. A non-BaseActivity gets no permission
            // request at all.
            return;
        }
        LivenessSdk.getInstance().init(activity, "YOUR_APP_ID", new InitListener() {
            @Override
            public void onResult(int code, String resultMessage) {
                //SDK初始化成功
                if (code == 1000) {
                    //解析初始化返回信息
                    try {
                        JSONObject resultJson = new JSONObject(resultMessage);
                        // optString yields an empty string when preToken is absent, and that value
                        // is still sent on CONFIRM.
                        preToken = resultJson.optString("preToken");
                        RealnameVerifyDialog realnameVerifyDialog = new RealnameVerifyDialog(activity);
                        realnameVerifyDialog.setEventListener(RealVerifyUtils.this).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "初始化解析异常", Toast.LENGTH_SHORT).show();
                    }
                } else { //sdk初始化失败
                    Toast.makeText(activity, "SDK初始化失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 实名认证事件
     */
    @Override
    public void onEvent(Activity activity, RealnameVerifyDialog.RealNameVerifyEvent event, Map params) {
        switch (event) {
            case CONFIRM:
                Log.d("LivenessActivity", String.format("packageName=%s, packageSign=%s", AppPackageUtils.getPackageName(activity), AppPackageUtils.getPackageSign(activity)));
                // String.valueOf turns a missing map entry into the text "null" rather than
                // failing.
                realName = String.valueOf(params.get("realName"));
                cardNo = String.valueOf(params.get("cardNo"));
                // 实名认证申请
                HttpServiceProxy.createHttpService().getClFaceToken(this, "dlb/getClFaceToken", UserPrefs.getSession(), "3yx045", preToken);
                break;

            case VERIFY: // 实名认证重新验证
                startVerify(activity);
                break;
        }
    }

    /**
     * 获取token后启动活体检测
     */
    public void refreshUserLevel(String token) {
        Log.d("refreshUserLevel", "token received");
        Intent intent = new Intent(activity, LivenessActivity.class);
        intent.putExtra("cardNo", cardNo);
        intent.putExtra("name", realName);
        intent.putExtra("token", token);

        // 取随机的活体检测动作
        int motionIndex = random.nextInt(4);
        intent.putExtra("com.linkface.liveness.motionSequence", motions[motionIndex]);

        // Launches from the activity saved by the last startVerify or result call, using request
        // code 161 to match the result.
        activity.startActivityForResult(intent, 161);
    }

    /**
     * 显示错误信息
     */
    protected void showErrorMessage(Integer resultCode, String resultMsg) {
        // resultCode is not used; only the message is shown.
        ToastUtils.showToast(resultMsg);
    }

    /**
     * 实名认证成功
     */
    public void onVerifySuccess(Activity activity, Intent data) {
        // Replaces the saved activity, so a following refreshUserLevel launches from this screen.
        this.activity = activity;
        String cardNo = data.getStringExtra("cardNo");
        String name = data.getStringExtra("name");
        RealNameVerifySuccessDialog dialog = new RealNameVerifySuccessDialog(activity, cardNo, name);
        dialog.setEventListener(this).show();
    }

    /**
     * 实名认证失败
     */
    public void onVerifyFail(Activity activity, Intent data) {
        this.activity = activity;
        String reason = data.getStringExtra("reason");
        RealNameVerifyFailDialog dialog = new RealNameVerifyFailDialog(activity, reason);
        dialog.setEventListener(this).show();
    }
}
