/*
 * Tests the payout account screens: listing, adding, editing and deleting accounts, and the
 * real-name rule that blocks adding. Each test plants a wallet user, sometimes with an account
 * already in the store. It opens the list from the finance menu and waits for the server's reply
 * before checking rows. Outcomes are then read straight from the user's payAccounts on the server.
 */
package com.zalbetro.app.leveling;

import android.view.View;
import android.widget.ViewSwitcher;

import com.zalbetro.app.leveling.ui.activity.MyPayAccountEditActivity;
import com.zalbetro.app.leveling.ui.activity.MyPayAccountListActivity;
import com.zalbetro.app.leveling.ui.activity.MyPayAccountSetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FinancePayAccountTest extends FinanceScreens {

    private MyPayAccountListActivity accounts() {
        return open(financeMenu(), R.id.tv_my_finance_my_accounts, MyPayAccountListActivity.class);
    }

    private static View row(MyPayAccountListActivity screen, int index) {
        return row(screen, R.id.xlv_my_account_list, index);
    }

    private static int shown(MyPayAccountListActivity screen) {
        return shown(screen, R.id.xlv_my_account_list);
    }

    private static void numbers(android.app.Activity screen, int firstId, int againId, String number) {
        // Fills a number field and its confirmation field with the same value, since the form asks
        // for the number twice.
        type(screen, firstId, number);
        type(screen, againId, number);
    }

    @Test
    public void addedAccountIsListed() {
        Store.User user = walletUser("13800000041");
        MyPayAccountListActivity list = accounts();
        // An empty account list is reported by a toast, with no rows shown.
        waitFor("6016", () -> "暂无收款账户".equals(lastToast()));
        assertEquals(0, shown(list));

        MyPayAccountSetActivity set = open(list, R.id.iv_my_pay_account_add, MyPayAccountSetActivity.class);
        // The picker position and the stored bankId differ by one. Position 1 saves bankId "2"
        // here, and position 2 saves "3" in the edit test.
        pick(set, R.id.ll_my_pay_account_set_select_bank, 1);
        assertEquals("中国工商银行", text(set.getWindow().getDecorView(), R.id.tv_my_pay_account_bank_name));
        numbers(set, R.id.et_my_pay_account_set_bank, R.id.et_my_pay_account_set_bank_again, "6212260200001112223");
        click(set.findViewById(R.id.fancybtn_my_pay_account_set_add));
        waitFor("the account", () -> "添加成功".equals(lastToast()));
        // Read from the server store, so this proves the add reached the server and not only the
        // screen.
        assertEquals("2", user.payAccounts.get(0).bankId);

        // A fresh list screen is needed, because the first one loaded before the account existed.
        MyPayAccountListActivity again = accounts();
        waitFor("the row", () -> shown(again) == 1);
        assertEquals("中国工商银行", text(row(again, 0), R.id.tv_my_pay_account_name));
        // The list masks the number to its first and last four digits: "6212260200001112223" shows
        // as "6212****2223".
        assertEquals("6212****2223", text(row(again, 0), R.id.tv_my_pay_account_no));
    }

    @Test
    public void editChangesBankAndNumber() {
        Store.User user = walletUser("13800000042");
        Store.PayAccount account = addAccount(user, "1", "6222020200001234567");
        MyPayAccountListActivity list = accounts();
        waitFor("the row", () -> shown(list) == 1);
        click(row(list, 0).findViewById(R.id.tv_item_pay_account_edit));
        MyPayAccountEditActivity edit = next(list, MyPayAccountEditActivity.class);
        View root = edit.getWindow().getDecorView();
        // An account stored with bankId "1" opens with its bank name and full number already
        // filled in.
        assertEquals("支付宝", text(root, R.id.tv_my_pay_account_bank_name));
        assertEquals("6222020200001234567", text(root, R.id.et_my_pay_account_edit_bank));

        pick(edit, R.id.ll_my_pay_account_edit_select_bank, 2);
        numbers(edit, R.id.et_my_pay_account_edit_bank, R.id.et_my_pay_account_edit_bank_again, "6217000010002223334");
        click(edit.findViewById(R.id.fancybtn_my_pay_account_edit_add));
        // Waits on the store's account object itself, because the edit's reply comes from another
        // thread.
        waitFor("the update", () -> "3".equals(account.bankId));
        assertEquals("6217000010002223334", account.bankNo);
        // Still one account, so editing changed the existing account rather than adding another.
        assertEquals(1, user.payAccounts.size());
    }

    @Test
    public void deleteAsksThenRemovesTheAccount() {
        Store.User user = walletUser("13800000043");
        addAccount(user, "1", "6222020200001234567");
        MyPayAccountListActivity list = accounts();
        waitFor("the row", () -> shown(list) == 1);
        click(row(list, 0).findViewById(R.id.tv_item_pay_account_delete));
        // The account is removed only after the confirmation dialog's button is clicked.
        click(lastDialog().findViewById(R.id.fancybtn_dialog_delete_pay_account_confirm));
        waitFor("the reload", () -> "暂无收款账户".equals(lastToast()));
        assertTrue(user.payAccounts.isEmpty());
        // The list reloads from the server after the delete and shows no rows.
        assertEquals(0, shown(list));
    }

    @Test
    public void withoutRealNameNoAccountCanBeAdded() {
        Store.User user = walletUser("13800000044");
        // The real-name flag is cleared on the server. loggedIn then copies it into UserPrefs so
        // the list sees it too.
        user.realFlag = "0";
        loggedIn("13800000044");
        MyPayAccountListActivity list = accounts();
        // Without real name, the switcher shows its first child and the add icon is hidden.
        assertEquals(0, ((ViewSwitcher) list.findViewById(R.id.vs_my_account_switcher)).getDisplayedChild());
        assertEquals(View.GONE, list.findViewById(R.id.iv_my_pay_account_add).getVisibility());

        // The server keeps the rule too, whatever the app's stored flag says.
        MyPayAccountSetActivity set = Robolectric.buildActivity(MyPayAccountSetActivity.class).setup().get();
        // The add screen is built directly, bypassing the hidden icon. The add is attempted with
        // an e-mail style number, and the store must stay empty.
        pick(set, R.id.ll_my_pay_account_set_select_bank, 0);
        numbers(set, R.id.et_my_pay_account_set_bank, R.id.et_my_pay_account_set_bank_again, "pay@example.com");
        click(set.findViewById(R.id.fancybtn_my_pay_account_set_add));
        waitFor("the refusal", () -> "请先完成实名认证".equals(lastToast()));
        assertTrue(user.payAccounts.isEmpty());
    }
}
