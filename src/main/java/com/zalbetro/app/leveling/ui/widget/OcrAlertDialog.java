package com.zalbetro.app.leveling.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;

/**
 * 活体检测提示框，一条提示信息和一个确定按钮
 */
public class OcrAlertDialog extends Dialog implements View.OnClickListener {
    private TextView mTvMsg;
    private OcrAlertDialogListener mListener;

    /**
     * The view is built here, so setMsg works before and after show. The dialog closes only
     * through its button, which then calls the listener.
     */
    public OcrAlertDialog(Context context, String msg, OcrAlertDialogListener listener) {
        super(context, R.style.dialog);
        this.mListener = listener;
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_ocr_alert, null));
        setCancelable(false);
        mTvMsg = findViewById(R.id.tv_ocr_alert_msg);
        mTvMsg.setText(msg);
        findViewById(R.id.tv_ocr_alert_confirm).setOnClickListener(this);
    }

    public void setMsg(String msg) {
        mTvMsg.setText(msg);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mListener != null) {
            mListener.onClick(v);
        }
    }

    public interface OcrAlertDialogListener {
        void onClick(View v);
    }
}
