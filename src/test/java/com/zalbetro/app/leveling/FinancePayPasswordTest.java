/*
 * Tests the pay-password flows reached from the User tab's password screen: setting a password
 * after an SMS code check, refusing a code when no phone is bound, and updating with the old
 * password. The code is read from the server store rather than from a message. Wrong entries are
 * tried before right ones. Results are confirmed on the server user, whose payPassword is compared
 * with sent(...) of the typed text.
 */
package com.zalbetro.app.leveling;

import android.app.Activity;
import android.view.View;

import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.activity.MyPasswordActivity;
import com.zalbetro.app.leveling.ui.activity.MyPayPasswordVerify;
import com.zalbetro.app.leveling.ui.activity.MyPayPasswordSetActivity;
import com.zalbetro.app.leveling.ui.activity.MyPayPasswordUpdateActivity;
import com.zalbetro.app.leveling.ui.activity.MyPayPasswordVerifyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FinancePayPasswordTest extends FinanceScreens {

    private static MyPasswordActivity passwords() {
        return open(userTab(), R.id.tv_user_pwd, MyPasswordActivity.class);
    }

    @Test
    public void codeToTheBoundPhoneLeadsToSettingThePayPassword() throws Exception {
        // Added directly rather than through walletUser, unlike the update test, which expects its
        // user to already hold sent("abc123").
        Store.User user = server.store.addUser("13800000051", "e14fcd72fc01736928c70c08a0328de5");
        loggedIn("13800000051");
        MyPayPasswordVerifyActivity verify = open(passwords(), R.id.tv_my_password_set_pay, MyPayPasswordVerifyActivity.class);
        // The bound phone is masked to its first three and last four digits.
        assertEquals("验证手机：138****0051", text(verify.getWindow().getDecorView(), R.id.tv_setpaypassword_bind_number));

        click(verify.findViewById(R.id.fancybtn_setpaypassword_captcha));
        waitFor("the code", () -> "短信验证码已发送，请注意查收!".equals(lastToast()));
        // The code for this screen is stored under sendType "80".
        String code = smsCode("80", "13800000051");
        // The wrong code is chosen to differ from the real one, whatever the real one is.
        type(verify, R.id.et_setpaypassword_captcha, code.equals("000000") ? "111111" : "000000");
        click(verify.findViewById(R.id.fancybtn_verify_submit));
        waitFor("the wrong code", () -> "验证码错误".equals(lastToast()));
        type(verify, R.id.et_setpaypassword_captcha, code);
        click(verify.findViewById(R.id.fancybtn_verify_submit));
        // The next screen starts only after the server replies, so the test waits for it before
        // next() takes it.
        waitFor("the next screen", () -> shadowOf(verify).peekNextStartedActivity() != null);
        MyPayPasswordSetActivity set = next(verify, MyPayPasswordSetActivity.class);
        assertTrue(verify.isFinishing());

        type(set, R.id.et_setpaypassword_password_one, "123456");
        type(set, R.id.et_setpaypassword_password_two, "123456");
        click(set.findViewById(R.id.fancybtn_setPaypassword_submit));
        // No wait is needed: an all-digit password is refused on the screen before any request, so
        // the toast is already there.
        assertEquals("不能全是数字", lastToast());
        type(set, R.id.et_setpaypassword_password_one, "abc123");
        type(set, R.id.et_setpaypassword_password_two, "abc123");
        click(set.findViewById(R.id.fancybtn_setPaypassword_submit));
        waitFor("the answer", () -> "支付密码设置成功".equals(lastToast()));
        // The server holds sent("abc123"), and the app's stored flag now reports a pay password.
        assertEquals(sent("abc123"), user.payPassword);
        assertTrue(UserPrefs.hasPayPassword());
        assertTrue(set.isFinishing());
    }

    @Test
    public void refusedCodeLeavesTheCodeButtonUsable() {
        Store.User user = server.store.addUser("13800000053", "e14fcd72fc01736928c70c08a0328de5");
        user.userPhone = ""; // no phone bound: the server refuses the code
        loggedIn("13800000053");
        MyPayPasswordVerifyActivity verify = open(passwords(), R.id.tv_my_password_set_pay, MyPayPasswordVerifyActivity.class);
        // A second activity class with the same code button, built directly, so both classes are
        // driven the same way.
        MyPayPasswordVerify twin = Robolectric.buildActivity(MyPayPasswordVerify.class).setup().get();
        for (Activity screen : new Activity[] {verify, twin}) {
            View button = screen.findViewById(R.id.fancybtn_setpaypassword_captcha);
            // Resetting toasts makes each pass wait for its own refusal rather than the previous
            // pass's toast.
            ShadowToast.reset();
            click(button);
            waitFor("the refusal", () -> "手机号码格式不正确".equals(lastToast()));
            // After a refusal the button stays enabled, so the code can be requested again.
            assertTrue(button.isEnabled());
        }
    }

    @Test
    public void updateChecksTheOldPassword() {
        Store.User user = walletUser("13800000052");
        MyPayPasswordUpdateActivity update = open(passwords(), R.id.tv_my_password_update_pay, MyPayPasswordUpdateActivity.class);
        type(update, R.id.et_updatepaypassword_old, "abc999");
        type(update, R.id.et_setpaypassword_password_one, "xyz789");
        type(update, R.id.et_setpaypassword_password_two, "xyz789");
        click(update.findViewById(R.id.fancybtn_updatePaypassword_submit));
        // A wrong old password is refused with the remaining-tries toast, and the stored password
        // stays unchanged.
        waitFor("the refusal", () -> "还可以输入4次".equals(lastToast()));
        assertEquals(sent("abc123"), user.payPassword);

        type(update, R.id.et_updatepaypassword_old, "abc123");
        click(update.findViewById(R.id.fancybtn_updatePaypassword_submit));
        waitFor("the answer", () -> "支付密码修改成功".equals(lastToast()));
        assertEquals(sent("xyz789"), user.payPassword);
        // The successful update also resets the failure count, from the one miss back to 0.
        assertEquals(0, user.payPasswordFails);
        assertTrue(update.isFinishing());
    }
}
