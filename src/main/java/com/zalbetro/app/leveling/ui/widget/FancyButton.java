/*
 * A TextView whose background is a GradientDrawable created on first need. setBackgroundColor and
 * setBorderColor both edit that same drawable, so each keeps what the other set.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 按钮：文字控件，可设置背景色和边框色。
 * Background colour and border share one GradientDrawable, so setting either keeps the other.
 */
public class FancyButton extends TextView {
    private GradientDrawable mDrawable;

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getmText() {
        return getText().toString();
    }

    @Override
    public void setBackgroundColor(int color) {
        getFancyDrawable().setColor(color);
    }

    public void setBorderColor(int color) {
        // The stroke is about 1 dp wide after rounding, e.g. at density 2.5 it is (int) 3.0, which
        // is 3 px.
        getFancyDrawable().setStroke((int) (getResources().getDisplayMetrics().density + 0.5f), color);
    }

    // 首次使用时以当前背景色建立 GradientDrawable
    private GradientDrawable getFancyDrawable() {
        Drawable background = getBackground();
        // The drawable is rebuilt whenever something else has replaced the background. It copies a
        // plain colour background or starts transparent, and any earlier border is lost in that
        // case.
        if (mDrawable == null || background != mDrawable) {
            mDrawable = new GradientDrawable();
            mDrawable.setColor(background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : Color.TRANSPARENT);
            setBackground(mDrawable);
        }
        return mDrawable;
    }
}
