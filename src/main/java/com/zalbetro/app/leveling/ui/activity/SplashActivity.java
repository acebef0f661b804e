/*
 * Runs the startup steps before MainActivity opens. excuteOther either requests permissions or
 * shows the privacy policy dialog. initApp continues only when every permission in APP_PERMISSIONS
 * is held, and then requests the upgrade check and the payment channel settings.
 * refreshCheckUpgrade shows an update dialog for a newer version and, unless the update is forced,
 * requests the picker list; refreshGetDlAppFdPickerList then caches that list and opens
 * MainActivity. forceUpdate is shared by both handlers, and while it is true the app stays on this
 * page.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;

import com.google.gson.Gson;
import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.AppUtils;
import com.zalbetro.app.leveling.base.tools.DialogHelper;
import com.zalbetro.app.leveling.base.tools.FileHelper;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.PermissionManager;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.service.entity.FdPickerBean;
import com.zalbetro.app.leveling.service.entity.PaymentChannelInfoBean;
import com.zalbetro.app.leveling.service.entity.VersionBean;
import com.zalbetro.app.leveling.ui.base.BaseActivity;

/**
 * 启动页: 确认隐私政策, 检查权限, 然后检查更新、读取支付配置和发单选项, 再进入主界面.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Set only when a newer version arrives with force flag "1". Once it is true, the picker list
     * is not requested and MainActivity is not opened.
     */
    private boolean forceUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_splash);
    }

    @Override
    protected void excuteOther() {
        // Until the privacy policy is confirmed, no permission request is made and the page waits
        // on the dialog.
        if (UserPrefs.isPravicyPolicyConfirmed()) {
            PermissionManager.getInstance().checkAndRequestPermissions(this, APP_PERMISSIONS);
        } else {
            DialogHelper.showPrivacyPolicy(this, "http://app-api.example:8319/view/privacyPolicy.html");
        }
    }

    @Override
    protected void retryRetrive() {
        // A retry reruns the whole startup check, permission test included, instead of the empty
        // inherited asyncRetrive.
        initApp();
    }

    @Override
    public void initApp() {
        // 隐私政策对话框确认后直接调用这里, 权限未全部授予时先交给权限检查
        for (String permission : APP_PERMISSIONS) {
            // Stops at the first missing permission and requests the full set again, so no network
            // request goes out until all are granted.
            if (!PermissionManager.getInstance().hasPermission(this, permission)) {
                PermissionManager.getInstance().checkAndRequestPermissions(this, APP_PERMISSIONS);
                return;
            }
        }
        // Both requests below carry the same app type and channel.
        String appType = getAppType();
        String channel = AppUtils.getChannelName(this);
        HttpServiceProxy.createHttpService().checkUpgrade(this, "3yx045", appType, AppUtils.getVersionCode(this), channel);
        HttpServiceProxy.createHttpService().getPaymentChannelInfo(this, "3yx045", appType, channel);
    }

    //应用类型 1.代练宝2.打手管家3.王者代练4.爱代练
    private String getAppType() {
        // Maps the app_name string to the app type sent to the server. Any name not listed here
        // falls through to "1".
        switch (getResources().getString(R.string.app_name)) {
            case "打手管家":
                return "2";
            case "王者代练":
                return "3";
            case "爱代练":
                return "4";
            default:
                return "1";
        }
    }

    protected void refreshCheckUpgrade(VersionBean bean) {
        // Both version codes are parsed as integers, so a server "12" against a local "11" shows
        // the dialog. A non-numeric code throws NumberFormatException.
        if (Integer.parseInt(bean.getVerCode()) > Integer.parseInt(AppUtils.getVersionCode(this))) {
            forceUpdate = "1".equals(bean.getForceUpdate());
            DialogHelper.showUpdateApp(this, bean.getDownloadUrl(), forceUpdate);
        }
        // Also reached when no newer version exists, because forceUpdate keeps its default false.
        // An optional update therefore lets startup carry on behind the dialog.
        if (!forceUpdate) {
            HttpServiceProxy.createHttpService().getDlAppFdPickerList(this);
        }
    }

    protected void refreshGetPaymentChannelInfo(PaymentChannelInfoBean bean) {
        // Stores the switches and keys that PayTakeOrderActivity reads later. A switch value of
        // "0" makes that online payment option visible there.
        UserPrefs.setAliPaySwitch(bean.getAlipayPaymentSwitch());
        UserPrefs.setWxPaySwitch(bean.getWechatPaymentSwitch());
        UserPrefs.setAliPartner(bean.getAlipayPartner());
        UserPrefs.setAliSeller(bean.getAlipaySeller());
        UserPrefs.setAliRsaPrivate(bean.getAlipayPrivateRsa());
        UserPrefs.setWxappid(bean.getWeChatPartner());
        UserPrefs.setWxMchid(bean.getWeChatSeller());
    }

    protected void refreshGetDlAppFdPickerList(FdPickerBean bean) {
        // The picker data is written as JSON to cacheFile.f before MainActivity is started.
        FileHelper.writeCacheFile(this, "cacheFile.f", new Gson().toJson(bean));
        if (!forceUpdate) {
            ActivityNavigator.startActivity(this, MainActivity.class);
            // Removes the splash page, so pressing back from MainActivity does not return here.
            finish();
        }
    }
}
