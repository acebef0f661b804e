/*
 * Builds a single Toast whose view is a centred white TextView on a translucent black rounded
 * background. setShowMsg swaps the text and show displays it, so one instance serves every
 * message.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义样式的 Toast，同一个实例反复使用，每次显示替换文字。
 */
public class CustomToast {
    private Toast mToast;
    private TextView mMsgTxt;

    public CustomToast(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mMsgTxt = new TextView(context);
        mMsgTxt.setTextColor(Color.WHITE);
        mMsgTxt.setGravity(Gravity.CENTER);
        // Padding and corner radius are given in dp and multiplied by the screen density, e.g. 16
        // dp becomes 48 px at density 3.
        mMsgTxt.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        mMsgTxt.setBackground(background);
        mToast = new Toast(context);
        mToast.setView(mMsgTxt);
        mToast.setDuration(Toast.LENGTH_SHORT);
    }

    public void setShowMsg(CharSequence msg) {
        mMsgTxt.setText(msg);
    }

    public void show() {
        mToast.show();
    }
}
