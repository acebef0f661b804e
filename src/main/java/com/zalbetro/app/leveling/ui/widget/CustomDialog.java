/*
 * A two-button confirmation dialog that shows a message, with an optional title and button labels
 * set through chained setters. These values wait in fields and are copied into the layout's views
 * only when onCreate runs. A tap on either button reports the choice to the listener as a boolean
 * and then dismisses the dialog.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;

/**
 *
 * 提示信息，支持取消和确定两个按钮
 */
public class CustomDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private TextView contentTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private TextView titleTxt;
    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;
    private String title;
    private String content;

    public CustomDialog(final Context context, final String content,final OnCloseListener listener) {
        // The dialog is themed with the app's R.style.dialog style instead of the platform
        // default.
        super(context, R.style.dialog);
        this.mContext = context;
        this.content = content;
        this.listener = listener;

    }

    /**
     * These setters return the dialog so calls can be chained; make them before the first show.
     */
    public CustomDialog setTitle(final String title){
        this.title = title;
        return this;
    }
    public CustomDialog setPositiveButton(final String name){
        this.positiveName = name;
        return this;
    }
    public CustomDialog setNegativeButton(final String name){
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_custom);
        // Only touches outside the dialog are blocked from closing it. The back key can still
        // cancel it, and that path never reaches the listener.
        this.setCanceledOnTouchOutside(false);
        this.initView();
    }
    private void initView() {
        this.contentTxt = this.findViewById(R.id.content);
        this.titleTxt = this.findViewById(R.id.title);
        this.submitTxt = this.findViewById(R.id.submit);
        this.cancelTxt = this.findViewById(R.id.cancel);
        this.submitTxt.setOnClickListener(this);
        this.cancelTxt.setOnClickListener(this);
        this.contentTxt.setText(this.content);
        // An empty or null label keeps the text defined in the layout, so the layout supplies the
        // defaults.
        if(!TextUtils.isEmpty(this.positiveName)){
            this.submitTxt.setText(this.positiveName);
        }
        if(!TextUtils.isEmpty(this.negativeName)){
            this.cancelTxt.setText(this.negativeName);
        }
        if(!TextUtils.isEmpty(this.title)){
            this.titleTxt.setText(this.title);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.cancel:
                // The listener runs before dismiss, so it still sees the dialog showing. With a
                // null listener the dialog just dismisses.
                if(null!=this.listener){
                    this.listener.onClick(this, false);
                }
                this.dismiss();
                break;
            case R.id.submit:
                if(null!=this.listener){
                    this.listener.onClick(this, true);
                }
                this.dismiss();
                break;
        }

    }

    /**
     * confirm is true for the submit button and false for the cancel button.
     */
    public interface OnCloseListener{
        void onClick(Dialog dialog, boolean confirm);
    }
}
