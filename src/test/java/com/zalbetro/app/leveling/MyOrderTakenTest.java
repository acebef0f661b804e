/*
 * Tests the taker's side of My orders and provides the static helpers that MyOrderPublishedTest
 * imports: finding a shown fragment, reading rows, header and footer of the list, reading and
 * clicking button bars, picking tabs, and loading the page a web intent opens. Tests put orders
 * into a state through taken(), which charges the bond and sets the taker and status in
 * server.store. They then open the MyOrder tab, wait for the list to load, and drive the list, its
 * row buttons and the detail screen. They check both the screens and the order's status in the
 * store. Returns from a web page are played by back(), which resumes the screen so its bar can
 * show the new state.
 */
package com.zalbetro.app.leveling;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.activity.LoginActivity;
import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.activity.MyTakeOrderDetailActivity;
import com.zalbetro.app.leveling.ui.activity.PairsRecommandActivity;
import com.zalbetro.app.leveling.ui.activity.WebViewActivity;
import com.zalbetro.app.leveling.ui.fragment.MyPublishOrderListFragment;
import com.zalbetro.app.leveling.ui.fragment.MyTakeOrderListFragment;
import com.zalbetro.app.leveling.ui.widget.XWebView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders, taken side: the list by tab, pairs, the detail screen and its state changes. */
public class MyOrderTakenTest extends AppTest {

    /** MainActivity with its MyOrder tab open. */
    static MainActivity openMyOrderTab() {
        // setup() runs the activity through its start, and then the tab is switched to MyOrder.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getTabHost().setCurrentTabByTag("MyOrder");
        // The fragment search skips fragments without a view, so this waits until the taken list
        // is actually laid out.
        waitFor("the MyOrder tab", () -> fragment(main, MyTakeOrderListFragment.class) != null);
        return main;
    }

