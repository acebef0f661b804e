package com.zalbetro.app.leveling.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalbetro.app.leveling.ui.adapter.BasePagerAdapter;

import java.util.List;

/**
 * Pager that takes over every touch itself and turns a short press into a click on the current
 * page's view.
 */
public class AutoScrollViewPager extends ViewPager {
    /**
     * 用户按住ViewPager向水平方向移动的距离
     */
    private int xDistance;
    private ViewPagerScheduler viewPagerScheduler;
    /**
     * 用户按住ViewPager向垂直方向移动的距离
     */
    private int yDistance;
    PointF downP = new PointF();
    PointF curP = new PointF();

    public AutoScrollViewPager(final Context context) {
        super(context);

    }

    public AutoScrollViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPagerScheduler(final ViewPagerScheduler viewPagerScheduler) {
        this.viewPagerScheduler = viewPagerScheduler;
    }

    public void sendScrollMessage() {
        // setViewPagerScheduler must be called first, because the scheduler field starts out null.
        this.viewPagerScheduler.sendScrollMessage();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent e) {
        // Always intercepting means child views never get touches directly, which is why a tap is
        // passed on through performClick below.
        return true;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        this.curP.x = event.getX();
        this.curP.y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 记录按下时的坐标
            this.downP.x = event.getX();
            this.downP.y = event.getY();
            // 通知其父控件，现在进行的是本控件的操作，不允许拦截
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            final float tempX = event.getX();
            final float tempY = event.getY();
            // 滑动的距离
            this.xDistance = (int) Math.abs(tempX - this.downP.x);
            this.yDistance = (int) Math.abs(tempY - this.downP.y);
            // The parent may take the gesture back only while the vertical distance is at least the
            // horizontal one.
            if (this.xDistance > this.yDistance) {
                this.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                this.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Movement under 5 px on both axes counts as a tap. The adapter must be a
            // BasePagerAdapter whose view list is indexed like the pages. Returning false keeps
            // super from handling this up event.
            if (Math.abs(this.curP.x - this.downP.x) < 5 && Math.abs(this.curP.y - this.downP.y) < 5) {
                final BasePagerAdapter adapter = (BasePagerAdapter) this.getAdapter();
                final List<View> views = adapter.getViews();
                final View view = views.get(this.getCurrentItem());
                view.performClick();
                return false;
            }
        }
        return super.onTouchEvent(event);
    }

}
