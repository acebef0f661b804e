/*
 * Checks paging and refresh on the hall's normal page, and the best page's orders, empty state and
 * notice dot. Orders are added to the server's store before the screens load, so the counts follow
 * from them: the 8 loaded at first plus 15 added make 23, shown in pages of 10, 10 and 3, and a
 * fourth load finds nothing more.
 */
package com.zalbetro.app.leveling;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.activity.TakeOrderDetailActivity;
import com.zalbetro.app.leveling.ui.fragment.TakeOrderBestFragment;
import com.zalbetro.app.leveling.ui.fragment.TakeOrderFragment;
import com.zalbetro.app.leveling.ui.fragment.TakeOrderNormalFragment;
import com.zalbetro.app.leveling.ui.widget.XListView;

import org.junit.Test;

import java.math.BigDecimal;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TakeOrderHallTest extends TakeOrderTestSupport {

    @Test
    public void hallPagesRefreshesAndEndsWithNoMore() {
        Store.Game game = server.store.games.get(0);
        // Each added order uses the first game's first area and server, a price of 40 + i (新单15
        // costs 55), and "1" where the best orders below carry "2", so all 15 go to the normal
        // page.
        for (int i = 1; i <= 15; i++) {
            server.store.addOrder(server.store.users.get("13900000000"), "新单" + i, game, game.areas.get(0),
                    game.areas.get(0).servers.get(0), "1", new BigDecimal(40 + i), 10, 11);
        }
        MainActivity main = main();
        TakeOrderNormalFragment normal = hallPage(main, 0, TakeOrderNormalFragment.class);
        XListView list = normal.getView().findViewById(R.id.xlv_normal_take_order_list);
        waitFor("page 1", () -> column(list, R.id.tv_item_common_title).size() == 10);
        // newest first: the orders added last lead
        assertEquals("新单15", column(list, R.id.tv_item_common_title).get(0));
        assertEquals(View.VISIBLE, normal.getView().findViewById(R.id.fab_normal_take_order).getVisibility());

        loadMore(list);
        waitFor("page 2", () -> column(list, R.id.tv_item_common_title).size() == 20);
        // 优质 and back to 普通: the first page again
        ViewGroup segments = tab(main, "Order", TakeOrderFragment.class).getView().findViewById(R.id.scv);
        // Switching segments away and back drops the second page loaded before, so 10 rows are
        // expected again.
        click(segments.getChildAt(1));
        click(segments.getChildAt(0));
        waitFor("page 1 again", () -> column(list, R.id.tv_item_common_title).size() == 10);
        loadMore(list);
        waitFor("page 2 again", () -> column(list, R.id.tv_item_common_title).size() == 20);
        loadMore(list);
        waitFor("page 3", () -> column(list, R.id.tv_item_common_title).size() == 23);
        loadMore(list);
        // The fourth load brings no orders; only the footer text changes, and the row count stays
        // at 23.
        waitFor("no more (6017)", () -> "没有更多了".equals(text(list, R.id.xlistview_footer_hint)));
        assertEquals(23, column(list, R.id.tv_item_common_title).size());

        // another tab and back: the hall shows its list, from the first page
        main.getTabHost().setCurrentTabByTag("Home");
        main.getTabHost().setCurrentTabByTag("Order");
        waitFor("hall back", () -> list.isShown() && column(list, R.id.tv_item_common_title).size() == 10);

        // pull to refresh: the first page again, without the order taken meanwhile
        server.store.orders.get(server.store.orders.size() - 1).status = 60;
        pullToRefresh(list);
        waitFor("refreshed page 1", () -> column(list, R.id.tv_item_common_title).get(0).equals("新单14"));
        assertEquals(10, column(list, R.id.tv_item_common_title).size());

        clickRow(list, 1);
        // Position 1 is the first data row under the header, now 新单14, the second-last order in
        // the store.
        assertEquals(server.store.orders.get(server.store.orders.size() - 2).id,
                next(main, TakeOrderDetailActivity.class).getIntent().getStringExtra("takeOrderId"));

        // back to top: the selection goes from row 8 to the first row (position 1, under the header)
        list.setSelection(8);
        click(normal.getView().findViewById(R.id.fab_normal_take_order));
        assertEquals(1, list.getSelectedItemPosition());
    }

    @Test
    public void bestPageShowsOnlyBestOrdersThenNoDataAndTheNoticeDot() {
        Store.User user = loggedIn("13800000001");
        MainActivity main = main();
        TakeOrderFragment hall = tab(main, "Order", TakeOrderFragment.class);
        hallPage(main, 0, TakeOrderNormalFragment.class);
        click(((ViewGroup) hall.getView().findViewById(R.id.scv)).getChildAt(1));
        TakeOrderBestFragment best = hallPage(main, 1, TakeOrderBestFragment.class);
        XListView list = best.getView().findViewById(R.id.xlv_best_take_order_list);
        // The best page lists 4 orders.
        waitFor("best orders", () -> column(list, R.id.tv_item_common_title).size() == 4);
        assertEquals("星耀到王者 冲榜", column(list, R.id.tv_item_common_title).get(0));
        ImageView notice = hall.getView().findViewById(R.id.img_notice_list);
        // The notice icon starts as the plain message drawable, without the dot.
        assertEquals(R.drawable.hall_btn_message, shadowOf(notice.getDrawable()).getCreatedFromResId());

        // all best orders taken: the first page is empty (6016); a notice makes the dot show
        for (Store.Order order : server.store.orders) {
            // Orders with grade "2" are the ones on the best page; giving all of them status 60
            // empties it.
            if ("2".equals(order.orderGrade)) {
                order.status = 60;
            }
        }
        server.store.addNotice(user, "系统通知", "欢迎");
        pullToRefresh(list);
        waitFor("no data (6016)", () -> column(list, R.id.tv_item_common_title).isEmpty());
        assertEquals("暂无数据", text(list, R.id.xlistview_nodata_text));

        // After switching back to the normal page, the icon is expected to turn into the dotted
        // drawable once the new notice is seen.
        click(((ViewGroup) hall.getView().findViewById(R.id.scv)).getChildAt(0));
        waitFor("notice dot", () -> shadowOf(notice.getDrawable()).getCreatedFromResId() == R.drawable.hall_btn_message_dot);
    }
}
