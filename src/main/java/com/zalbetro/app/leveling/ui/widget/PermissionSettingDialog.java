/*
 * Shows a centered prompt after a permission request fails, letting the user give up or open this
 * app's system details settings page. Layout inflation and window sizing happen in the
 * constructor, so the dialog is ready once built. onClick always dismisses first, then either
 * calls the optional PermissionResultListener or launches the settings screen.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.ui.base.BaseActivity;

/**
 * 权限申请失败弹窗
 */

public class PermissionSettingDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private PermissionResultListener resultListener;

    public PermissionSettingDialog(Context context) {
        this(context, R.style.DialogBottom);
    }

    private PermissionSettingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    private void init() {
        View view = LinearLayout.inflate(context, R.layout.dialog_permission, null);
        // With both flags off, neither an outside tap nor the back key closes the dialog; only the
        // two buttons do.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Width becomes the display width in pixels minus 100, e.g. 1080 gives 980.
        WindowManager.LayoutParams lp = window.getAttributes();
        /**wm.getDefaultDisplay() 获取屏幕分辨率*/
        lp.width = (getWindow().getWindowManager().getDefaultDisplay().getWidth()) - 100;
        window.setAttributes(lp);
        initListener();
    }

    private void initListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.to_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (resultListener != null) resultListener.cancel();
                break;
            case R.id.to_setting:
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // NEW_TASK lets startActivity work when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                // Settings open only if some activity resolves the intent; otherwise the dialog
                // just closes and cancel is not called.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    // Only a BaseActivity context gets setPermissionCheck(true), and only after
                    // the settings screen was started.
                    if (context instanceof BaseActivity)
                        ((BaseActivity) context).setPermissionCheck(true);
                }
                break;
        }
    }

    public PermissionSettingDialog setResultListener(PermissionResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    public interface PermissionResultListener {
        void cancel();
    }
}
