/*
 * Advances an AutoScrollViewPager one page every 4000 ms. Each delayed message moves to the next
 * page, wrapping around, and then posts the next message, so scrolling continues until stopScroll
 * removes the pending message.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 *  负责ViewPager滚动播放的页面切换
 */
public class ViewPagerScheduler {
    static final int MESSAGE = 520131474;
    @SuppressLint("HandlerLeak")
    private Handler scheduleTurnHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Holds the page count first; when it is zero, returning without posting ends the
            // cycle.
            int currentItem = viewPager.getAdapter().getCount();
            if (currentItem == 0) {
                return;
            }
            // With 3 pages and current item 2, (2 + 1) % 3 gives 0.
            currentItem = (viewPager.getCurrentItem() + 1) % currentItem;
            viewPager.setCurrentItem(currentItem, true);// false:不显示跳转过程的动画
            sendScrollMessage();
        }
    };
    private AutoScrollViewPager viewPager;

    public ViewPagerScheduler(AutoScrollViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.setViewPagerScheduler(this);
    }
    
    public void restart() {
        sendScrollMessage();
    }

    public void stopScroll() {
        scheduleTurnHandler.removeMessages(MESSAGE);
    }

    public void sendScrollMessage() {
        // Removing first leaves at most one pending message, so repeated calls restart the delay
        // instead of adding messages.
        scheduleTurnHandler.removeMessages(MESSAGE);
        scheduleTurnHandler.sendEmptyMessageDelayed(MESSAGE, 4000);
    }
}
