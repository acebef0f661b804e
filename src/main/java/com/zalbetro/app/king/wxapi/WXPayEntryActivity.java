/*
 * Handles results coming back from WeChat Pay. The IWXAPI is given the intent in both onCreate and
 * onNewIntent and reports through onResp. The stored pay type picks the branch: "ZhiFu" means an
 * order payment, and anything else means a recharge. Each known result code shows its own toast.
 */
package com.zalbetro.app.king.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalbetro.app.leveling.GameLevelingApplication;
import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.DialogHelper;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.activity.PayTakeOrderSuccessActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.commons.lang.StringUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay_result);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent keeps getIntent in step with the newest delivered result.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        try {
            String type = UserPrefs.getWeixinPayType();
            // A null pay type compares unequal here without throwing, so it is handled as a
            // recharge.
            if (StringUtils.equals(type, "ZhiFu")) {
                if (baseResp.errCode == 0) {
                    ToastUtils.showToast("支付成功");
                    ActivityNavigator.startActivity(WXPayEntryActivity.this, PayTakeOrderSuccessActivity.class);
                    // A paid order goes to the success screen, and the stack is then unwound to
                    // MainActivity.
                    GameLevelingApplication.popToActivity(MainActivity.class);
                } else if (baseResp.errCode == -1) {
                    ToastUtils.showToast("支付失败");
                } else if (baseResp.errCode == -2) {
                    ToastUtils.showToast("已取消支付");
                }
                // Every payment outcome ends this activity, even an errCode outside 0, -1 and -2.
                finish();
            } else {
                if (baseResp.errCode == 0) {
                    ToastUtils.showToast("充值成功");
                    // The activity is not finished after a successful recharge, so the dialog can
                    // show over it; unlisted codes also keep it open.
                    DialogHelper.showRechargeSuccess(WXPayEntryActivity.this, UserPrefs.getWeixinRechargeMoney());
                } else if (baseResp.errCode == -1) {
                    ToastUtils.showToast("充值失败");
                    finish();
                } else if (baseResp.errCode == -2) {
                    ToastUtils.showToast("已取消充值");
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
