/*
 * Shows a full-screen confirmation of successful real-name verification, displaying the name and
 * ID card number passed to the constructor. Views are inflated in onCreate on first show. initView
 * runs before initListener so the continue button exists when its click handler is attached. The
 * close and continue buttons both only dismiss the dialog.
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
 * 实名认证结果弹窗
 */

public class RealNameVerifySuccessDialog extends Dialog implements View.OnClickListener {
    private Activity mContext;
    private RealnameVerifyDialog.RealnameVerifyEventListener mListener;
    private TextView mTvRealName, mTvCardNo, mTvContinue;
    private String cardNo, name;

    /**
     * Takes the activity used for inflation plus the two values to display; note the order is card
     * number first, then name.
     */
    public RealNameVerifySuccessDialog(Activity context, String cardNo, String name) {
        super(context, R.style.dialog);
        init(context, cardNo, name);
    }

    private void init(Activity context, String cardNo, String name) {
        this.mContext = context;
        this.cardNo = cardNo;
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.real_verify_result_layout, null));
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
        mTvRealName = findViewById(R.id.tv_real_name);
        // Each value follows a fixed label; a null name or card number appears as the text null.
        mTvRealName.setText(String.format("姓名：%s", name));
        mTvCardNo = findViewById(R.id.tv_card_no);
        mTvCardNo.setText(String.format("身份证：%s", cardNo));
        mTvContinue = findViewById(R.id.tv_continue);
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        /**wm.getDefaultDisplay() 获取屏幕分辨率*/
        WindowManager wm = getWindow().getWindowManager();
        // The window takes the full display size in pixels, covering the screen behind it.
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
            case R.id.tv_continue:
                dismiss();
                break;
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public RealNameVerifySuccessDialog setEventListener(RealnameVerifyDialog.RealnameVerifyEventListener mListener) {
        this.mListener = mListener;
        return this;
    }
}
