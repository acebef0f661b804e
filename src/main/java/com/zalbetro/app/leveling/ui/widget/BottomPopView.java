/*
 * Wraps a Dialog that shows an inflated layout at the bottom of the screen at full width. Callers
 * get the view to bind it, then show or dismiss the dialog.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalbetro.app.leveling.R;

/**
 * 底部弹出视图：以对话框从屏幕底部显示给定布局。
 */
public class BottomPopView {
    private Dialog mDialog;
    private View mView;

    public BottomPopView(Activity activity, int layoutId) {
        // Inflated with no parent, so the root's own layout attributes are not applied and the
        // window size set below decides the width.
        mView = LayoutInflater.from(activity).inflate(layoutId, null);
        mDialog = new Dialog(activity, R.style.DialogBottom);
        mDialog.setContentView(mView);
        Window window = mDialog.getWindow();
        // Set on the dialog's window after setContentView so the panel spans the full width and is
        // only as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public View getView() {
        return mView;
    }

    // cancelable：点击视图外部是否收起
    public void showBottomView(boolean cancelable) {
        mDialog.setCanceledOnTouchOutside(cancelable);
        mDialog.show();
    }

    public void dismissBottomView() {
        mDialog.dismiss();
    }
}