    /** The shown fragment of that type: a tab, or a page of a tab. */
    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        return fragment(main.getSupportFragmentManager(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // The search is depth first through child fragment managers, and the first match wins;
        // null means no shown fragment of that type exists yet.
        for (Fragment fragment : manager.getFragments()) {
            // A fragment without a view is not shown, and its children are skipped along with it.
            if (fragment.getView() == null) {
                continue;
            }
            T found = type.isInstance(fragment) ? (T) fragment : fragment(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static ListView list(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    static int rows(ListView list) {
        // Before the first load there is no adapter, so the count is 0 instead of a null
        // dereference.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2; // header + footer
    }

    /** Row i as the list draws it. */
    static View row(ListView list, int i) {
        // Asking the adapter for a fresh view on each call means waits that call row() again see
        // data loaded since the previous call.
        return list.getAdapter().getView(i + 1, null, list);
    }

    /** The list's footer: the load-more hint and the no-data view. */
    static View footer(ListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    static List<String> buttons(View row, int layoutId) {
        List<String> names = new ArrayList<>();
        LinearLayout layout = row.findViewById(layoutId);
        // Every child is read as a TextView, in the order shown.
        for (int i = 0; i < layout.getChildCount(); i++) {
            names.add(((TextView) layout.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /** Clicks the button with that name in a row's or a detail screen's button bar. */
    static void clickButton(View root, int layoutId, String name) {
        LinearLayout layout = root.findViewById(layoutId);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (name.equals(((TextView) layout.getChildAt(i)).getText().toString())) {
                click(layout.getChildAt(i));
                return;
            }
        }
        // A missing button fails the test here instead of the click being silently skipped.
        throw new AssertionError("no button " + name);
    }

    static void selectTab(Fragment fragment, int tabLayoutId, int index) {
        ((TabLayout) fragment.getView().findViewById(tabLayoutId)).getTabAt(index).select();
    }

    /** A text on the latest dialog, null while another dialog (e.g. loading) is on top. */
    static String dialogText(int id) {
        TextView view = lastDialog() == null ? null : (TextView) lastDialog().findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** A confirm button of the latest dialog. */
    static void confirm(int id) {
        Dialog dialog = lastDialog();
        // lastDialog() must be the dialog holding that button; a loading dialog on top would give
        // a null view here.
        click(dialog.findViewById(id));
    }

    /** The page that the web screen this intent opens loads, as a browser gets it. */
    static String webPage(Intent intent) {
        // A new WebViewActivity is built from the intent, and loadedPage fetches what it loads, so
        // pages can be read and submitted without the real start.
        return loadedPage(Robolectric.buildActivity(WebViewActivity.class, intent).setup().get());
    }

    /** Back on the screen from a page it opened: Android resumes it. */
    static void back(Activity screen) {
        // Resuming the screen directly stands in for returning from the web page; the detail bar
        // then reloads its buttons.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    /** The order as taken by the user and paid for (bond), then put in the given state, as the server holds it. */
    Store.Order taken(Store.Order order, Store.User taker, int status) {
        // A taker who cannot cover the bond is first given 1000, so the negated bond below never
        // leaves it negative; a fresh user with balance 0 gets 1000 before paying.
        if (taker.balance.compareTo(order.bond) < 0) {
            server.store.addFund(taker, 10, new BigDecimal("1000"), "");
        }
        // Checking before each order keeps one taker solvent across many calls, as in the loop
        // over all 12 orders.
        server.store.addFund(taker, 140, order.bond.negate(), order.orderNo);
        order.taker = taker;
        order.status = status;
        return order;
    }

    private MyTakeOrderDetailActivity openDetail(MainActivity main, ListView list, int i) {
        // Position i + 1 skips the header, and the detail screen is recorded on main because the
        // list sits in its fragment.
        list.performItemClick(null, i + 1, 0);
        MyTakeOrderDetailActivity detail = next(main, MyTakeOrderDetailActivity.class);
        // The bar fills only after the detail request answers, so tests can read or click it as
        // soon as this returns.
        waitFor("the detail buttons", () -> bar(detail).getChildCount() > 0);
        return detail;
    }

    private static LinearLayout bar(MyTakeOrderDetailActivity detail) {
        return detail.findViewById(R.id.ll_my_take_order_bottom_container);
    }

    private static void clickButton(MyTakeOrderDetailActivity detail, String name) {
        clickButton(detail.getWindow().getDecorView(), R.id.ll_my_take_order_bottom_container, name);
    }

    private static List<String> barButtons(MyTakeOrderDetailActivity detail) {
        return buttons(detail.getWindow().getDecorView(), R.id.ll_my_take_order_bottom_container);
    }

    @Test
    public void takenListByTabPaged() {
        Store.User taker = loggedIn("13800000001");
        // The taker takes all 12 orders: the first is put awaiting check (70), the rest in
        // progress (60).
        for (Store.Order order : server.store.orders) {
            taken(order, taker, order == server.store.orders.get(0) ? 70 : 60);
        }
        MainActivity main = openMyOrderTab();
        MyTakeOrderListFragment fragment = fragment(main, MyTakeOrderListFragment.class);
        ListView list = list(fragment, R.id.xlv_my_take_order_list);
        // The first page holds 10 of the 12 orders.
        waitFor("page 1", () -> rows(list) == 10);

        // The last order in the store is the newest and appears as row 0.
        Store.Order newest = server.store.orders.get(11);
        View row = row(list, 0);
        assertEquals(newest.orderNo, text(row, R.id.tv_item_my_order_no));
        assertEquals("代练中", text(row, R.id.tv_item_my_order_status));
        assertEquals("飞车 段位代练", text(row, R.id.tv_item_my_take_order_title));
        assertEquals("¥95.00", text(row, R.id.tv_item_my_take_order_price));
        assertEquals("星辰工作室", text(row, R.id.tv_item_take_order_publish));
        // An in-progress order offers pairs and chat.
        assertEquals("[我要双排, 在线聊天]", buttons(row, R.id.ll_item_my_take_order_buttons_layout).toString());

        click(footer(list).findViewById(R.id.xlistview_footer_hint)); // 查看更多
        // The second page is appended to the first, so the count grows to 12.
        waitFor("page 2 appended", () -> rows(list) == 12);
        click(footer(list).findViewById(R.id.xlistview_footer_hint));
        waitFor("no page 3", () -> "没有更多了".equals(text(footer(list), R.id.xlistview_footer_hint)));
        assertEquals(12, rows(list));

        selectTab(fragment, R.id.tab_my_take_order, 3); // 待验收
        // Only orders.get(0) is at 70, so this tab shows one row.
        waitFor("the awaiting-check tab", () -> rows(list) == 1);
        assertEquals("待验收", text(row(list, 0), R.id.tv_item_my_order_status));
        selectTab(fragment, R.id.tab_my_take_order, 2); // 异常中: none
        waitFor("the empty exception tab", () -> rows(list) == 0);
        // An empty tab shows the no-data text in the footer.
        assertEquals("暂无数据", text(footer(list), R.id.xlistview_nodata_text));

        // Switching away and back must show the list again, not a blank fragment.
        main.getTabHost().setCurrentTabByTag("Home");
        main.getTabHost().setCurrentTabByTag("MyOrder");
        waitFor("the list shown again after a tab change",
                () -> fragment(main, MyTakeOrderListFragment.class).getView().findViewById(R.id.xlv_my_take_order_list).isShown());
    }

    @Test
    public void loggedOutShowsLoginEntryAndLoginLoadsBothLists() {
        // The order is taken by the seeded 13900000000 account while nobody is logged in, so the
        // tab shows child 0, the login entry.
        taken(server.store.orders.get(0), server.store.users.get("13900000000"), 60);
        MainActivity main = openMyOrderTab();
        MyTakeOrderListFragment fragment = fragment(main, MyTakeOrderListFragment.class);
        ViewSwitcher switcher = fragment.getView().findViewById(R.id.vs_my_take_order_switcher);
        assertEquals(0, switcher.getDisplayedChild());
        click(fragment.getView().findViewById(R.id.fancybtn_my_take_order_login));
        // Logging in from the tab loads both lists: one taken order, and the 10 that fill the
        // first page of the published list.
        AccountLoginTest.fill(next(main, LoginActivity.class), "13900000000", "123456");
        ListView published = list(fragment(main, MyPublishOrderListFragment.class), R.id.xlv_my_publish_order_list);
        waitFor("both lists", () -> rows(list(fragment, R.id.xlv_my_take_order_list)) == 1 && rows(published) == 10);
    }

    @Test
    public void pairsSettingAndClosing() {
        // Robolectric's spinner otherwise calls the listener on every setSelection, even an unchanged one,
        // which the pairs dialog's end spinner (it resets itself to 0) turns into an endless loop.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // clearProperty in finally keeps the real-spinner mode from leaking into other tests.
        try {
            pairs();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    private void pairs() {
        // orders.get(4) is the order used for the pairs dialog;
        // myPairsPageShowsSettingsAndRequests uses it too.
        Store.Order order = taken(server.store.orders.get(4), loggedIn("13800000001"), 60);
        MainActivity main = openMyOrderTab();
        MyTakeOrderListFragment fragment = fragment(main, MyTakeOrderListFragment.class);
        ListView list = list(fragment, R.id.xlv_my_take_order_list);
        waitFor("the row", () -> rows(list) == 1);

        // the dialog's fields are checked in TakeOrderPairsTest
        clickButton(row(list, 0), R.id.ll_item_my_take_order_buttons_layout, "我要双排");
        waitFor("the pairs dialog", () -> lastDialog() != null && lastDialog().findViewById(R.id.spinner_dialog_pairs_select_start) != null);
        ((Spinner) lastDialog().findViewById(R.id.spinner_dialog_pairs_select_start)).setSelection(3); // 段位-黄金
        confirm(R.id.fancybtn_dialog_pairs_confirm);
        waitFor("the pairs saved", () -> "设置双排成功".equals(lastToast()));
        // A successful save also opens the pairs recommendation screen.
        assertEquals(PairsRecommandActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The row refreshes asynchronously after the save, so the wait is for its new buttons.
        waitFor("the row's pairs buttons", () -> buttons(row(list, 0), R.id.ll_item_my_take_order_buttons_layout).contains("关闭双排"));
        assertEquals("[关闭双排, 我的双排, 在线聊天]", buttons(row(list, 0), R.id.ll_item_my_take_order_buttons_layout).toString());

        clickButton(row(list, 0), R.id.ll_item_my_take_order_buttons_layout, "关闭双排");
        confirm(R.id.fancybtn_dialog_pairs_close_confirm);
        waitFor("the pairs closed", () -> "关闭双排成功".equals(lastToast()));
        // Closing pairs resets ifDouble to "0" in the store.
        assertEquals("0", order.ifDouble);
        waitFor("the row's pairs button back", () -> buttons(row(list, 0), R.id.ll_item_my_take_order_buttons_layout).contains("我要双排"));

        // The chat button still works after the row has been redrawn twice.
        clickButton(row(list, 0), R.id.ll_item_my_take_order_buttons_layout, "在线聊天");
        assertEquals(server.base() + "view/dl/chat.html?orderId=" + order.id,
                shadowOf(main).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void finishFromDetailRefreshesTheList() {
        Store.Order order = taken(server.store.orders.get(0), loggedIn("13800000001"), 60);
        MainActivity main = openMyOrderTab();
        ListView list = list(fragment(main, MyTakeOrderListFragment.class), R.id.xlv_my_take_order_list);
        waitFor("the row", () -> rows(list) == 1);

        MyTakeOrderDetailActivity detail = openDetail(main, list, 0);
        // The button set for an in-progress order.
        assertEquals("[提交完成, 上传截图, 提交异常, 协商结算/退单, 协商/申诉历史, 我要申诉]", barButtons(detail).toString());
        XWebView web = detail.findViewById(R.id.xwv_my_take_order_detail);
        // The detail page's URL carries the order id and appType=3.
        assertEquals(server.base() + "view/dl/order_detail.html?orderId=" + order.id + "&appType=3", shadowOf(web).getLastLoadedUrl());
        // get() fetches the same URL directly, so the page's text can be checked.
        String page = get(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("<p>状态：代练中</p>") && page.contains("<p>号主：星辰工作室</p><p>打手：13800000001</p>"));

        clickButton(detail, "提交完成");
        waitFor("the submitted dialog", () -> "已提交完成，等待号主验收".equals(dialogText(R.id.text_tip1_dialog)));
        // The store is already at 70, but the row keeps the old status until the dialog is
        // confirmed.
        assertEquals(70, order.status);
        assertEquals("代练中", text(row(list, 0), R.id.tv_item_my_order_status));

        // Confirming the dialog finishes the detail, and a bus event then reloads the list.
        confirm(R.id.fancybtn_dialog_my_take_order_success);
        assertTrue(detail.isFinishing());
        waitFor("the list refreshed through the bus", () -> "待验收".equals(text(row(list, 0), R.id.tv_item_my_order_status)));
    }

    @Test
    public void cancelFinishAndCancelException() {
        Store.Order order = taken(server.store.orders.get(0), loggedIn("13800000001"), 70);
        MainActivity main = openMyOrderTab();
        ListView list = list(fragment(main, MyTakeOrderListFragment.class), R.id.xlv_my_take_order_list);
        waitFor("the row", () -> rows(list) == 1);

        MyTakeOrderDetailActivity detail = openDetail(main, list, 0);
        // An order awaiting check only offers to cancel that, plus its history.
        assertEquals("[取消验收, 协商/申诉历史]", barButtons(detail).toString());
        clickButton(detail, "取消验收");
        confirm(R.id.fancybtn_dialog_cancel_finish_order_confirm);
        // Cancelling is asynchronous, and the detail finishes once the server has answered.
        waitFor("the detail closed", detail::isFinishing);
        assertEquals(60, order.status);
        waitFor("the list refreshed", () -> "代练中".equals(text(row(list, 0), R.id.tv_item_my_order_status)));

        MyTakeOrderDetailActivity again = openDetail(main, list, 0);
        clickButton(again, "提交异常");
        // The exception is filed through its web page; back() then stands in for returning to the
        // detail.
        submit(webPage(shadowOf(again).getNextStartedActivity()), "reason", "账号被封");
        back(again);
        waitFor("the exception's buttons", () -> barButtons(again).contains("取消异常"));
        assertEquals("[取消异常, 协商/申诉历史, 我要申诉]", barButtons(again).toString());
        clickButton(again, "取消异常");
        confirm(R.id.fancybtn_dialog_cancel_exception_order_confirm);
        waitFor("the detail closed", again::isFinishing);
        // Cancelling the exception puts the order back to 60.
        assertEquals(60, order.status);
    }

    @Test
    public void appealChecksTheNegotiation() {
        Store.Order order = taken(server.store.orders.get(0), loggedIn("13800000001"), 60);
        MainActivity main = openMyOrderTab();
        ListView list = list(fragment(main, MyTakeOrderListFragment.class), R.id.xlv_my_take_order_list);
        waitFor("the row", () -> rows(list) == 1);
        MyTakeOrderDetailActivity detail = openDetail(main, list, 0);

        clickButton(detail, "我要申诉");
        // An appeal needs a negotiation first.
        waitFor("the no-negotiation tip", () -> "还未协商，不能申诉".equals(dialogText(R.id.tv_appeal_tip)));

        clickButton(detail, "协商结算/退单");
        String consult = webPage(shadowOf(detail).getNextStartedActivity());
        assertTrue(submit(consult, "money", "60.01").contains("请输入正确的金额")); // above the price
        // The price of order 0 is 60.00: 40 goes to the taker and 60 − 40 = 20 goes back to the
        // publisher, as the result text shows.
        submit(consult, "money", "40", "reason", "只打到铂金");
        back(detail);
        // back() makes the detail reload, after which its bar gains the negotiation result button.
        waitFor("the negotiation's result", () -> barButtons(detail).contains("查看协商结果"));
        clickButton(detail, "查看协商结果");
        assertTrue(webPage(shadowOf(detail).getNextStartedActivity()).contains("打手发起协商：结算给打手40.00元，退还号主20.00元，理由：只打到铂金"));
        clickButton(detail, "我要申诉");
        // Right after a negotiation, the appeal has to wait 30 minutes.
        waitFor("the wait tip", () -> "30分钟后可发起申诉".equals(dialogText(R.id.tv_appeal_tip)));

        // Moving consultTime 31 minutes back passes the wait without sleeping.
        order.consultTime = System.currentTimeMillis() - 31 * 60000;
        clickButton(detail, "我要申诉");
        // The intent is peeked first so it is still queued for the two checks that follow.
        waitFor("the appeal page", () -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(WebViewActivity.class.getName(), shadowOf(detail).peekNextStartedActivity().getComponent().getClassName());
        assertEquals(server.base() + "view/dl/appeal.html?orderId=" + order.id + "&type=gzs", shadowOf(detail).getNextStartedActivity().getStringExtra("URL"));

        // A settled order cannot be appealed at all.
        order.status = 90;
        clickButton(detail, "我要申诉");
        waitFor("the state tip", () -> "状态异常，不能申诉".equals(dialogText(R.id.tv_appeal_tip)));
    }

    @Test
    public void finishTwiceAndExpiredSession() {
        Store.Order order = taken(server.store.orders.get(0), loggedIn("13800000001"), 60);
        MainActivity main = openMyOrderTab();
        ListView list = list(fragment(main, MyTakeOrderListFragment.class), R.id.xlv_my_take_order_list);
        waitFor("the row", () -> rows(list) == 1);
        MyTakeOrderDetailActivity detail = openDetail(main, list, 0);

        clickButton(detail, "提交完成");
        // Waiting on the store rather than a toast is enough, because the state change is what the
        // second click has to meet.
        waitFor("the first finish", () -> order.status == 70);
        // The dialog is dismissed instead of confirmed, because confirming would finish the detail
        // screen needed for the second attempt.
        lastDialog().dismiss();
        clickButton(detail, "提交完成");
        // A second finish on an order already at 70 is refused.
        waitFor("the second finish refused", () -> "订单状态已变更，请刷新".equals(lastToast()));
        assertEquals(70, order.status);

        server.store.tokens.clear(); // the session ends on the server
        // With the token gone, the request fails before any change is made to the order.
        clickButton(detail, "提交完成");
        waitFor("the expired session", () -> "登录已失效，请重新登录".equals(lastToast()));
        assertEquals(70, order.status);
        // The expired session is also cleared from the app's prefs.
        assertTrue(UserPrefs.getSession() == null || UserPrefs.getSession().isEmpty());
    }

    @Test
    public void screenshotUploadedThroughItsPage() {
        // The picture chooser runs only with storage permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        taken(server.store.orders.get(0), loggedIn("13800000001"), 60);
        MainActivity main = openMyOrderTab();
        ListView list = list(fragment(main, MyTakeOrderListFragment.class), R.id.xlv_my_take_order_list);
        waitFor("the row", () -> rows(list) == 1);
        MyTakeOrderDetailActivity detail = openDetail(main, list, 0);

        clickButton(detail, "上传截图");
        WebViewActivity web = next(detail, WebViewActivity.class);
        XWebView page = web.findViewById(R.id.wv_common_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        // Before any upload, the page says it has no screenshots.
        assertTrue(get(url).contains("暂无截图"));
        // chooseImageArgs reads the arguments from the page for the picture chooser to use.
        AccountWebViewTest.choosePicture(web, page, chooseImageArgs(get(url)));
        waitFor("the upload", () -> "上传图片成功".equals(lastToast()));
        // The page then shows the uploaded image by its stored URL.
        assertTrue(get(url).contains("<img src=\"" + server.store.images.get(0).url + "\">"));
    }

    @Test
    public void myPairsPageShowsSettingsAndRequests() {
        Store.Order order = taken(server.store.orders.get(4), loggedIn("13800000001"), 60);
        order.ifDouble = "1"; // as the pairs dialog leaves it: 段位-黄金 2 to 段位-钻石 4
        order.doubleStartType = "3";
        order.doubleEndType = "5";
        order.doubleStartScore = "2";
        order.doubleEndScore = "4";
        // Another user's order, taken by a second account, so that a pairs request from it can be
        // listed.
        Store.Order other = taken(server.store.orders.get(3), server.store.addUser("13800000002", ""), 60);
        server.store.doubleRequests.add(new Store.Order[]{other, order}); // as applyDouble leaves it
        MainActivity main = openMyOrderTab();
        ListView list = list(fragment(main, MyTakeOrderListFragment.class), R.id.xlv_my_take_order_list);
        waitFor("the row", () -> rows(list) == 1);

        clickButton(row(list, 0), R.id.ll_item_my_take_order_buttons_layout, "我的双排");
        String page = webPage(shadowOf(main).getNextStartedActivity());
        // The page shows both the pairs settings saved above and the request from the other order.
        assertTrue(page, page.contains("<p>双排内容：段位-黄金 2 → 段位-钻石 4</p><p>收到双排申请：" + other.orderNo + " 打手13800000002</p>"));
    }
}
