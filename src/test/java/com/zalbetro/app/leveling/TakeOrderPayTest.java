/*
 * Covers taking an order and paying its bond, from the detail screen through
 * SubmitTakeOrderActivity to PayTakeOrderActivity, against the fake server's store. Each test
 * first calls taker to create and log in a user and to choose store order 1. submitScreen and
 * submit then walk the screens, and payByBalance types a pay password and waits for the given
 * toast. Results are read straight from the shared store objects: balance, fund records, order
 * status and taker. submitScreen is static and package-visible, so it can be called without an
 * instance of this class.
 */
package com.zalbetro.app.leveling;

import android.Manifest;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.content.Intent;

import com.zalbetro.app.king.wxapi.WXPayEntryActivity;
import com.zalbetro.app.leveling.base.tools.EncryptUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.activity.PayTakeOrderActivity;
import com.zalbetro.app.leveling.ui.activity.PayTakeOrderSuccessActivity;
import com.zalbetro.app.leveling.ui.activity.SubmitTakeOrderActivity;
import com.zalbetro.app.leveling.ui.activity.TakeOrderDetailActivity;
import com.zalbetro.app.leveling.ui.widget.RealnameVerifyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Collections;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TakeOrderPayTest extends TakeOrderTestSupport {

    /** 白银到铂金 稳定不掉星: price 120.00, bond 24.00, on 王者农药/微信区/2服. */
    private Store.Order order;
    /**
     * Set by taker(...). The tests compare the order's taker with it by identity.
     */
    private Store.User taker;

    /** A logged-in taker with the given face-check flag, pay password 123456 and balance. */
    private void taker(String verifyNameFlag, String balance) {
        // Order 1's bond of 24.00 is a fifth of its 120.00 price.
        order = server.store.orders.get(1);
        taker = server.store.addUser("13800000002", "e14fcd72fc01736928c70c08a0328de5");
        taker.verifyNameFlag = verifyNameFlag;
        // The stored pay password is the MD5 of "123456" with a fixed suffix appended.
        // payByBalance with "123456" is therefore expected to pass, and "654321" to be refused.
        taker.payPassword = EncryptUtils.md5("123456") + "YOUR_PAY_PASSWORD_SALT";
        // The deposit becomes the user's first fund record. A failed payment must leave it as the
        // only one.
        server.store.addFund(taker, 10, new BigDecimal(balance), "");
        loggedIn(taker.account);
        // Marking the rule dialog as already shown keeps it from appearing over the screens below.
        UserPrefs.markFirstShowRuleDialogShown();
    }

    /** The order's detail (as a row tap opens it), its submit button, then the form sent with the QQ. */
    static SubmitTakeOrderActivity submitScreen(String orderId) {
        // Opened with the same extra that a home row tap passes.
        TakeOrderDetailActivity detail = Robolectric.buildActivity(TakeOrderDetailActivity.class,
                new Intent().putExtra("takeOrderId", orderId)).setup().get();
        // A loaded URL in the detail WebView shows the order has been fetched before submit is
        // tapped.
        waitFor("detail", () -> shadowOf((WebView) detail.findViewById(R.id.xwv_take_order_detail)).getLastLoadedUrl() != null);
        click(detail.findViewById(R.id.tv_take_order_detail_submit));
        SubmitTakeOrderActivity submit = next(detail, SubmitTakeOrderActivity.class);
        ((EditText) submit.findViewById(R.id.et_take_order_submit_qq)).setText("123456789");
        return submit;
    }

    /**
     * Pass an empty order password when the order has none. The wait is needed because the pay
     * screen starts only after the server accepts the submit.
     */
    private PayTakeOrderActivity submit(SubmitTakeOrderActivity submit, String orderPassword) {
        ((EditText) submit.findViewById(R.id.et_take_order_submit_pwd)).setText(orderPassword);
        click(submit.findViewById(R.id.fancybtn_take_order_submit));
        waitFor("pay screen", () -> shadowOf(submit).peekNextStartedActivity() != null);
        return next(submit, PayTakeOrderActivity.class);
    }

    private void payByBalance(PayTakeOrderActivity pay, String password, String toast) {
        ((EditText) pay.findViewById(R.id.et_pay_take_order_pwd)).setText(password);
        click(pay.findViewById(R.id.fancybtn_pay_take_order_submit));
        waitFor(toast, () -> toast.equals(lastToast()));
    }

    @Test
    public void takingAnOrderPaysTheBondFromTheBalance() {
        taker("1", "100");
        SubmitTakeOrderActivity submit = submitScreen(order.id);
        // The order-password row is hidden here because this order has no order password. The next
        // test sets one and expects the row to be visible.
        assertEquals(View.GONE, submit.findViewById(R.id.ll_take_order_submit_pwd_layout).getVisibility());
        assertEquals("13800000002", text(submit, R.id.et_take_order_submit_phone));
        PayTakeOrderActivity pay = submit(submit, "");
        // The line shows the bond together with the current balance, 100.00.
        assertEquals("保证金：24.00元（余额100.00元）", text(pay, R.id.tv_pay_take_order_money));

        payByBalance(pay, "123456", "支付成功");
        PayTakeOrderSuccessActivity done = next(pay, PayTakeOrderSuccessActivity.class);
        waitFor("taken order", () -> order.title.equals(text(done, R.id.tv_pay_success_title)));
        assertEquals("订单价格：120.00元", text(done, R.id.tv_pay_success_price));
        // the other open order on the same server is recommended
        assertEquals(Collections.singletonList("白银到黄金 周末代练"),
                column((ListView) done.findViewById(R.id.lv_pay_success_recommend), R.id.tv_item_common_title));

        // 100 minus the 24 bond leaves 76. toPlainString gives it without a scale suffix.
        assertEquals("76", taker.balance.toPlainString());
        // The bond debit, trade type 140, sits at index 0 ahead of the deposit, so the newest
        // record comes first.
        assertEquals("140 -24", taker.funds.get(0).tradeTypeId + " " + taker.funds.get(0).money);
        assertTrue(order.status == 60 && order.taker == taker);
        // The order stores the account's phone and the QQ typed on the submit screen.
        assertEquals("13800000002/123456789", order.takerMobile + "/" + order.takerQq);
    }

    @Test
    public void orderPasswordFaceCheckPayPasswordAndBalanceAreChecked() {
        // Face check not done, and a balance of 10, which is below the 24 bond.
        taker("0", "10");
        order.orderPassword = "8888";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SubmitTakeOrderActivity submit = submitScreen(order.id);
        assertEquals(View.VISIBLE, submit.findViewById(R.id.ll_take_order_submit_pwd_layout).getVisibility());
        ((EditText) submit.findViewById(R.id.et_take_order_submit_pwd)).setText("1111");
        ((EditText) submit.findViewById(R.id.et_take_order_submit_qq)).setText("qq号abc");
        click(submit.findViewById(R.id.fancybtn_take_order_submit));
        // An invalid QQ is rejected before any request is sent, so the toast is read without
        // waiting.
        assertEquals("请输入正确的QQ号", lastToast());
        ((EditText) submit.findViewById(R.id.et_take_order_submit_qq)).setText("123456789");
        click(submit.findViewById(R.id.fancybtn_take_order_submit));
        waitFor("wrong order password", () -> "接单密码错误".equals(lastToast()));

        // 9033: the real-name check starts
        ((EditText) submit.findViewById(R.id.et_take_order_submit_pwd)).setText("8888");
        click(submit.findViewById(R.id.fancybtn_take_order_submit));
        waitFor("9033", () -> "接单前请先完成实名认证".equals(lastToast()));
        waitFor("real-name dialog", () -> lastDialog() instanceof RealnameVerifyDialog);

        // Setting the flag on the stored user lets the next submit pass the real-name gate without
        // the dialog.
        taker.verifyNameFlag = "1";
        PayTakeOrderActivity pay = submit(submit, "8888");
        // A wrong pay password reports the tries left and clears the field.
        payByBalance(pay, "654321", "还可以输入4次");
        assertEquals("", text(pay, R.id.et_pay_take_order_pwd));
        // The right password still fails because 10 is less than the 24 bond.
        payByBalance(pay, "123456", "余额不足");
        assertEquals("10", taker.balance.toPlainString());
        // Only the deposit record exists. The order stays at status 40 with no taker, the same
        // state the last test expects for an untaken order.
        assertTrue(taker.funds.size() == 1 && order.status == 40 && order.taker == null);
    }

    @Test
    public void onlinePaymentThatIsNotPaidLeavesTheOrderOpen() {
        taker("1", "0");
        UserPrefs.setAliPaySwitch("0");
        UserPrefs.setWxPaySwitch("0");
        PayTakeOrderActivity pay = submit(submitScreen(order.id), "");
        click(pay.findViewById(R.id.radiobtn_pay_take_order_alipay));
        // Choosing Alipay hides the balance pay-password field.
        assertEquals(View.GONE, pay.findViewById(R.id.et_pay_take_order_pwd).getVisibility());
        click(pay.findViewById(R.id.fancybtn_pay_take_order_submit));
        waitFor("alipay answer", () -> "支付失败".equals(lastToast()));
        // The order id is kept in preferences even after the Alipay failure.
        assertEquals(order.id, UserPrefs.getOrderId());

        click(pay.findViewById(R.id.radiobtn_pay_take_order_weixinpay));
        click(pay.findViewById(R.id.fancybtn_pay_take_order_submit));
        // The WeChat path ends by starting the entry activity. WXAPIFactory's API reads errCode
        // from that activity's intent and passes it on.
        waitFor("wechat answer", () -> shadowOf(pay).peekNextStartedActivity() != null);
        WXPayEntryActivity wx = next(pay, WXPayEntryActivity.class);
        // The cancelled outcome yields this toast, and the entry activity then finishes itself.
        assertEquals("已取消支付", lastToast());
        assertTrue(wx.isFinishing());
        assertEquals("ZhiFu", UserPrefs.getWeixinPayType());
        // Neither failed payment takes the order.
        assertTrue(order.status == 40 && order.taker == null);
    }
}
