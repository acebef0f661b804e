/*
 * A row of equally weighted text segments inside a green-bordered rounded box, with the chosen
 * segment drawn green on white text. select is where mSelected is stored and every segment is
 * repainted. A tap selects its segment, moves an attached ViewPager without animation and notifies
 * the listener. A page change coming from the ViewPager only calls select, so the listener hears
 * taps alone.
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
import android.widget.TextView;

import com.zalbetro.app.leveling.R;

/**
 * 分段选择控件，可与 ViewPager 联动。
 */
public class SegmentControlView extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * Starting with an empty array lets select run safely before setTexts is called.
     */
    private TextView[] mSegments = new TextView[0];
    private int mSelected = 0;
    private ViewPager mViewPager;
    private OnSegmentChangedListener mListener;

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setColor(ContextCompat.getColor(context, R.color.white));
        border.setStroke(dp(1), ContextCompat.getColor(context, R.color.green));
        border.setCornerRadius(dp(4));
        setBackground(border);
        // The 1 dp padding keeps the segments' square backgrounds inside the border stroke.
        setPadding(dp(1), dp(1), dp(1), dp(1));
    }

    public interface OnSegmentChangedListener {
        void onSegmentChanged(int index);
    }

    public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
        mListener = listener;
    }

    public void setTexts(String[] texts) {
        removeAllViews();
        mSegments = new TextView[texts.length];
        for (int i = 0; i < texts.length; i++) {
            final int index = i;
            TextView segment = new TextView(getContext());
            segment.setText(texts[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setPadding(dp(16), dp(6), dp(16), dp(6));
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index, false);
                    }
                    if (mListener != null) {
                        mListener.onSegmentChanged(index);
                    }
                }
            });
            // Weight 1 shares any spare width evenly, while WRAP_CONTENT keeps each segment at
            // least as wide as its text.
            addView(segment, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
            mSegments[i] = segment;
        }
        // Keeps the previous selection when the new list still has that index. For example, index
        // 2 survives a change to four texts but falls back to 0 with two.
        select(mSelected < texts.length ? mSelected : 0);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Detaches from the old pager first so it no longer drives this control.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        // Syncs the highlight with the pager's current page when it is attached, without calling
        // the listener.
        select(viewPager.getCurrentItem());
    }

    private void select(int index) {
        mSelected = index;
        // An index outside the array leaves every segment unselected.
        for (int i = 0; i < mSegments.length; i++) {
            boolean selected = i == index;
            mSegments[i].setSelected(selected);
            mSegments[i].setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.white : R.color.green));
            mSegments[i].setBackgroundColor(ContextCompat.getColor(getContext(), selected ? R.color.green : R.color.white));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A tap that sets the pager's item also lands here when the page changes, repeating the
        // same select.
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
