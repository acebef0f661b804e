/*
 * Checks that each of the four wallet entries on one finance menu screen starts its own screen.
 */
package com.zalbetro.app.leveling;

import com.zalbetro.app.leveling.ui.activity.MyFinanceActivity;
import com.zalbetro.app.leveling.ui.activity.MyFundsListActivity;
import com.zalbetro.app.leveling.ui.activity.MyPayAccountListActivity;
import com.zalbetro.app.leveling.ui.activity.MyWithDrawActivity;
import com.zalbetro.app.leveling.ui.activity.MyWithRechargeActivity;

import org.junit.Test;

public class FinanceMenuTest extends FinanceScreens {

    @Test
    public void menuOpensEachWalletScreen() {
        // Only a wallet user needs to exist. Its phone is not used again in this test.
        walletUser("13800000001");
        MyFinanceActivity menu = financeMenu();
        open(menu, R.id.tv_my_finance_my_accounts, MyPayAccountListActivity.class);
        open(menu, R.id.tv_my_finance_with_draw, MyWithDrawActivity.class);
        open(menu, R.id.tv_my_finance_with_recharge, MyWithRechargeActivity.class);
        open(menu, R.id.tv_my_finance_my_funds, MyFundsListActivity.class);
    }
}
