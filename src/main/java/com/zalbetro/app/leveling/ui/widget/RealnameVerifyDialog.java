/*
 * Collects a real name and ID card number in a full-screen dialog and passes them on only after
 * local checks succeed. On confirm, an empty field or one of the error messages returned by
 * IdCardUtils.checkIdCard stops submission with a toast and leaves the dialog open. Any other
 * result sends a CONFIRM event with a realName/cardNo map to the listener and dismisses. The
 * nested listener interface and event enum are also used by the two verification result dialogs.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.IdCardUtils;
import com.zalbetro.app.leveling.base.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证弹窗
 */

public class RealnameVerifyDialog extends Dialog implements View.OnClickListener {
    private Activity mContext;
    private RealnameVerifyEventListener mListener;
    private EditText mEtRealName, mEtCardNo;
    private TextView mTvCancel, mTvConfirmVerify;

    public RealnameVerifyDialog(@NonNull Activity context) {
        super(context, R.style.dialog);
        init(context);
    }

    private void init(Activity context) {
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.real_verify_layout, null));
        // Views are looked up before listeners are attached, since initListener uses the fields
        // that initView fills.
        initView();
        initListener();
        initWindow();
    }

    private void initListener() {
        mTvCancel.setOnClickListener(this);
        mTvConfirmVerify.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mEtRealName = findViewById(R.id.et_real_name);
        mEtCardNo = findViewById(R.id.et_card_no);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvConfirmVerify = findViewById(R.id.tv_confirm_verify);
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = getWindow().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        lp.width = width;
        lp.height = height;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel: {
                dismiss();
            }
            break;
            case R.id.tv_confirm_verify: {
                String realName = mEtRealName.getText().toString();
                String cardNo = mEtCardNo.getText().toString();
                // The name is checked before the card number, so with both empty only the name
                // toast appears; whitespace-only text counts as non-empty.
                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.showToast("真实姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(cardNo)) {
                    ToastUtils.showToast("身份证号不能为空");
                    return;
                }
                // The check runs on a lowercased copy, e.g. a trailing X becomes x, while the map
                // below carries the number as typed.
                String result = IdCardUtils.checkIdCard(cardNo.toLowerCase());
                // Only these five exact strings count as failures; any other return value is
                // treated as a pass and submitted.
                switch (result) {
                    case "身份证地区编码错误!":
                    case "身份证最后一位校验码有误！":
                    case "身份证日期验证无效！":
                    case "身份证长度必须为15或者18位！":
                    case "15位身份证都应该为数字，18位身份证都应该前17位应该都为数字！":
                        ToastUtils.showToast(result);
                        break;
                    default: {
                        Map<String, String> params = new HashMap();
                        params.put("realName", realName);
                        params.put("cardNo", cardNo);
                        // Both map values are non-empty here. The event fires before dismiss, so
                        // the listener runs while the dialog is still showing.
                        mListener.onEvent(mContext, RealNameVerifyEvent.CONFIRM, params);
                        dismiss();
                    }
                    break;
                }
            }
            break;
        }
    }

    public RealnameVerifyDialog setEventListener(RealnameVerifyEventListener mListener) {
        this.mListener = mListener;
        return this;
    }

    public interface RealnameVerifyEventListener {
        /**
         * info is the submitted map for CONFIRM and null for the VERIFY event sent by the fail
         * dialog.
         */
        void onEvent(Activity context, RealNameVerifyEvent verifyEvent, Map info);
    }

    public enum RealNameVerifyEvent {
        /**
         * 确认提交信息事件
         */
        CONFIRM,
        /**
         * 实名认证再次提交事件
         */
        VERIFY
    }
}
