package com.zalbetro.app.leveling;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.app.leveling.base.tools.EncryptUtils;
import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.activity.MyFinanceActivity;

import org.robolectric.Robolectric;

import java.math.BigDecimal;

import server.Store;

import static org.robolectric.Shadows.shadowOf;

/** What the wallet tests share: the way in from the User tab, and a user with money. Not a test itself. */
public abstract class FinanceScreens extends AppTest {

    /** How the app sends a pay password (MyPayPasswordSetActivity). */
    protected static String sent(String payPassword) {
        return EncryptUtils.md5(payPassword) + "YOUR_PAY_PASSWORD_SALT";
    }

    /** An amount as the app shows it. */
    protected static String yuan(BigDecimal amount) {
        return amount.setScale(2).toPlainString();
    }

    /** A logged-in user with its real name checked, pay password "abc123" and 500.00 recharged. */
    protected Store.User walletUser(String phone) {
        Store.User user = server.store.addUser(phone, "e10adc3949ba59abbe56e057f20f883e");
        user.realFlag = "1";
        user.realName = "张三";
        user.payPassword = sent("abc123");
        server.store.addFund(user, 10, new BigDecimal("500"), "CZ1");
        loggedIn(phone);
        return user;
    }

    /** A pay account of the user, as MyPayAccountSetActivity adds one (bank "1" is Alipay: fee 1%, 1.00 to 25.00). */
    protected Store.PayAccount addAccount(Store.User user, String bankId, String bankNo) {
        Store.PayAccount account = new Store.PayAccount();
        account.accountId = server.store.next();
        account.bankId = bankId;
        account.bankNo = bankNo;
        user.payAccounts.add(account);
        return account;
    }

    /** The main screen on its User tab. */
    protected static MainActivity userTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getTabHost().setCurrentTabByTag("User");
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The finance menu, opened by the User tab's row. */
    protected static MyFinanceActivity financeMenu() {
        MainActivity main = userTab();
        click(main.findViewById(R.id.tv_user_finance));
        return next(main, MyFinanceActivity.class);
    }

    /** Clicks a view of the screen and opens the screen it starts. */
    protected static <T extends Activity> T open(Activity from, int id, Class<T> expected) {
        click(from.findViewById(id));
        return next(from, expected);
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Data rows of an XListView, which also holds a header and a footer. */
    protected static int shown(Activity screen, int listId) {
        return ((ListView) screen.findViewById(listId)).getAdapter().getCount() - 2;
    }

    /** The view of data row index (0 = first; position -1 = the footer). */
    protected static View row(Activity screen, int listId, int index) {
        ListView list = screen.findViewById(listId);
        return list.getAdapter().getView(index < 0 ? list.getAdapter().getCount() - 1 : index + 1, null, list);
    }

    /** A text of the dialog shown last, null when it has no such view. */
    protected static String dialogText(int id) {
        View view = lastDialog() == null ? null : lastDialog().findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Opens the bottom list behind the given row and picks the row with that position once it is there. */
    protected static void pick(Activity screen, int rowId, int position) {
        click(screen.findViewById(rowId));
        ListView list = lastDialog().findViewById(R.id.xlv_bottom_view_list);
        waitFor("the choices", () -> list.getAdapter().getCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
