/*
 * Runs the publish tab end to end. SplashActivity starts with the privacy policy confirmed and
 * storage granted, and leads to MainActivity, whose Publish tab (KingRankingFragment) prices a
 * leveling job from the server and rank pickers. The test then follows the WebViewActivity intent
 * that "next" starts and submits that page's form twice, first short of balance and then after a
 * deposit. Finally it finds the new order in the store and in the order hall's normal list. pick
 * is the shared step for SelectorDialog's two wheels.
 */
package com.zalbetro.app.leveling;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.activity.SplashActivity;
import com.zalbetro.app.leveling.ui.activity.WebViewActivity;
import com.zalbetro.app.leveling.ui.fragment.KingRankingFragment;
import com.zalbetro.app.leveling.ui.fragment.TakeOrderNormalFragment;
import com.zalbetro.app.leveling.ui.widget.SelectorDialog;
import com.zalbetro.app.leveling.ui.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TakeOrderPublishTest extends TakeOrderTestSupport {

    /** Picks a row on each wheel of the selector the field opens, and confirms. */
    private static void pick(View field, int one, int two) {
        click(field);
        Dialog dialog = lastDialog();
        // A field that opens no selector fails here, before any row is tapped.
        assertTrue(dialog instanceof SelectorDialog);
        clickRow((ListView) dialog.findViewById(R.id.wv_one), one);
        clickRow((ListView) dialog.findViewById(R.id.wv_two), two);
        // The selection takes effect only on the confirm button, not on the row taps.
        click(dialog.findViewById(R.id.tv_dialog_confit));
    }

    @Test
    public void publishTabPricesTheRanksFromTheStartsPickerData() {
        Store.User user = loggedIn("13800000005");
        // the start (privacy policy confirmed before, permission granted) writes the picker data file
        UserPrefs.setPravicyPolicyConfirm(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = next(splash, MainActivity.class);
        View publish = tab(main, "Publish", KingRankingFragment.class).getView();
        assertEquals(1, ((ViewSwitcher) publish.findViewById(R.id.vs_king_ranking)).getDisplayedChild());

        // Rows are zero-based: row 1 on the first wheel and row 2 on the second give "苹果微信区 3区".
        pick(publish.findViewById(R.id.edit_qufu), 1, 2);
        assertEquals("苹果微信区 3区", text(publish, R.id.edit_qufu));
        // Rows 2 and 2 give "黄金 2星".
        pick(publish.findViewById(R.id.edit_current_duanwei), 2, 2);
        assertEquals("黄金 2星", text(publish, R.id.edit_current_duanwei));
        pick(publish.findViewById(R.id.edit_target_duanwei), 0, 0);
        assertEquals("目标段位必须高于当前段位", lastToast());
        // The refused target is not written into the field.
        assertEquals("", text(publish, R.id.edit_target_duanwei));
        pick(publish.findViewById(R.id.edit_target_duanwei), 4, 0);
        // Rows 4 and 0 give "钻石 1星", which is above the current rank, so it is kept.
        assertEquals("钻石 1星", text(publish, R.id.edit_target_duanwei));
        // 11 stars: 3 × 8 + 6 × 10 + 2 × 12 yuan
        waitFor("price", () -> publish.findViewById(R.id.ly_fadan_result).getVisibility() == View.VISIBLE);
        assertEquals("108.00", text(publish, R.id.tv_fadan_cost));
        assertEquals("16", text(publish, R.id.tv_fadan_time));
        // The efficiency fee is 10% of 108.00 (10.80), and the safety fee, checked next, is 20%
        // (21.60).
        assertEquals("10.80", text(publish, R.id.tv_fadan_workpiece));
        assertEquals("21.60", text(publish, R.id.tv_fadan_safety));

        click(publish.findViewById(R.id.btn_next));
        // An empty inscription level blocks "next" with a toast, and no page starts.
        assertEquals("铭文等级不能为空", lastToast());
        ((EditText) publish.findViewById(R.id.edit_mingwen)).setText("80");
        click(publish.findViewById(R.id.btn_next));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("发布订单", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("URL").startsWith("https://leveling-api.example:8319/view/dl/dl_fd.html?"));
        // The URL carries the on-screen figures together with the picked area codes, the
        // inscription level and the current and target star counts.
        assertTrue(page.getStringExtra("URL"), page.getStringExtra("URL").contains("&orderSumFee=108.00&dlHour=16&safePromiseFee=21.60"
                + "&efficiencyPromiseFee=10.80&fdCgAreaA=2&fdCgAreaS=203&mw=80&nowStar=2&targetStar=1"));

        // the page publishes the values for the user: refused on a short balance, then paid from it
        String form = MyOrderTakenTest.webPage(page);
        assertTrue(form, form.contains("<p>区服：苹果微信区 3区</p><p>当前段位：黄金 2星</p><p>目标段位：钻石 1星</p><p>代练费：108.00元</p>"));
        // The user's balance is still zero here, so the page refuses the 108.00 fee.
        assertTrue(submit(form).contains("余额不足"));
        // A 200 deposit covers the fee.
        server.store.addFund(user, 10, new BigDecimal("200"), "CZ1");
        assertTrue(submit(form).contains("<h3>发单成功</h3>"));
        Store.Order order = server.store.orders.get(server.store.orders.size() - 1);
        // The order's bond, 32.40, is the sum of the two promise fees: 10.80 + 21.60.
        assertEquals("王者农药/微信区/3服 108.00 32.40 16 80", order.gameInfo() + " " + order.price + " " + order.bond + " "
                + order.hours + " " + order.inscription);
        // 200 − 108 leaves 92.00, and only the fee is taken, not the bond. The newest fund record,
        // type 160, carries the new order's number.
        assertEquals("92.00 160 " + order.orderNo, user.balance + " " + user.funds.get(0).tradeTypeId + " " + user.funds.get(0).orderNo);
        XListView hall = hallPage(main, 0, TakeOrderNormalFragment.class).getView().findViewById(R.id.xlv_normal_take_order_list);
        // The hall titles a published order as "current rank到target rank".
        waitFor("the order in the hall", () -> column(hall, R.id.tv_item_common_title).contains("黄金 2星到钻石 1星"));
    }
}
