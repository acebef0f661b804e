/*
 * Message dialog with one confirm view, whose title, text and button label are stored in fields
 * and copied into the layout only in onCreate. The fluent setters must therefore run before the
 * dialog is first shown; later calls change the fields but not what is on screen. Tapping the
 * confirm view tells the listener, with confirm set to true, and then dismisses.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;

/**
 *
 * 提示信息，支持一个确定按钮
 */
public class HintDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private TextView contentTxt;
    private TextView submitTxt;
    private TextView titleTxt;
    private OnCloseListener listener;
    private String positiveName;
    private String title;
    private String content;

    public HintDialog(final Context context) {
        super(context);
        this.mContext = context;
    }
    public HintDialog(final Context context, final int themeResId, final String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;

    }
    public HintDialog(final Context context, final int themeResId, final String content,final OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;

    }

    /**
     * Uses the dialog style, so callers need not pass a theme.
     */
    public HintDialog(final Context context, final String content,final OnCloseListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.content = content;
        this.listener = listener;

    }

    protected HintDialog(final Context context, final boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }
    /**
     * Returns this so calls can be chained, as in new HintDialog(ctx, text, l).setTitle(t).show().
     */
    public HintDialog setTitle(final String title){
        this.title = title;
        return this;
    }
    public HintDialog setPositiveButton(final String name){
        this.positiveName = name;
        return this;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_hint);
        // Touching outside does not close the dialog, so it closes through the confirm view or the
        // back key. The back key never reaches the listener.
        this.setCanceledOnTouchOutside(false);
        this.initView();
    }
    private void initView() {
        this.contentTxt = this.findViewById(R.id.content);
        this.titleTxt = this.findViewById(R.id.title);
        this.submitTxt = this.findViewById(R.id.submit);
        this.submitTxt.setOnClickListener(this);
        this.contentTxt.setText(this.content);
        // A null or empty title or button label leaves the layout's own text in place, while
        // content is set even when null.
        if(!TextUtils.isEmpty(this.positiveName)){
            this.submitTxt.setText(this.positiveName);
        }
        if(!TextUtils.isEmpty(this.title)){
            this.titleTxt.setText(this.title);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            case R.id.submit:
                // confirm is always true here; no path in this class reports false.
                if(null!=this.listener){
                    this.listener.onClick(this, true);
                }
                this.dismiss();
                break;
        }

    }

    public interface OnCloseListener{
        void onClick(Dialog dialog, boolean confirm);
    }

    public HintDialog setContent(final String content) {
        this.content = content;
        return this;
    }


}
