/*
 * Exercises the order detail screen opened from the first home row: the web page built from the
 * store's order, copying the order number, the hero record page, sharing by copy with the share
 * recorded on the server, and the submit rule dialog shown until it is turned off. openDetail sets
 * the detail field that the clipboard helper and the assertions read, so each test calls it before
 * touching the screen.
 */
package com.zalbetro.app.leveling;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalbetro.app.leveling.ui.activity.LoginActivity;
import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.activity.SubmitTakeOrderActivity;
import com.zalbetro.app.leveling.ui.activity.TakeOrderDetailActivity;
import com.zalbetro.app.leveling.ui.activity.WebViewActivity;
import com.zalbetro.app.leveling.ui.fragment.HomeFragment;
import com.zalbetro.app.leveling.ui.widget.NestedListView;
import com.zalbetro.app.leveling.ui.widget.ShareDialog;

import org.junit.Test;

import server.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TakeOrderDetailTest extends TakeOrderTestSupport {

    private TakeOrderDetailActivity detail;

    /** Opens the first order of the home list, as a tap on it does, and waits for its page. */
    private Store.Order openDetail() {
        MainActivity main = main();
        NestedListView list = tab(main, "Home", HomeFragment.class).getView().findViewById(R.id.lv_home_order_list);
        // The home list fills asynchronously, so the tap waits for at least one row.
        waitFor("home orders", () -> list.getAdapter().getCount() > 0);
        clickRow(list, 0);
        detail = next(main, TakeOrderDetailActivity.class);
        // Row 0 has to be the store's first order; the loaded URL check below confirms it by the
        // order's id.
        Store.Order order = server.store.orders.get(0);
        WebView page = detail.findViewById(R.id.xwv_take_order_detail);
        // The page counts as ready once the web view's last loaded URL is the server's detail page
        // for this order's id.
        waitFor("detail page", () -> (server.base() + "view/takeOrderDetail.html?takeOrderId=" + order.id)
                .equals(shadowOf(page).getLastLoadedUrl()));
        return order;
    }

    private String clipboard() {
        // Reads the text of the first item of the primary clip, the last text the app copied.
        return ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void detailCopiesSharesAndShowsHeroRecord() {
        Store.User user = loggedIn("13800000001");
        Store.Order order = openDetail();
        // The loaded URL is fetched again from the server so that the rendered HTML can be checked
        // field by field against the order.
        assertTrue(get(shadowOf((WebView) detail.findViewById(R.id.xwv_take_order_detail)).getLastLoadedUrl()).contains(
                "<h3>青铜到黄金 快速上分</h3><p>订单号：" + order.orderNo + "</p><p>游戏/区服：王者农药/QQ区/1服</p><p>代练费：60.00元</p>"
                        + "<p>保证金/时限：12.00元/15小时</p><p>段位：青铜→黄金</p><p>发单人：星辰工作室</p><p>状态：可接单</p>"));
        click(detail.findViewById(R.id.tv_take_order_detail_copy));
        assertEquals("单号已复制", lastToast());
        assertEquals(order.orderNo, clipboard());

        // a QQ-area order shows its hero record page
        click(detail.findViewById(R.id.tv_take_order_detail_hero));
        WebViewActivity hero = next(detail, WebViewActivity.class);
        assertEquals(server.base() + "view/heroRecord.html?takeOrderId=" + order.id, hero.getIntent().getStringExtra("URL"));
        assertEquals("英雄铭文详情", hero.getIntent().getStringExtra("title"));
        assertTrue(get(hero.getIntent().getStringExtra("URL")).contains("<p>段位：青铜→黄金</p><p>铭文等级：未填写</p>"));

        // share by copying: the share text goes to the clipboard and the share is recorded
        waitFor("share info", () -> {
            click(detail.findViewById(R.id.im_take_order_detail_share));
            return lastDialog() instanceof ShareDialog;
        });
        Dialog share = lastDialog();
        click(share.findViewById(R.id.layout_copy));
        // Copy opens a second dialog showing the share text; its paste button does the actual
        // copying.
        assertNotSame(share, lastDialog());
        assertTrue(((TextView) lastDialog().findViewById(R.id.tv_centent)).getText().toString().contains("订单标题：" + order.title));
        click(lastDialog().findViewById(R.id.tv_paste));
        assertEquals("订单信息已复制", lastToast());
        assertTrue(clipboard().startsWith(order.gameInfo() + "\n" + order.orderNo + "\n订单标题：" + order.title));
        assertTrue(clipboard().endsWith(server.base() + "view/download.html"));
        // The share record reaches the server asynchronously, so the store is polled until exactly
        // one record exists.
        waitFor("share record", () -> server.store.shareRecords.size() == 1);
        assertArrayEquals(new String[]{order.orderNo, "2", user.account}, server.store.shareRecords.get(0));
    }

    @Test
    public void submitShowsTheRuleDialogUntilItIsTurnedOff() {
        openDetail();
        // While logged out, submit only shows a toast and opens the login screen.
        click(detail.findViewById(R.id.tv_take_order_detail_submit));
        assertEquals("请先登录", lastToast());
        next(detail, LoginActivity.class);

        loggedIn("13800000001");
        click(detail.findViewById(R.id.tv_take_order_detail_submit));
        Dialog rule = lastDialog();
        // Turning the rule off also proceeds to the submit screen, carrying this order's id and a
        // password flag of "0".
        click(rule.findViewById(R.id.fancy_btn_show_take_order_rule_no_recommand));
        SubmitTakeOrderActivity submit = next(detail, SubmitTakeOrderActivity.class);
        assertEquals(server.store.orders.get(0).id, submit.getIntent().getStringExtra("takeOrderId"));
        assertEquals("0", submit.getIntent().getStringExtra("orderPasswordFlag"));
        click(detail.findViewById(R.id.tv_take_order_detail_submit));
        // The latest dialog is still the same object, so no new rule dialog was shown and submit
        // went straight on.
        assertTrue(rule == lastDialog());
        next(detail, SubmitTakeOrderActivity.class);
    }
}
