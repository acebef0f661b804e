/*
 * Draws one dot per ViewPager page and recolors them whenever the selected page changes.
 * setViewPager builds the dots from the adapter's count and registers for page events.
 * onPageSelected paints the current dot white and the others gray.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalbetro.app.leveling.R;

/**
 * 轮播圆点指示器：每页一个圆点，当前页高亮。
 */
public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so it no longer drives these dots.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        removeAllViews();
        // The count is read only here, so pages added later need another setViewPager call. A
        // pager without an adapter gets no dots.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            // Half a dot of margin on each side leaves one dot's width between neighbors, so 6dp
            // dots sit 6dp apart.
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, lp);
        }
        // Colors the dots for the page already shown, because no selection event fires for it.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each dot gets a new drawable, so no two dots share drawable state.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(ContextCompat.getColor(getContext(), i == position ? R.color.white : R.color.font_gray));
            getChildAt(i).setBackground(dot);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 6dp at density 2.75 is 16.5, and adding 0.5 gives 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
