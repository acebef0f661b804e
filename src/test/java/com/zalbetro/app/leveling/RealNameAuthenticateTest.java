/*
 * Tests the real-name flow against the in-process test server: a user whose phone is flagged as
 * verified logs in, passes an SMS check on the verify screen, then submits a name and ID card on
 * the set screen. Each test seeds its own user in server.store and asserts on both sides, the
 * store's fields and UserPrefs or the toasts, masked texts and web page the client shows.
 * openSetScreen drives the shared path to the set screen, and submit only fills and clicks, so
 * callers wait for the outcome themselves.
 */
package com.zalbetro.app.leveling;

import android.Manifest;
import android.view.View;
import android.widget.EditText;

import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.activity.MyAuthenticateSetActivity;
import com.zalbetro.app.leveling.ui.activity.MyAuthenticateSuccessActivity;
import com.zalbetro.app.leveling.ui.activity.MyAuthenticateVerifyActivity;
import com.zalbetro.app.leveling.ui.activity.MyInfoActivity;
import com.zalbetro.app.leveling.ui.activity.WebViewActivity;
import com.zalbetro.app.leveling.ui.widget.XWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RealNameAuthenticateTest extends AppTest {

    private static final String PHONE = "13900000101";
    /**
     * The result screen masks this card to its first three and last four digits, as asserted
     * below.
     */
    private static final String CARD = "110105199003071239";

    /**
     * Needs a logged-in user with this phone in the store, and each call starts a new MyInfo
     * screen and requests a new SMS code.
     */
    private MyAuthenticateSetActivity openSetScreen() throws Exception {
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        click(info.findViewById(R.id.tv_my_info_authentication));
        MyAuthenticateVerifyActivity verify = next(info, MyAuthenticateVerifyActivity.class);
        // The verify screen shows the bound phone with its middle four digits masked.
        assertEquals("验证手机：139****0101", text(verify.getWindow().getDecorView(), R.id.tv_setpaypassword_bind_number));

        click(verify.findViewById(R.id.fancybtn_setpaypassword_captcha));
        // The code is read only after the sent toast, so smsCode already has the code this request
        // produced.
        waitFor("the SMS", () -> "短信验证码已发送，请注意查收!".equals(lastToast()));
        ((EditText) verify.findViewById(R.id.et_setpaypassword_captcha)).setText(smsCode("9906", PHONE));
        click(verify.findViewById(R.id.fancybtn_verify_submit));
        // The verify screen finishes only once the server accepts the code, so the set screen is
        // looked up after that.
        waitFor("the phone check", verify::isFinishing);
        return next(verify, MyAuthenticateSetActivity.class);
    }

    /**
     * Does not wait, because some refusals come from the screen itself at once and others only
     * after the server answers.
     */
    private static void submit(MyAuthenticateSetActivity set, String name, String card) {
        ((EditText) set.findViewById(R.id.et_myrealname_realname)).setText(name);
        ((EditText) set.findViewById(R.id.et_myrealname_card)).setText(card);
        click(set.findViewById(R.id.fancybtn_submit_authenticate));
    }

    @Test
    public void realNameEntryFromMyInfoStoresTheNameAndShowsItMasked() throws Exception {
        Store.User user = server.store.addUser(PHONE, "e10adc3949ba59abbe56e057f20f883e");
        user.userPhoneYzFlag = "1";
        loggedIn(PHONE);

        MyAuthenticateSetActivity set = openSetScreen();
        submit(set, "张小明", CARD);
        // The set screen finishes only on success; the store and UserPrefs are checked after that,
        // and the client's flag must agree with the server's.
        waitFor("the real name stored", set::isFinishing);
        assertEquals("实名认证成功", lastToast());
        assertEquals("1", user.realFlag);
        assertEquals("张小明", user.realName);
        assertEquals(CARD, user.card);
        assertTrue(UserPrefs.hasRealName());

        MyAuthenticateSuccessActivity success = next(set, MyAuthenticateSuccessActivity.class);
        assertEquals("张**", text(success.getWindow().getDecorView(), R.id.tv_my_realname));
        assertEquals("110***********1239", text(success.getWindow().getDecorView(), R.id.tv_my_card));
        // Storage permission is granted before the picture upload run on the web page below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(success.findViewById(R.id.senior_authenticate));
        WebViewActivity web = next(success, WebViewActivity.class);
        XWebView page = web.findViewById(R.id.wv_common_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        // The advanced page is opened with the current session token in its query.
        assertTrue(url.contains("realNameAdvanced.html?token=" + UserPrefs.getSession()));
        // get fetches the page fresh from the test server, so it shows what the server holds right
        // now.
        assertTrue(get(url).contains("<p>状态：未认证</p>"));
        AccountWebViewTest.choosePicture(web, page, chooseImageArgs(get(url)));
        // Passes only once the server has stored exactly one image, and the page then embeds that
        // image's url.
        waitFor("the ID picture", () -> server.store.images.size() == 1);
        assertTrue(get(url).contains("<img src=\"" + server.store.images.get(0).url + "\">"));

        // The User tab stores the server's user info, which answers them masked too; with the real name
        // stored, MyInfo's row opens the result screen directly.
        View tab = AccountLoginTest.tab(Robolectric.buildActivity(MainActivity.class).setup().get(), "User").getView();
        // The nickname text appears once the user info has loaded, so UserPrefs is updated before
        // MyInfo opens again.
        waitFor("the user info", () -> text(tab, R.id.tv_user_nick).startsWith("我的昵称"));
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        click(info.findViewById(R.id.tv_my_info_authentication));
        success = next(info, MyAuthenticateSuccessActivity.class);
        assertEquals("张**", text(success.getWindow().getDecorView(), R.id.tv_my_realname));
        assertEquals("110***********1239", text(success.getWindow().getDecorView(), R.id.tv_my_card));
    }

    @Test
    public void wrongCodeAndInvalidCardsAreRefused() throws Exception {
        Store.User user = server.store.addUser(PHONE, "e10adc3949ba59abbe56e057f20f883e");
        user.userPhoneYzFlag = "1";
        loggedIn(PHONE);

        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        click(info.findViewById(R.id.tv_my_info_authentication));
        MyAuthenticateVerifyActivity verify = next(info, MyAuthenticateVerifyActivity.class);
        click(verify.findViewById(R.id.fancybtn_setpaypassword_captcha));
        // Waits until the server has sent a code for this phone.
        waitFor("the SMS", () -> smsCode("9906", PHONE) != null);
        // Picks a code that surely differs from the sent one, so the refusal cannot depend on
        // chance.
        String wrong = smsCode("9906", PHONE).equals("000000") ? "111111" : "000000";
        ((EditText) verify.findViewById(R.id.et_setpaypassword_captcha)).setText(wrong);
        click(verify.findViewById(R.id.fancybtn_verify_submit));
        waitFor("the refusal", () -> "验证码错误".equals(lastToast()));
        assertFalse(verify.isFinishing());

        // Starts over on new screens with a new correct code, and leaves the refused verify screen
        // open.
        MyAuthenticateSetActivity set = openSetScreen();
        submit(set, "张小明", "1101");
        // Checked without waiting, because the screen rejects the short number locally before any
        // request.
        assertEquals("请输入正确的身份证号", lastToast());
        // Passes the screen's own pattern, but its check code is wrong: the server refuses it.
        submit(set, "张小明", "110105199003071238");
        waitFor("the server's refusal", () -> "身份证号码无效".equals(lastToast()));
        assertFalse(set.isFinishing());
        // The refusal leaves the store as it was seeded: realFlag still "0" and realName empty.
        assertEquals("0", user.realFlag);
        assertEquals("", user.realName);
    }

    @Test
    public void expiredSessionIsRefusedAndCleared() throws Exception {
        Store.User user = server.store.addUser(PHONE, "e10adc3949ba59abbe56e057f20f883e");
        user.userPhoneYzFlag = "1";
        loggedIn(PHONE);
        MyAuthenticateSetActivity set = openSetScreen();

        // Clearing the server's tokens ends the session on the server while the client still holds
        // it.
        server.store.tokens.clear();
        submit(set, "张小明", CARD);
        // The client drops its login once the server refuses the session; the store keeps realFlag
        // at "0".
        waitFor("6002", () -> !UserPrefs.isLoggedIn());
        assertEquals("登录已失效，请重新登录", lastToast());
        assertEquals("0", user.realFlag);
    }
}
