/*
 * Holds shared helpers that the other tests use to switch MainActivity tabs, open LoginActivity
 * from the user tab and submit the login form. It also has two login tests. A right password
 * should store the session, account and profile from the server in UserPrefs and close the screen;
 * a wrong one should show the server's message and leave no session.
 */
package com.zalbetro.app.leveling;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.activity.LoginActivity;
import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.fragment.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountLoginTest extends AppTest {

    /** The user tab's login entry opens LoginActivity. */
    static LoginActivity openLogin(MainActivity main) {
        UserFragment user = tab(main, "User");
        click(user.getView().findViewById(R.id.ll_user_unlogin_layout));
        return next(main, LoginActivity.class);
    }

    /** Switches MainActivity to the tab and gives its fragment. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(MainActivity main, String tag) {
        // Changing tabs commits fragment work through the main looper; idling it first makes the
        // fragment exist and be attached before the lookup.
        main.getTabHost().setCurrentTabByTag(tag);
        shadowOf(Looper.getMainLooper()).idle();
        // The cast is unchecked, so a caller that names the wrong fragment type gets a
        // ClassCastException at its own assignment.
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void fill(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        // Fills both fields before the click, because the login button reads them when pressed.
        click(login.findViewById(R.id.fancybtn_login));
    }

    @Test
    public void loginStoresTheSessionAndTheAccountAndFinishes() {
        // The mobile is made to differ from the account so the assertion below shows that
        // UserPrefs' mobile comes from the server's mobile field and not from the account typed
        // in.
        server.store.users.get("13900000000").mobile = "13900000001";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = openLogin(main);

        fill(login, "13900000000", "123456");
        waitFor("login to finish", login::isFinishing);

        // The stored session must be a token the server mapped to that same user object.
        assertSame(server.store.users.get("13900000000"), server.store.tokens.get(UserPrefs.getSession()));
        assertEquals("13900000000", UserPrefs.getUserAccount());
        assertEquals("13900000001", UserPrefs.getMobile());
        // The server's zero balance is kept as a string with two decimals.
        assertEquals("0.00", UserPrefs.getUserAccountBalance());
        assertEquals("初级", UserPrefs.getBeaterGrade());
        assertFalse(UserPrefs.hasPayPassword());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysLoggedOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = openLogin(main);

        fill(login, "13900000000", "654321");
        waitFor("the error toast", () -> "账号或密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserPrefs.isLoggedIn());
        // No token exists on the server, so a failed login issues no session at all.
        assertTrue(server.store.tokens.isEmpty());
    }
}
