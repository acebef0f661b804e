/*
 * A vertical LinearLayout with a status header above its children, hidden by a negative top margin
 * equal to the header's height. The interceptor takes a downward drag only when no visible child
 * can still scroll up. The drag then lowers the header at half the finger's speed. Releasing with
 * the header fully shown enters the refreshing state and calls the listener, and the header stays
 * open until finishRefresh hides it.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;

/**
 * 下拉刷新容器：内容在顶部时下拉超过头部高度并松开，回调 onRefresh，finishRefresh 收起头部。
 */
public class PullToRefresh extends LinearLayout {
    private TextView mHeader;
    private int mHeaderHeight;
    private int mTouchSlop;
    private float mDownY;
    private boolean mRefreshing = false;
    private RefreshListener mListener;

    public PullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Drags shorter than the system touch slop stay with the children, so taps and small
        // jitters are not taken as pulls.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setText("下拉刷新");
        mHeader.setTextColor(ContextCompat.getColor(context, R.color.font_gray));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        // A top margin of minus its own height places the header just above the visible area.
        lp.topMargin = -mHeaderHeight;
        addView(mHeader, 0, lp);
    }

    public interface RefreshListener {
        void onRefresh(PullToRefresh view);
    }

    public void setRefreshListener(RefreshListener listener) {
        mListener = listener;
    }

    public void finishRefresh() {
        mRefreshing = false;
        mHeader.setText("下拉刷新");
        setHeaderTop(-mHeaderHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true routes the rest of the gesture to onTouchEvent. The pull distance
                // is measured from mDownY, which was recorded on ACTION_DOWN.
                if (!mRefreshing && ev.getRawY() - mDownY > mTouchSlop && !canContentScrollUp(this)) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            // While refreshing, touches are not consumed, so the header cannot be dragged again
            // until finishRefresh runs.
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Half the finger travel moves the header. A 60 dp header is 120 px at density 2,
                // so it reaches 0 after 240 px of drag; the max stops it rising above hidden.
                int top = -mHeaderHeight + (int) ((ev.getRawY() - mDownY) / 2);
                setHeaderTop(Math.max(top, -mHeaderHeight));
                mHeader.setText(top >= 0 ? "释放立即刷新" : "下拉刷新");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Refresh starts only if the header was fully revealed when the gesture ended, and
                // a cancelled gesture is judged the same way.
                if (((LayoutParams) mHeader.getLayoutParams()).topMargin >= 0) {
                    mRefreshing = true;
                    mHeader.setText("正在刷新...");
                    setHeaderTop(0);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else {
                    setHeaderTop(-mHeaderHeight);
                }
                break;
        }
        return true;
    }

    private void setHeaderTop(int top) {
        LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
        lp.topMargin = top;
        mHeader.setLayoutParams(lp);
    }

    // 内容（除头部外的任一子视图）还能向上滚动时不拦截
    private boolean canContentScrollUp(View view) {
        // The container itself is skipped so only descendants count. canScrollVertically(-1) is
        // true when a view is not yet at its top.
        if (view != this && view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // The header and hidden children are ignored, and the search recurses into nested
                // groups.
                if (child != mHeader && child.getVisibility() == VISIBLE && canContentScrollUp(child)) {
                    return true;
                }
            }
        }
        return false;
    }
}
