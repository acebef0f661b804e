/*
 * Exercises the publisher's side of My orders against the seeded store. Tests change orders and
 * funds directly in server.store, as takeBy does, before or while the screens are open. They then
 * check what the list, the row buttons, the detail bar, the toasts and the store show. openList()
 * sets the main and list fields that openDetail and the waits read, so each test calls it before
 * touching the list. Shared list, button and dialog helpers come statically from MyOrderTakenTest.
 */
package com.zalbetro.app.leveling;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.activity.MyPublishOrderDetailActivity;
import com.zalbetro.app.leveling.ui.activity.WebViewActivity;
import com.zalbetro.app.leveling.ui.fragment.MyPublishOrderListFragment;

import org.junit.Test;

import java.math.BigDecimal;

import server.Store;

import static com.zalbetro.app.leveling.MyOrderTakenTest.buttons;
import static com.zalbetro.app.leveling.MyOrderTakenTest.clickButton;
import static com.zalbetro.app.leveling.MyOrderTakenTest.confirm;
import static com.zalbetro.app.leveling.MyOrderTakenTest.footer;
import static com.zalbetro.app.leveling.MyOrderTakenTest.fragment;
import static com.zalbetro.app.leveling.MyOrderTakenTest.list;
import static com.zalbetro.app.leveling.MyOrderTakenTest.openMyOrderTab;
import static com.zalbetro.app.leveling.MyOrderTakenTest.row;
import static com.zalbetro.app.leveling.MyOrderTakenTest.rows;
import static com.zalbetro.app.leveling.MyOrderTakenTest.selectTab;
import static com.zalbetro.app.leveling.MyOrderTakenTest.webPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders, published side: the list by tab, its row buttons, delete, the detail screen and acceptance. */
public class MyOrderPublishedTest extends AppTest {

    private static final String PUBLISHER = "13900000000"; // seeded with 12 published orders

    /**
     * Both fields are set by openList and stay null until it runs.
     */
    private MainActivity main;
    private ListView list;

    /**
     * The published list is a fragment nested in the MyOrder tab, so it is found by type rather
     * than by id.
     */
    private MyPublishOrderListFragment openList() {
        main = openMyOrderTab();
        MyPublishOrderListFragment fragment = fragment(main, MyPublishOrderListFragment.class);
        list = list(fragment, R.id.xlv_my_publish_order_list);
        return fragment;
    }

    private Store.Order order(int i) {
        // Indexes follow the store's list order, and the list shows the highest index first: row 0
        // is order(11) in every test here.
        return server.store.orders.get(i);
    }

    /** As TakeOrderApi leaves an order it took: taker set, bond paid, in progress. */
    private Store.User takeBy(Store.Order order, String phone) {
        // The taker never logs in here, so it gets an empty password.
        Store.User taker = server.store.addUser(phone, "");
        // A 500 recharge followed by the negated bond leaves the taker's balance at 500 − bond,
        // the same state the take request would leave.
        server.store.addFund(taker, 10, new BigDecimal("500"), "");
        server.store.addFund(taker, 140, order.bond.negate(), order.orderNo);
        order.taker = taker;
        // Status 60 is what the rows render as in progress.
        order.status = 60;
        return taker;
    }

    private static void clickRowButton(View row, String name) {
        clickButton(row, R.id.ll_item_my_publish_order_buttons_layout, name);
    }

    private static String status(View row) {
        return text(row, R.id.tv_item_my_publish_order_status);
    }

    private MyPublishOrderDetailActivity openDetail(int i) {
        // Position i + 1 skips the list header, and the detail screen is recorded as started by
        // main because the list lives in one of main's fragments.
        list.performItemClick(null, i + 1, 0);
        MyPublishOrderDetailActivity detail = next(main, MyPublishOrderDetailActivity.class);
        LinearLayout bar = detail.findViewById(R.id.ll_my_publish_order_bottom_container);
        // The bottom bar is filled only after the detail request answers, so callers can click its
        // buttons as soon as this returns.
        waitFor("the detail buttons", () -> bar.getChildCount() > 0);
        return detail;
    }

    private static void clickBar(MyPublishOrderDetailActivity detail, String name) {
        clickButton(detail.getWindow().getDecorView(), R.id.ll_my_publish_order_bottom_container, name);
    }

