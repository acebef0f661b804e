/*
 * Drives the home tab through Robolectric against the fake server's store. It marks the first
 * stored order as taken, opens MainActivity on the Home tab, and checks the order list and the
 * auto-scrolling carousel: its paging over time, and how it handles taps, swipes and drags. It
 * also checks the screens that a row tap and the "more" button lead to.
 */
package com.zalbetro.app.leveling;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.activity.TakeOrderDetailActivity;
import com.zalbetro.app.leveling.ui.activity.WebViewActivity;
import com.zalbetro.app.leveling.ui.fragment.HomeFragment;
import com.zalbetro.app.leveling.ui.widget.AutoScrollViewPager;
import com.zalbetro.app.leveling.ui.widget.NestedListView;

import org.junit.Test;

import java.time.Duration;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TakeOrderHomeTest extends TakeOrderTestSupport {

    @Test
    public void homeShowsOpenOrdersAndCarouselAndOpensThem() {
        Store.Order taken = server.store.orders.get(0);
        // 60 is the status the other tests give an order once it has a taker. It is set before the
        // screen loads, so the first list request already sees order 0 as taken.
        taken.status = 60;
        MainActivity main = main();
        HomeFragment home = tab(main, "Home", HomeFragment.class);
        NestedListView list = home.getView().findViewById(R.id.lv_home_order_list);
        // The list fills only after the fake server answers, so the count of 5 is waited on rather
        // than read at once.
        waitFor("home orders", () -> list.getAdapter().getCount() == 5);
        // the taken order is gone from the home list; the next open ones are shown
        assertEquals(server.store.orders.get(1).title, column(list, R.id.tv_item_common_title).get(0));
        // The price comes back formatted with the currency sign and two decimals.
        assertEquals("¥120.00", column(list, R.id.tv_item_common_total_price).get(0));

        AutoScrollViewPager pager = home.getView().findViewById(R.id.vp_home_focuspic_play);
        assertEquals(3, pager.getAdapter().getCount());
        // Four seconds of idle main looper should move the carousel by exactly one page, from 0 to
        // 1.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(1, pager.getCurrentItem());
        // a tap on the carousel opens the picture's page
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, count as a tap. With page 1 showing,
        // the tap is expected to open the page for the second focus picture.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        WebViewActivity page = next(main, WebViewActivity.class);
        assertTrue(page.getIntent().getStringExtra("URL").endsWith("view/focus2.html"));
        // a sideways swipe opens nothing
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, 50, 0));
        // The up lands 200 px left of the down. The pager must treat that as a swipe and queue no
        // activity.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        assertNull(shadowOf(main).getNextStartedActivity());
        // after a sideways drag, a downward drag lets the page's parent scroll again
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 50, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 50, 150, 0));
        // The shadow reports the last disallow-intercept request the parent received. After the
        // 100 px vertical move it must be false, so the parent may take the gesture.
        assertFalse(shadowOf((ViewGroup) pager.getParent()).getDisallowInterceptTouchEvent());
        // The gesture is finished so the pager is not left mid-drag before the row tap.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 150, 0));

        clickRow(list, 0);
        TakeOrderDetailActivity detail = next(main, TakeOrderDetailActivity.class);
        // The detail screen receives the id of the first order that is still open, under the same
        // extra the detail tests use.
        assertEquals(server.store.orders.get(1).id, detail.getIntent().getStringExtra("takeOrderId"));

        click(home.getView().findViewById(R.id.fancybtn_home_bottom_more));
        // The "more" button switches MainActivity to the order hall tab rather than starting a new
        // screen.
        assertEquals("Order", main.getTabHost().getCurrentTabTag());
    }
}
