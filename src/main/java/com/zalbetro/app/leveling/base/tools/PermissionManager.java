/*
 * Process-wide singleton for checking and requesting runtime permissions.
 * checkAndRequestPermissions checks each permission with hasPermission, shows a
 * PermissionSettingDialog at the first one not granted, and starts the same check over when that
 * dialog is cancelled. Only a pass in which all are granted reaches BaseActivity.initApp.
 * requestPermission and requestPermissions hand off to ActivityCompat, whose outcome arrives in
 * the activity's onRequestPermissionsResult with the given request code.
 */
package com.zalbetro.app.leveling.base.tools;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.PermissionSettingDialog;

import java.util.HashMap;
import java.util.Map;

public class PermissionManager {


    private Map<String, Boolean> permissionCache = null;
    public static int PERMISSION_REQUEST_CODE = 161;
    private static PermissionManager instance;

    private PermissionManager() {
        permissionCache = new HashMap<>();
    }

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from creating two instances.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }


    //检查权限，存在未授予的权限时弹出权限设置对话框，全部授予后初始化应用
    public void checkAndRequestPermissions(final Activity activity, final String[] permissions) {
        // An empty array skips the loop and goes straight to initApp. Each pass shows one dialog,
        // for the first missing permission, and the check repeats every time the dialog is
        // cancelled until all are granted.
        for (String permission : permissions) {
            //当前权限未被授予
            if (!hasPermission(activity, permission)) {
                PermissionSettingDialog dialog = new PermissionSettingDialog(activity);
                dialog.setResultListener(new PermissionSettingDialog.PermissionResultListener() {
                    @Override
                    public void cancel() {
                        checkAndRequestPermissions(activity, permissions);
                    }
                });
                dialog.show();
                return;
            }
        }
        // Activities that are not a BaseActivity get no callback once all permissions are granted.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).initApp();
        }
    }

    public void requestPermission(Activity activity, String permission, int requestCode) {
        ActivityCompat.requestPermissions(activity,
                new String[]{permission},
                requestCode);
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }


    public boolean hasPermission(Activity activity, String permission) {
        int result = ContextCompat.checkSelfPermission(activity, permission);
        Log.d("checkSelfPermission", String.format("permission ==>%s; result ==>%s", permission, result));
        return result == PackageManager.PERMISSION_GRANTED;
    }
}