    @Test
    public void publishedListByTabWithRowButtons() {
        Store.User publisher = loggedIn(PUBLISHER);
        takeBy(order(10), "13800000002");
        // A nickname, when set, replaces the phone in the row's role text.
        takeBy(order(11), "13800000003").nickName = "快枪手";
        // Order 11 is moved on to 90, which the row shows as settled, with only the resend button.
        order(11).status = 90;
        MyPublishOrderListFragment fragment = openList();
        // The store's 12 orders fill one page of 10, with 2 left for a second page.
        waitFor("page 1", () -> rows(list) == 10);
        assertEquals("已结算", status(row(list, 0)));
        assertEquals("打手: 快枪手", text(row(list, 0), R.id.tv_item_publish_order_role));
        assertEquals("[一键重发]", buttons(row(list, 0), R.id.ll_item_my_publish_order_buttons_layout).toString());
        assertEquals("代练中", status(row(list, 1)));
        assertEquals("[在线聊天]", buttons(row(list, 1), R.id.ll_item_my_publish_order_buttons_layout).toString());
        assertEquals("发布中", status(row(list, 2)));
        assertEquals("等待接单", text(row(list, 2), R.id.tv_item_publish_order_role));

        // getNextStartedActivity removes the intent it returns, so each button's intent is read
        // right after its click.
        clickRowButton(row(list, 0), "一键重发");
        Intent resend = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), resend.getComponent().getClassName());
        assertEquals("一键重发", resend.getStringExtra("title"));
        assertEquals(server.base() + "view/dl/resend.html?orderId=" + order(11).id, resend.getStringExtra("URL"));
        clickRowButton(row(list, 1), "在线聊天");
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(server.base() + "view/dl/chat.html?orderId=" + order(10).id, chat.getStringExtra("URL"));
        // Order 10's taker has no nickname, so the chat page names it by phone.
        assertTrue(webPage(chat).contains("<p>号主：星辰工作室</p><p>打手：13800000002</p>"));

        // Two of the 12 orders are taken, which leaves 10 untaken orders, one full page.
        selectTab(fragment, R.id.tab_my_publish_order, 1); // 发布中: exactly one page
        waitFor("the published tab", () -> rows(list) == 10 && "发布中".equals(status(row(list, 0))));
        assertEquals("[编辑, 删除]", buttons(row(list, 0), R.id.ll_item_my_publish_order_buttons_layout).toString());
        clickRowButton(row(list, 0), "编辑");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals("编辑", web.getStringExtra("title"));
        assertEquals(server.base() + "view/dl/edit.html?orderId=" + order(9).id, web.getStringExtra("URL"));
        // Asking for more on the untaken tab finds nothing after those 10.
        click(footer(list).findViewById(R.id.xlistview_footer_hint));
        waitFor("no page 2", () -> "没有更多了".equals(text(footer(list), R.id.xlistview_footer_hint)));
        // The edit form changes the title in the store only; the row keeps the old title until the
        // list is refreshed.
        submit(webPage(web), "title", "铂金到钻石 急速上分");
        fragment.onRefresh(); // pulled down
        waitFor("the edited title", () -> "铂金到钻石 急速上分".equals(text(row(list, 0), R.id.tv_item_my_publish_order_title)));

        // Only order 10 is still in progress, because order 11 has moved on to 90.
        selectTab(fragment, R.id.tab_my_publish_order, 2); // 代练中
        waitFor("the in-progress tab", () -> rows(list) == 1);
        assertEquals(order(10).orderNo, text(row(list, 0), R.id.tv_item_my_publish_order_no));

        // The resend is paid from the balance: 100 − 95.00 (the price of order 11) leaves 5.00.
        server.store.addFund(publisher, 10, new BigDecimal("100"), "");
        assertTrue(submit(webPage(resend)).contains("<p>余额：5.00元</p>"));
        selectTab(fragment, R.id.tab_my_publish_order, 1);
        // The resend adds a new order at index 12, which the untaken tab shows first, carrying the
        // title of order 11.
        waitFor("the resent order", () -> rows(list) == 10 && order(12).orderNo.equals(text(row(list, 0), R.id.tv_item_my_publish_order_no)));
        assertEquals(order(11).title, text(row(list, 0), R.id.tv_item_my_publish_order_title));
    }

    @Test
    public void deleteAnUntakenOrderRefundsIt() {
        Store.User publisher = loggedIn(PUBLISHER);
        Store.Order paid = order(11); // paid for when published
        // The publisher pays the price of the order after a 200 recharge, so the refund is seen as
        // the balance returning to 200.00.
        server.store.addFund(publisher, 10, new BigDecimal("200"), "");
        server.store.addFund(publisher, 160, paid.price.negate(), paid.orderNo);
        openList();
        waitFor("page 1", () -> rows(list) == 10);
        assertEquals(paid.orderNo, text(row(list, 0), R.id.tv_item_my_publish_order_no));

        // Row 0 is order(11), which is untaken, so its bar holds the delete button.
        clickRowButton(row(list, 0), "删除");
        confirm(R.id.fancybtn_dialog_delete_publish_confirm);
        waitFor("the deletion", () -> "订单已删除".equals(lastToast()));
        // The order leaves the store, the price is refunded, and the newest fund record carries
        // the refund's trade type.
        assertFalse(server.store.orders.contains(paid));
        assertEquals("200.00", publisher.balance.setScale(2).toPlainString());
        assertEquals(170, publisher.funds.get(0).tradeTypeId);
        // The list reloads after the delete, so the wait is for row 0 to move on from the deleted
        // order before checking which one took its place.
        waitFor("the list reloaded", () -> !paid.orderNo.equals(text(row(list, 0), R.id.tv_item_my_publish_order_no)));
        assertEquals(order(10).orderNo, text(row(list, 0), R.id.tv_item_my_publish_order_no));
    }

    @Test
    public void deleteATakenOrderIsRefused() {
        Store.User publisher = loggedIn(PUBLISHER);
        openList();
        waitFor("page 1", () -> rows(list) == 10);
        Store.Order order = order(11);
        // The store changes behind the list, so the row still offers delete while the server now
        // refuses it.
        takeBy(order, "13800000002"); // taken while the list still shows it as published

        clickRowButton(row(list, 0), "删除");
        confirm(R.id.fancybtn_dialog_delete_publish_confirm);
        waitFor("the refusal", () -> "订单已被接手，不能删除".equals(lastToast()));
        assertTrue(server.store.orders.contains(order));
        assertEquals(60, order.status);
        // The refusal makes the list reload, and the row then shows the order as in progress.
        waitFor("the list reloaded (6032)", () -> "代练中".equals(status(row(list, 0))));
        // No refund record is written when the delete is refused.
        assertEquals(0, publisher.funds.size());
    }

    @Test
    public void acceptCreditsTheTaker() {
        loggedIn(PUBLISHER);
        Store.Order order = order(11); // 飞车 段位代练, 95.00, bond 19
        Store.User taker = takeBy(order, "13800000002");
        // Status 70 is the state that the awaiting-check tab lists.
        order.status = 70;
        MyPublishOrderListFragment fragment = openList();
        waitFor("page 1", () -> rows(list) == 10); // before the tab, so that its reply comes last
        selectTab(fragment, R.id.tab_my_publish_order, 3); // 待验收
        waitFor("the awaiting-check tab", () -> rows(list) == 1);

        MyPublishOrderDetailActivity detail = openDetail(0);
        assertEquals("[验收完成, 代练截图, 协商结算/退单, 协商/申诉历史, 我要申诉]",
                buttons(detail.getWindow().getDecorView(), R.id.ll_my_publish_order_bottom_container).toString());
        clickBar(detail, "验收完成");
        Dialog dialog = lastDialog();
        // The confirm text quotes the order's price.
        assertEquals("验收完成将给打手支付95.00元代练费", text(dialog.getWindow().getDecorView(), R.id.content));
        click(dialog.findViewById(R.id.submit));
        waitFor("the acceptance", () -> "验收成功，已向打手支付95.00元代练费".equals(lastToast()));
        // A successful acceptance closes the detail screen.
        assertTrue(detail.isFinishing());
        // 90 is the settled state the rows show after acceptance.
        assertEquals(90, order.status);
        assertEquals("595.00", taker.balance.setScale(2).toPlainString()); // 500 - 19 bond + 95 + 19 back
        assertEquals(145, taker.funds.get(0).tradeTypeId);
        assertEquals(180, taker.funds.get(1).tradeTypeId);
        assertEquals(order.orderNo, taker.funds.get(1).orderNo);
        // Once the order is settled, the awaiting-check tab has no rows, so the list's empty text
        // appears.
        waitFor("the list refreshed through the bus", () -> rows(list) == 0);
        assertEquals("暂无数据", text(footer(list), R.id.xlistview_nodata_text));
    }

    @Test
    public void acceptByAnotherUserAndAppeal() {
        loggedIn(PUBLISHER);
        Store.Order order = order(11);
        Store.User taker = takeBy(order, "13800000002");
        order.status = 70;
        // A negotiation 40 minutes old is past the 30-minute wait that MyOrderTakenTest shows, so
        // the bar offers the negotiation result and the appeal goes through.
        order.consultTime = System.currentTimeMillis() - 40 * 60000;
        openList();
        waitFor("page 1", () -> rows(list) == 10);
        MyPublishOrderDetailActivity detail = openDetail(0);
        assertTrue(buttons(detail.getWindow().getDecorView(), R.id.ll_my_publish_order_bottom_container).contains("查看协商结果"));

        clickBar(detail, "我要申诉");
        waitFor("the appeal page", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals("我要申诉", web.getStringExtra("title"));
        // The publisher's appeal URL carries type=wj, while the taker's in MyOrderTakenTest
        // carries type=gzs.
        assertEquals(server.base() + "view/dl/appeal.html?orderId=" + order.id + "&type=wj", web.getStringExtra("URL"));
        assertTrue(submit(webPage(web), "reason", "打手未按时完成").contains("申诉已提交"));
        clickBar(detail, "协商/申诉历史");
        // The history page lists the publisher's appeal with the reason just submitted.
        assertTrue(webPage(shadowOf(detail).getNextStartedActivity()).contains("号主申诉：打手未按时完成"));

        // A different account logs in while this detail screen is still open.
        loggedIn("13800000009"); // another account logs in on this device, the screen still open
        clickBar(detail, "验收完成");
        click(lastDialog().findViewById(R.id.submit));
        // The acceptance is refused for the new account, and the order stays at 70.
        waitFor("the refusal", () -> "订单不存在".equals(lastToast()));
        assertEquals(70, order.status);
        assertEquals(2, taker.funds.size()); // the recharge and the bond: nothing credited
    }
}
