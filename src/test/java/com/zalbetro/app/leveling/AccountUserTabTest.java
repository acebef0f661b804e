/*
 * Checks the logged-in user tab against the test server: the user info shown, each entry's target
 * screen or web page, the beater level page and logging out. It also checks the invite and
 * cancellation pages served to a WebViewActivity, and that an unknown session is dropped. Entries
 * are clicked in turn from a table. Each started intent is taken off the queue so the next click
 * is checked on its own.
 */
package com.zalbetro.app.leveling;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.zalbetro.app.leveling.base.tools.PreferenceHelper;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.activity.BeaterLevelActivity;
import com.zalbetro.app.leveling.ui.activity.HelperCenterActivity;
import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.activity.MyFinanceActivity;
import com.zalbetro.app.leveling.ui.activity.MyInfoActivity;
import com.zalbetro.app.leveling.ui.activity.MyPasswordActivity;
import com.zalbetro.app.leveling.ui.activity.MyWithDrawActivity;
import com.zalbetro.app.leveling.ui.activity.MyWithRechargeActivity;
import com.zalbetro.app.leveling.ui.activity.WebViewActivity;
import com.zalbetro.app.leveling.ui.fragment.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountUserTabTest extends AppTest {

    private static ViewSwitcher switcher(UserFragment user) {
        return user.getView().findViewById(R.id.vs_user_switcher);
    }

    @Test
    public void loggedInTabShowsTheServersUserAndEachEntryOpensItsScreen() {
        Store.User me = loggedIn("13600000000");
        // The server's 88.5 balance is shown as "88.50元", two decimals.
        me.balance = new BigDecimal("88.5");
        me.nickName = "小王";
        me.beaterGrade = "中级";
        me.mobile = "13600000009";
        server.store.orders.get(0).taker = me;
        // The user is made the taker of one order with status 90, which the level page below
        // counts as one taken and one completed.
        server.store.orders.get(0).status = 90;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserFragment user = AccountLoginTest.tab(main, "User");
        View root = user.getView();

        waitFor("the user info", () -> text(root, R.id.tv_user_balance).equals("余额：88.50元"));
        // The invite info is a separate request, so the test waits for its preference before
        // checking the view.
        waitFor("the invite info", () -> "1".equals(PreferenceHelper.getString("invite", "")));
        // Child 1 of the switcher is the logged-in view; child 0 is the logged-out one.
        assertEquals(1, switcher(user).getDisplayedChild());
        assertEquals("用户名：13600000000", text(root, R.id.tv_user_name));
        assertEquals("我的昵称：小王", text(root, R.id.tv_user_nick));
        assertEquals(R.drawable.level_middle,
                shadowOf(((ImageView) root.findViewById(R.id.iv_user_beater)).getDrawable()).getCreatedFromResId());
        assertEquals("13600000009", UserPrefs.getMobile());

        // Each pair is a clickable id and either the activity class it must start or a path the
        // WebViewActivity URL must contain.
        Object[][] entries = {
                {R.id.tv_user_info, MyInfoActivity.class},
                {R.id.tv_user_pwd, MyPasswordActivity.class},
                {R.id.tv_user_finance, MyFinanceActivity.class},
                {R.id.fancybtn_user_with_draw, MyWithDrawActivity.class},
                {R.id.fancybtn_user_with_recharge, MyWithRechargeActivity.class},
                {R.id.tv_helper_center, HelperCenterActivity.class},
                {R.id.ll_user_about_layout, "/aboutUs"},
                {R.id.tv_user_feedback, "/dl_feedback/to_my_feedback"},
                {R.id.tv_user_guessing, "/view/dl/invite/index.html"},
                {R.id.tv_active_sign_up, "/view/dl/invite/index.html"},
                {R.id.tv_user_cancellation, "/view/logoutApply.jsp"},
        };
        for (Object[] entry : entries) {
            click(root.findViewById((Integer) entry[0]));
            // getNextStartedActivity removes the intent, so each click is checked against its own
            // intent only.
            Intent started = shadowOf(main).getNextStartedActivity();
            if (entry[1] instanceof Class) {
                assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
            } else {
                assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
                assertTrue(started.getStringExtra("URL"), started.getStringExtra("URL").contains((String) entry[1]));
                // The pages that carry the session token are asked for over https.
                assertEquals(started.getStringExtra("URL").contains("dlbToken="), started.getStringExtra("URL").startsWith("https://"));
            }
        }
        click(root.findViewById(R.id.lv_user_beater));
        BeaterLevelActivity level = next(main, BeaterLevelActivity.class);
        assertEquals("打手等级", text(level.getWindow().getDecorView(), R.id.tv_webview_title));
        String url = shadowOf((WebView) level.findViewById(R.id.wv_common_webview)).getLastLoadedUrl();
        // The level page gets the session token in its URL and shows the counts from the store.
        assertEquals(server.base() + "view/level.jsp?dlbToken=" + UserPrefs.getSession() + "&appId=YOUR_APP_ID", url);
        assertTrue(get(url).contains("<p>打手等级：中级</p><p>接单：1</p><p>已完成：1</p><p>发单：0</p>"));
        click(root.findViewById(R.id.fancybtn_user_exit));
        // Leaving needs the confirmation dialog's button; afterwards the session and account are
        // cleared and the switcher returns to child 0.
        click(lastDialog().findViewById(R.id.fancybtn_home_personal_exit_confirm));
        assertFalse(UserPrefs.isLoggedIn());
        assertEquals("", UserPrefs.getUserAccount());
        assertEquals(0, switcher(user).getDisplayedChild());
    }

    @Test
    public void invitePagesShowTheCodeAndTheCancellationPageRecordsTheRequest() {
        Store.User me = loggedIn("13600000001");
        me.mobile = "13600000009";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = ((UserFragment) AccountLoginTest.tab(main, "User")).getView();
        waitFor("the user and invite info",
                () -> "1".equals(PreferenceHelper.getString("invite", "")) && !UserPrefs.getMobile().isEmpty());
        for (int entry : new int[]{R.id.tv_user_guessing, R.id.tv_active_sign_up}) {
            click(root.findViewById(entry));
            // The invite code shown is the user's id in the store.
            assertTrue(webPage(main).contains("我的邀请码：" + me.id));
        }
        click(root.findViewById(R.id.tv_user_cancellation));
        String page = webPage(main);
        // The page masks the mobile, keeping the first three and last four digits: 13600000009
        // becomes 136****0009.
        assertTrue(page, page.contains("手机号：136****0009"));
        assertTrue(submit(page, "reason", "不再使用").contains("注销申请已提交"));
        // Submitting the page's form stores the reason as the user's deletion request.
        assertEquals("不再使用", me.deletionRequest);
    }

    private static String webPage(MainActivity main) {
        return loadedPage(next(main, WebViewActivity.class));
    }

    @Test
    public void unknownSessionGets6002AndTheLoggedOutView() {
        // A session the server does not know makes the user-info request fail, which logs the
        // device out and shows the logged-out view.
        UserPrefs.setSession("no-such-token");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserFragment user = AccountLoginTest.tab(main, "User");

        waitFor("the logged-out view", () -> !UserPrefs.isLoggedIn() && switcher(user).getDisplayedChild() == 0);
        assertEquals("登录已失效，请重新登录", lastToast());
    }
}
