/*
 * Walks registration from the login screen through SMS verification and the password form, then
 * checks the account and welcome notice on the server. It also checks the session in UserPrefs and
 * that results passed back make the whole chain of screens finish. Two shorter tests start
 * RegisterActivity directly with a phone that was never verified. They check that the server
 * refuses it, and that passwords starting with regex characters reach the server while all-same
 * characters are stopped on the device.
 */
package com.zalbetro.app.leveling;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.activity.LoginActivity;
import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.activity.RegisterActivity;
import com.zalbetro.app.leveling.ui.activity.VerifyRegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountRegisterTest extends AppTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void smsVerifiedPhoneRegistersLogsInAndTheChainReturnsToTheLoginScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = AccountLoginTest.openLogin(main);
        click(login.findViewById(R.id.tv_login_register));
        // The intent is peeked before next() takes it, because it is needed later to hand the
        // register result back to the login screen.
        Intent toVerify = shadowOf(login).peekNextStartedActivity();
        VerifyRegisterActivity verify = next(login, VerifyRegisterActivity.class);

        type(verify, R.id.et_phone, "13700000001");
        click(verify.findViewById(R.id.bt_send_sms_obtain));
        // The code is sent by the server, so the test waits until the store has one for this
        // phone.
        waitFor("the SMS", () -> smsCode("9901", "13700000001") != null);
        type(verify, R.id.et_verify_code, smsCode("9901", "13700000001"));
        // The rules must be accepted before the verify button goes on to registration.
        click(verify.findViewById(R.id.login_rule_agree_icon));
        click(verify.findViewById(R.id.bt_verify));
        waitFor("the register screen", () -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent toRegister = shadowOf(verify).peekNextStartedActivity();
        RegisterActivity register = next(verify, RegisterActivity.class);

        type(register, R.id.et_register_password, "abc123");
        type(register, R.id.et_register_repeat_password, "abc123");
        click(register.findViewById(R.id.fancybtn_register_submit));
        waitFor("register to finish", register::isFinishing);

        Store.User user = server.store.users.get("13700000001");
        assertSame(user, server.store.tokens.get(UserPrefs.getSession()));
        assertEquals("13700000001", UserPrefs.getUserAccount());
        assertEquals("13700000001", UserPrefs.getMobile());
        // Registration gives the new user a welcome notice.
        assertEquals("欢迎加入", user.notices.get(0).title);
        // Registering ends with RESULT_OK; the next steps hand that result back by hand, making
        // verify finish with OK and then login finish.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        shadowOf(verify).receiveResult(toRegister, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        shadowOf(login).receiveResult(toVerify, Activity.RESULT_OK, null);
        assertTrue(verify.isFinishing());
        assertTrue(login.isFinishing());

        // The same password logs in again.
        UserPrefs.clearSession();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AccountLoginTest.fill(again, "13700000001", "abc123");
        waitFor("the second login", again::isFinishing);
        assertSame(user, server.store.tokens.get(UserPrefs.getSession()));
    }

    @Test
    public void registerWithoutAVerifiedPhoneIsRefused() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("userPhone", "13700000002")).setup().get();
        type(register, R.id.et_register_password, "abc123");
        type(register, R.id.et_register_repeat_password, "abc123");
        click(register.findViewById(R.id.fancybtn_register_submit));

        waitFor("the error toast", () -> "请先验证手机号码".equals(lastToast()));
        assertNull(server.store.users.get("13700000002"));
        assertFalse(register.isFinishing());
        assertFalse(UserPrefs.isLoggedIn());
    }

    @Test
    public void passwordStartingWithARegexCharacterPassesTheSameCharactersCheck() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("userPhone", "13700000003")).setup().get();
        for (String password : new String[] {".abc123", "*abc123", "......"}) {
            // Clears earlier toasts so the previous password's message cannot satisfy this wait.
            ShadowToast.reset();
            type(register, R.id.et_register_password, password);
            type(register, R.id.et_register_repeat_password, password);
            click(register.findViewById(R.id.fancybtn_register_submit));
            // Past the checks the server answers (the phone was not verified); all-same characters stop before.
            String expected = password.equals("......") ? "密码过于简单,字符不能完全相同" : "请先验证手机号码";
            waitFor(password + ": " + expected, () -> expected.equals(lastToast()));
        }
    }
}
