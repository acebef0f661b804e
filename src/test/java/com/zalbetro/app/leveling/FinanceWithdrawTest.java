/*
 * Covers the withdraw screen: picking the account, the fee tip, a successful withdrawal,
 * pay-password lockout and reset, refusal over the balance, the no-account notice and the
 * questions list. A test seeds a wallet user with 500.00, usually with one account of bank "1",
 * and opens the screen from the finance menu. It then picks the account from the bottom list, and
 * fill() types the amount and password and submits. Results are read from the store's balance and
 * fund records as well as from toasts and dialogs.
 */
package com.zalbetro.app.leveling;

import android.view.View;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.activity.HelperDetailActivity;
import com.zalbetro.app.leveling.ui.activity.MyWithDrawActivity;
import com.zalbetro.app.leveling.ui.activity.TiXianQuestionActivity;
import com.zalbetro.app.leveling.ui.activity.WebViewActivity;

import org.junit.Test;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FinanceWithdrawTest extends FinanceScreens {

    /** A wallet user with one Alipay account. */
    private Store.User withAccount(String phone) {
        Store.User user = walletUser(phone);
        addAccount(user, "1", "6222020200001234567");
        return user;
    }

    private MyWithDrawActivity withdraw() {
        return open(financeMenu(), R.id.tv_my_finance_with_draw, MyWithDrawActivity.class);
    }

    /**
     * Both fields are typed and the form is submitted in one call, because the retry button clears
     * the password and each attempt must type it again.
     */
    private static void fill(MyWithDrawActivity screen, String money, String payPassword) {
        type(screen, R.id.et_my_with_draw_money, money);
        type(screen, R.id.et_my_with_draw_pay_pwd, payPassword);
        click(screen.findViewById(R.id.fancybtn_my_with_draw_submit));
    }

    @Test
    public void withdrawLowersTheBalanceAndAddsAFundRecord() {
        Store.User user = withAccount("13800000021");
        MyWithDrawActivity screen = withdraw();
        View root = screen.getWindow().getDecorView();
        // Child 1 is the form, and child 0 is the state shown when the user has no account (see
        // withoutAccountsTheNoticeIsShown).
        assertEquals(1, ((ViewSwitcher) screen.findViewById(R.id.vs_my_with_draw_switcher)).getDisplayedChild());
        pick(screen, R.id.ll_my_with_draw_select_account, 0);
        assertEquals("支付宝", text(root, R.id.tv_my_with_draw_select_type));
        // Only the first and last four digits of the account number are shown.
        assertEquals("账户：6222****4567", text(root, R.id.tv_my_with_draw_account_name));

        type(screen, R.id.et_my_with_draw_money, "100");
        // The tip is recomputed when focus moves off the amount field: 100 × 1% gives a fee of
        // 1.00 and 99.0 received, which the app formats with one decimal.
        screen.findViewById(R.id.et_my_with_draw_pay_pwd).requestFocus();
        assertEquals("入账金额:¥99.0  手续费：¥1.00", text(root, R.id.tv_my_with_draw_tip));
        // 200.5 × 1% = 2.005: half a cent rounds up, as the server takes it.
        type(screen, R.id.et_my_with_draw_money, "200.5");
        // The password field already has focus, so focusing it again alone would not move focus;
        // focus goes to the amount first so that moving back fires the update.
        screen.findViewById(R.id.et_my_with_draw_money).requestFocus();
        screen.findViewById(R.id.et_my_with_draw_pay_pwd).requestFocus();
        // 200.5 − 2.01 = 198.49.
        assertEquals("入账金额:¥198.49  手续费：¥2.01", text(root, R.id.tv_my_with_draw_tip));
        // The amount typed for the fee checks is replaced, so the withdrawal itself is 100.
        fill(screen, "100", "abc123");
        waitFor("the withdraw answer", () -> lastDialog().findViewById(R.id.fancybtn_dialog_withdraw_close) != null);

        // 500.00 − 100 = 400.00, and the cached balance in UserPrefs is updated to the same value.
        assertEquals("400.00", yuan(user.balance));
        assertEquals("400.00", UserPrefs.getUserAccountBalance());
        // Index 0 holds the withdrawal and not the seeded recharge, so the newest record comes
        // first.
        Store.Fund fund = user.funds.get(0);
        assertEquals(20, fund.tradeTypeId);
        assertEquals("-100.00", yuan(fund.money));
        assertEquals("审核中", fund.operatedStatus);
        click(lastDialog().findViewById(R.id.fancybtn_dialog_withdraw_close));
        // Closing the success dialog also finishes the withdraw screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongPayPasswordShowsItsDialogAndTheFifthLocksIt() {
        Store.User user = withAccount("13800000022");
        MyWithDrawActivity screen = withdraw();
        pick(screen, R.id.ll_my_with_draw_select_account, 0);
        // The first wrong password leaves four tries.
        fill(screen, "100", "abc124");
        waitFor("the 6104 dialog", () -> lastDialog().findViewById(R.id.fancybtn_dialog_withdraw_retry) != null);
        assertTrue(String.valueOf(dialogText(R.id.tv_dialog_withdraw_tip)).endsWith("还可以输入4次"));
        click(lastDialog().findViewById(R.id.fancybtn_dialog_withdraw_retry));
        // Retry clears the password field but keeps the amount and the account.
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.et_my_with_draw_pay_pwd));

        // Tries left per pass: i=0 gives 3, i=1 gives 2, i=2 gives 1; with the first attempt, this
        // makes four wrong passwords before the fifth at the end.
        for (int i = 0; i < 3; i++) {
            fill(screen, "100", "abc124");
            // The count is copied into an effectively final local so the lambda below can capture
            // it.
            int tries = 3 - i;
            waitFor("6104 with " + tries + " tries", () -> String.valueOf(dialogText(R.id.tv_dialog_withdraw_tip)).endsWith("还可以输入" + tries + "次"));
            click(lastDialog().findViewById(R.id.fancybtn_dialog_withdraw_retry));
        }
        fill(screen, "100", "abc124");
        // The lock dialog has a title but no retry button; checking both tells it apart from the
        // retry dialog and from a loading dialog on top.
        waitFor("the 6105 dialog", () -> lastDialog().findViewById(R.id.fancybtn_dialog_withdraw_retry) == null
                && lastDialog().findViewById(R.id.tv_dialog_withdraw_title) != null);
        assertEquals("支付密码已锁定，请找回支付密码", dialogText(R.id.tv_dialog_withdraw_tip));
        // A refused withdrawal deducts nothing and adds no fund record.
        assertEquals("500.00", yuan(user.balance));
        assertEquals(1, user.funds.size());

        // 找回支付密码 from the dialog: a code and the new password twice lift the lock
        click(lastDialog().findViewById(R.id.fancybtn_dialog_withdraw_forget_pwd));
        // The forget-password button opens a web screen whose page shows the bound phone masked.
        String page = loadedPage(next(screen, WebViewActivity.class));
        assertTrue(page, page.contains("验证手机：138****0022"));
        // The first submit asks for the code, which smsCode then reads from the store for this
        // phone.
        page = submit(page);
        String code = smsCode("80", "13800000022");
        // Passwords that differ are refused, and the same code is reused for the attempt that
        // succeeds.
        assertTrue(submit(page, "smsCaptcha", code, "payPassword", "new456", "payPassword2", "new457").contains("两次输入的支付密码不一致"));
        assertTrue(submit(page, "smsCaptcha", code, "payPassword", "new456", "payPassword2", "new456").contains("支付密码已重置"));
        // The screen that was locked stays open and accepts the new password without being
        // reopened.
        fill(screen, "100", "new456");
        waitFor("the withdraw answer", () -> lastDialog().findViewById(R.id.fancybtn_dialog_withdraw_close) != null);
        assertEquals("400.00", yuan(user.balance));
    }

    @Test
    public void withdrawOverTheBalanceIsRefused() {
        Store.User user = withAccount("13800000023");
        MyWithDrawActivity screen = withdraw();
        pick(screen, R.id.ll_my_with_draw_select_account, 0);
        // 500.01 is one cent over the 500.00 balance.
        fill(screen, "500.01", "abc123");
        waitFor("the refusal", () -> "余额不足".equals(lastToast()));
        assertEquals("500.00", yuan(user.balance));
        assertEquals(1, user.funds.size());
    }

    @Test
    public void withoutAccountsTheNoticeIsShown() {
        walletUser("13800000024");
        MyWithDrawActivity screen = withdraw();
        // Without any account, the screen shows a toast and stays on child 0 of the switcher.
        waitFor("6016", () -> "请先添加账户".equals(lastToast()));
        assertEquals(0, ((ViewSwitcher) screen.findViewById(R.id.vs_my_with_draw_switcher)).getDisplayedChild());
    }

    @Test
    public void questionsAreListedAndOpened() {
        withAccount("13800000025");
        TiXianQuestionActivity questions = open(withdraw(), R.id.question, TiXianQuestionActivity.class);
        ListView list = questions.findViewById(R.id.xlv_helper_center_list);
        // A count above 2 means rows beyond the header and footer have arrived.
        waitFor("the questions", () -> list.getAdapter().getCount() > 2);
        // Header, four questions, footer.
        assertEquals(1 + 4 + 1, list.getAdapter().getCount());
        // Adapter position 1 is the first question, because position 0 is the header.
        assertEquals("提现多久可以到账？", text(list.getAdapter().getView(1, null, list), R.id.tv_helper_center_item));
        // Position 2 is the second question, whose title and page the detail screen then shows.
        list.performItemClick(null, 2, 2);
        HelperDetailActivity detail = next(questions, HelperDetailActivity.class);
        assertEquals("提现手续费怎么计算？", text(detail.getWindow().getDecorView(), R.id.tv_webview_title));
        assertTrue(loadedPage(detail).contains("<h3>提现手续费怎么计算？</h3><p>按开户行的费率计算"));
    }
}
