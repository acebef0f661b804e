/*
 * Drives the recharge screen, reached from the finance menu, through its Alipay, WeChat and
 * bank-transfer choices against the in-process server store. Each test checks toasts, dialogs and
 * the stored recharge orders, and checks that the balance stays at the 500.00 that walletUser
 * seeded. Each test seeds its own user and opens the screen with recharge(), which waits for the
 * Alipay settings to load. It then picks an amount and a channel and submits. The payers' canned
 * answers are static fields shared by every test, so the one test that switches them to paid sets
 * them back in a finally block.
 */
package com.zalbetro.app.leveling;

import android.view.View;

import com.zalbetro.app.king.wxapi.WXPayEntryActivity;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.activity.AliTransferAccountExplainActivity;
import com.zalbetro.app.leveling.ui.activity.MyWithRechargeActivity;
import com.zalbetro.plugin.alipay.AlipayPayer;
import com.zalbetro.plugin.weixin.WeixinPayer;

import org.junit.Test;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FinanceRechargeTest extends FinanceScreens {

    private MyWithRechargeActivity recharge() {
        // The screen is started from the finance menu, so next() reads the intent recorded on that
        // menu activity.
        MyWithRechargeActivity screen = open(financeMenu(), R.id.tv_my_finance_with_recharge, MyWithRechargeActivity.class);
        // The account label stays empty until the settings request answers, and the tests read it
        // and the fee labels right after this returns.
        waitFor("the Alipay settings", () -> text(screen.getWindow().getDecorView(), R.id.chrage_alipay_account).length() > 0);
        return screen;
    }

    private static WXPayEntryActivity wechatAnswer(MyWithRechargeActivity screen) {
        // peekNextStartedActivity leaves the intent queued, so next() can still take it and build
        // the WeChat entry screen, which shows the result toast.
        waitFor("the WeChat answer", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return next(screen, WXPayEntryActivity.class);
    }

    @Test
    public void alipayRechargeStaysPendingWhenUnpaid() {
        // The seeded user has a 500.00 balance and one fund record, so later checks of 500.00 and
        // a fund count of 1 show that nothing was credited.
        Store.User user = walletUser("13800000011");
        MyWithRechargeActivity screen = recharge();
        View root = screen.getWindow().getDecorView();
        assertEquals("账号：pay@leveling.example", text(root, R.id.chrage_alipay_account));
        assertEquals("转账时请备注：13800000011", text(root, R.id.chrage_user_account));
        assertEquals("支付宝官方收取0.6%手续费，手续费不足1元按1元收", text(root, R.id.alipay_rate_explain));

        // With no amount checked, submitting is refused on the screen with a toast before any
        // order reaches the store.
        click(screen.findViewById(R.id.fancybtn_charge_submit));
        assertEquals("请选择充值金额", lastToast());

        click(screen.findViewById(R.id.cb_charge_500));
        // Fee at 0.6%: 500 × 0.006 = 3.00, which is above the 1.00 minimum, so 3.00 is shown.
        assertEquals("支付宝 充值500.00元，手续费3.00元", text(root, R.id.radiobtn_charge_alipay));
        click(screen.findViewById(R.id.fancybtn_charge_submit));
        // The default Alipay answer is a cancellation, which the screen reports as a failed
        // payment.
        waitFor("the Alipay answer", () -> "支付失败".equals(lastToast()));

        // The order is created in the store before paying and stays at status "0", so neither the
        // balance nor the fund list changes.
        assertEquals(1, user.recharges.size());
        assertEquals("500.00", yuan(user.recharges.get(0).money));
        assertEquals("0", user.recharges.get(0).status);
        assertEquals("500.00", yuan(user.balance));
        assertEquals(1, user.funds.size());
    }

    @Test
    public void wechatRechargeOfOtherAmountIsCancelled() {
        Store.User user = walletUser("13800000012");
        MyWithRechargeActivity screen = recharge();
        click(screen.findViewById(R.id.radiobtn_charge_weixinpay));
        click(screen.findViewById(R.id.cb_charge_other));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_recharge_layout).getVisibility());
        // typed from its decimal point on: the fee labels wait for a number
        type(screen, R.id.et_recharge_money, ".");
        assertEquals("支付宝", text(screen.getWindow().getDecorView(), R.id.radiobtn_charge_alipay));
        // 12.5 is typed without a second decimal, and the prefs checked below hold it as 12.50.
        type(screen, R.id.et_recharge_money, "12.5");
        click(screen.findViewById(R.id.fancybtn_charge_submit));

        // WeixinPayer.answerErrCode is -2 outside the paid test, which the entry screen turns into
        // a cancel toast before finishing itself.
        WXPayEntryActivity answer = wechatAnswer(screen);
        assertEquals("已取消充值", lastToast());
        assertTrue(answer.isFinishing());
        // Before paying, the WeChat flow leaves the payment kind and the amount in UserPrefs.
        assertEquals("ChongZhi", UserPrefs.getWeixinPayType());
        assertEquals("12.50", UserPrefs.getWeixinRechargeMoney());
        // The cancelled WeChat order is still stored, left pending and carrying its channel's
        // payType.
        assertEquals("110", user.recharges.get(0).payType);
        assertEquals("0", user.recharges.get(0).status);
        assertEquals("500.00", yuan(user.balance));
    }

    @Test
    public void transferShowsItsTipAndExplanationWithoutAnOrder() {
        Store.User user = walletUser("13800000013");
        MyWithRechargeActivity screen = recharge();
        click(screen.findViewById(R.id.cb_charge_100));
        click(screen.findViewById(R.id.radiobtn_charge_alipay_transfer));
        click(screen.findViewById(R.id.fancybtn_charge_submit));
        // Confirming the transfer tip only closes the dialog, so no recharge order is created for
        // a transfer.
        click(lastDialog().findViewById(R.id.fancybtn_alipay_transfer_confirm));
        assertTrue(user.recharges.isEmpty());

        // The explanation screen repeats the receiving account and uses the user's phone as the
        // transfer remark.
        AliTransferAccountExplainActivity explain = open(screen, R.id.look_handle_explain, AliTransferAccountExplainActivity.class);
        View root = explain.getWindow().getDecorView();
        assertEquals("账号：pay@leveling.example", text(root, R.id.alipay_account));
        assertEquals("账号：13800000013", text(root, R.id.user_account));
    }

    // The payers answer paid only here. The app never tells the server of a payment (the payment
    // channel would), so the screens show success while the server's recharge stays pending.
    @Test
    public void paidAnswersShowTheSuccessDialog() {
        Store.User user = walletUser("13800000014");
        // These fields are static and shared with every test, so the finally block below restores
        // the failing answers the other tests rely on.
        AlipayPayer.answerResult = "resultStatus={9000};memo={};result={}";
        WeixinPayer.answerErrCode = 0;
        try {
            MyWithRechargeActivity screen = recharge();
            click(screen.findViewById(R.id.cb_charge_100));
            click(screen.findViewById(R.id.fancybtn_charge_submit));
            waitFor("the Alipay answer", () -> "支付成功".equals(lastToast()));
            assertEquals("充值成功，充值金额（元）：100.00", dialogText(R.id.tv_dialog_recharge_content_desc));
            // Closing the success dialog finishes the recharge screen, so the WeChat half opens a
            // fresh one.
            click(lastDialog().findViewById(R.id.fancybtn_dialog_recharge_close));
            assertTrue(screen.isFinishing());

            screen = recharge();
            click(screen.findViewById(R.id.radiobtn_charge_weixinpay));
            click(screen.findViewById(R.id.cb_charge_50));
            click(screen.findViewById(R.id.fancybtn_charge_submit));
            // The returned entry screen is not needed, but waiting for it ensures its toast has
            // been shown before the toast is read.
            wechatAnswer(screen);
            assertEquals("充值成功", lastToast());
            assertEquals("充值成功，充值金额（元）：50.00", dialogText(R.id.tv_dialog_recharge_content_desc));
        } finally {
            AlipayPayer.answerResult = "resultStatus={6001};memo={用户取消};result={}";
            WeixinPayer.answerErrCode = -2;
        }
        // Both orders reach the store, and the second, from WeChat, is still pending.
        assertEquals(2, user.recharges.size());
        assertEquals("0", user.recharges.get(1).status);
        assertEquals("500.00", yuan(user.balance));
    }
}
