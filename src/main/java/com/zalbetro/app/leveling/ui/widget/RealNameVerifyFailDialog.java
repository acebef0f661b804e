/*
 * Shows a full-screen notice that real-name verification failed, with the failure reason filled
 * in. The constructor only stores the activity and reason. Views are inflated and wired in
 * onCreate, which runs when the dialog is first shown. Its continue button forwards a VERIFY event
 * to the listener set through setEventListener and then closes.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;

/**
 * 实名认证失败弹窗
 */

public class RealNameVerifyFailDialog extends Dialog implements View.OnClickListener {
    private Activity mContext;
    private RealnameVerifyDialog.RealnameVerifyEventListener mListener;
    private TextView mTvFailReason, mTvContinue;
    private String reason;

    public RealNameVerifyFailDialog(Activity context, String reason) {
        super(context, R.style.dialog);
        init(context, reason);
    }

    private void init(Activity context, String reason) {
        this.mContext = context;
        this.reason = reason;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.real_verify_result_fail_layout, null));
        // initView has to run before initListener, because initListener attaches the click handler
        // to mTvContinue, which initView looks up.
        initView();
        initListener();
        initWindow();
    }

    private void initListener() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        mTvContinue.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTvFailReason = findViewById(R.id.tv_failure_reason);
        // The reason follows a fixed label, so a null reason shows as the text null.
        mTvFailReason.setText(String.format("失败原因：%s", reason));
        mTvContinue = findViewById(R.id.tv_continue);
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        /**wm.getDefaultDisplay() 获取屏幕分辨率*/
        WindowManager wm = getWindow().getWindowManager();
        // The window is stretched to the full display width and height in pixels, e.g. 1080 by
        // 1920.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        lp.width = width;
        lp.height = height;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_continue:
                // The info map is null for VERIFY, and the event fires before dismiss with the
                // stored activity as its context.
                mListener.onEvent(mContext, RealnameVerifyDialog.RealNameVerifyEvent.VERIFY, null);
                dismiss();
                break;
        }
    }

    public RealNameVerifyFailDialog setEventListener(RealnameVerifyDialog.RealnameVerifyEventListener mListener) {
        this.mListener = mListener;
        return this;
    }
}
