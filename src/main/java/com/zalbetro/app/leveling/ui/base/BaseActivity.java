/*
 * Gives every screen a fixed setup order, run from onCreateView: widgets, handler, component
 * state, listeners, async loading, then other work, so each hook can rely on the ones before it.
 * It also holds the storage permission list and rechecks permissions on resume after
 * setPermissionCheck(true). Request errors are shown as toasts, and ErrorCodes.CODE_6002 also
 * clears the stored session.
 */
package com.zalbetro.app.leveling.ui.base;

import android.Manifest;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zalbetro.app.leveling.base.constants.ErrorCodes;
import com.zalbetro.app.leveling.base.tools.PermissionManager;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.service.entity.OrderShareInfo;

/**
 * 所有界面的基类: onCreateView 设置布局后依次调用各个初始化钩子.
 */
public class BaseActivity extends FragmentActivity {

    protected static final String[] APP_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // 从系统设置页返回时重新检查权限
    private boolean permissionCheck;

    protected void onCreateView(int layoutResId) {
        setContentView(layoutResId);
        findWidgets();
        initHandler();
        initComponent();
        initListener();
        asyncRetrive();
        excuteOther();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permissionCheck) {
            // The flag is cleared before the check, so a single resume triggers at most one new
            // permission request.
            permissionCheck = false;
            PermissionManager.getInstance().checkAndRequestPermissions(this, APP_PERMISSIONS);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    protected void findWidgets() {
    }

    protected void initHandler() {
    }

    protected void initComponent() {
    }

    protected void initListener() {
    }

    protected void asyncRetrive() {
    }

    protected void excuteOther() {
    }

    protected void retryRetrive() {
        // By default a retry just repeats the data loading. SplashActivity overrides this to rerun
        // initApp.
        asyncRetrive();
    }

    protected void showErrorMessage(Integer code, String message) {
        // code is a boxed Integer, so the null test avoids unboxing null. Only that one code
        // clears the session, and the message is shown for every code.
        if (code != null && code == ErrorCodes.CODE_6002) {
            UserPrefs.clearSession();
        }
        ToastUtils.showToast(message);
    }

    protected void refreshGetShareInfo(OrderShareInfo info) {
    }

    /**
     * Does nothing by default. SplashActivity overrides it to continue startup.
     */
    public void initApp() {
    }

    public void setPermissionCheck(boolean permissionCheck) {
        this.permissionCheck = permissionCheck;
    }
}
