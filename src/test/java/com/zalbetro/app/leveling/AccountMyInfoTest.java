/*
 * Tests the logged-in user's info, basic-info and password screens against the test server's
 * store. openUserTab logs a phone in, opens the user tab and waits until the balance text shows
 * that the user info has arrived. The tests then follow each screen's flow and check both the
 * store's user object and UserPrefs. This covers saving mobile and QQ, the local and server checks
 * on them, changing the login password through a served page, and how the pay-password rows follow
 * the server's state.
 */
package com.zalbetro.app.leveling;

import android.view.View;
import android.widget.EditText;

import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.activity.LoginActivity;
import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.activity.MyInfoActivity;
import com.zalbetro.app.leveling.ui.activity.MyInfoBasicActivity;
import com.zalbetro.app.leveling.ui.activity.MyPasswordActivity;
import com.zalbetro.app.leveling.ui.activity.MyPayPasswordUpdateActivity;
import com.zalbetro.app.leveling.ui.activity.MyPayPasswordVerifyActivity;
import com.zalbetro.app.leveling.ui.activity.WebViewActivity;
import com.zalbetro.app.leveling.ui.fragment.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountMyInfoTest extends AppTest {

    private MainActivity main;
    private View userRoot;

    /** The user tab of a logged-in user, after its user info arrived. */
    private Store.User openUserTab(String phone) {
        Store.User me = loggedIn(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserFragment user = AccountLoginTest.tab(main, "User");
        userRoot = user.getView();
        // The balance label gets its "余额：" prefix only once the user info request has answered, so
        // this marks the tab as loaded.
        waitFor("the user info", () -> text(userRoot, R.id.tv_user_balance).startsWith("余额："));
        return me;
    }

    private static void submitBasicInfo(MyInfoBasicActivity basic, String mobile, String qq) {
        ((EditText) basic.findViewById(R.id.et_set_user_mobile)).setText(mobile);
        ((EditText) basic.findViewById(R.id.et_set_user_qq)).setText(qq);
        // Both fields are set before the click, because the submit reads them when pressed.
        click(basic.findViewById(R.id.fancybtn_submit_basic_info));
    }

    @Test
    public void myInfoShowsTheFlagsAndBasicInfoSavesMobileAndQq() {
        Store.User me = openUserTab("13500000000");
        click(userRoot.findViewById(R.id.tv_user_info));
        MyInfoActivity info = next(main, MyInfoActivity.class);
        View root = info.getWindow().getDecorView();
        assertEquals("立即认证", text(root, R.id.real_name_type));
        assertEquals("未认证", text(root, R.id.face_real_name_type));
        click(root.findViewById(R.id.tv_my_info_authentication));
        // The seeded user has no mobile, so authentication is refused with this toast before any
        // verification screen opens.
        assertEquals("请先去Demo网站绑定手机", lastToast());

        click(root.findViewById(R.id.tv_my_info_basic_info));
        MyInfoBasicActivity basic = next(info, MyInfoBasicActivity.class);
        submitBasicInfo(basic, "13500000008", "123456789");
        waitFor("the basic info to be saved", basic::isFinishing);
        assertEquals("基本信息保存成功", lastToast());
        assertEquals("13500000008", me.mobile);
        assertEquals("123456789", me.qq);
        // A successful save also sets the account flag to "1" on the server.
        assertEquals("1", me.accountSetFlag);
        assertEquals("13500000008", UserPrefs.getMobile());
        assertEquals("123456789", UserPrefs.getQq());
    }

    @Test
    public void basicInfoChecksTheMobileHereAndTheQqOnTheServer() {
        Store.User me = openUserTab("13500000001");
        // Built directly, not through the info screen; openUserTab is still called so a session
        // exists for the request.
        MyInfoBasicActivity basic = Robolectric.buildActivity(MyInfoBasicActivity.class).setup().get();

        submitBasicInfo(basic, "1350000", "123456789");
        // No waitFor: a seven-digit mobile is refused on the device at once, without a request.
        assertEquals("请输入正确的手机号", lastToast());
        submitBasicInfo(basic, "13500000008", "0123");
        // "0123" passes the local checks and is refused by the server, so its toast comes later.
        waitFor("the server's answer", () -> "请输入正确的QQ号".equals(lastToast()));
        assertFalse(basic.isFinishing());
        // Neither refusal changes the store, so both fields keep their empty start values.
        assertEquals("", me.mobile);
        assertEquals("", me.qq);
    }

    @Test
    public void passwordPageOpensThePagesThatFitThePayPasswordStateAndTheLoginPasswordPageChangesIt() {
        openUserTab("13500000002");
        click(userRoot.findViewById(R.id.tv_user_pwd));
        MyPasswordActivity password = next(main, MyPasswordActivity.class);
        // Without a pay password, only the "set" row shows and the "update" row is gone.
        assertEquals(View.VISIBLE, password.findViewById(R.id.tv_my_password_set_pay).getVisibility());
        assertEquals(View.GONE, password.findViewById(R.id.tv_my_password_update_pay).getVisibility());
        click(password.findViewById(R.id.tv_my_password_set_pay));
        next(password, MyPayPasswordVerifyActivity.class);
        // The click goes to the password screen again, since next only took the verify screen's
        // intent and left the password screen in place.
        click(password.findViewById(R.id.tv_my_password_update_login));
        WebViewActivity web = next(password, WebViewActivity.class);
        assertEquals("修改登录密码", text(web.getWindow().getDecorView(), R.id.tv_webview_title));
        // The page carries the session as dlbToken and is asked for over https.
        assertTrue(web.getIntent().getStringExtra("URL").startsWith("https://api.example:8319/dl_pwd/to_logon_password?dlbToken="));
        String page = loadedPage(web);
        // A wrong old password is refused and the right one changes the password on the server.
        assertTrue(submit(page, "oldPwd", "111111", "newPwd", "abc789").contains("原密码错误"));
        assertTrue(submit(page, "oldPwd", "123456", "newPwd", "abc789").contains("登录密码已修改"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AccountLoginTest.fill(login, "13500000002", "123456");
        waitFor("the old password refused", () -> "账号或密码错误".equals(lastToast()));
        AccountLoginTest.fill(login, "13500000002", "abc789");
        waitFor("login with the new password", login::isFinishing);

        // Once the server holds a pay password, the user tab's refresh turns the rows.
        server.store.users.get("13500000002").payPassword = "set";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = ((UserFragment) AccountLoginTest.tab(main, "User")).getView();
        waitFor("the pay password flag", UserPrefs::hasPayPassword);
        click(root.findViewById(R.id.tv_user_pwd));
        password = next(main, MyPasswordActivity.class);
        // With the flag set, the "set" row is hidden and "update" leads to the update screen.
        assertEquals(View.GONE, password.findViewById(R.id.tv_my_password_set_pay).getVisibility());
        click(password.findViewById(R.id.tv_my_password_update_pay));
        next(password, MyPayPasswordUpdateActivity.class);
    }
}
