/*
 * Drives MainActivity's "Activity" tab against the test server's store, which these tests expect
 * to hold three activities. The helpers reach the tab's child fragments and unwrap XListView's
 * adapter to read rows. The tests apply to an activity through a row's button and read the answer
 * from the notice dialog. They then check the store's records, the reloaded row, the "my
 * applications" list and the detail page it opens. Duplicate and closed applications are also
 * checked, by answer text and by the size of the store's records.
 */
package com.zalbetro.app.leveling;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.zalbetro.app.leveling.ui.activity.ActivityDetailActivity;
import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.fragment.ActivityApplyFragment;
import com.zalbetro.app.leveling.ui.fragment.ActivityMyApplyFragment;
import com.zalbetro.app.leveling.ui.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountActivityTabTest extends AppTest {

    private MainActivity main;

    /**
     * XListView hands out a HeaderViewListAdapter; the wrapped adapter counts data rows only, so
     * its index 0 is the first activity.
     */
    private static ListAdapter rows(XListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private <T extends Fragment> T page(Class<T> type) {
        // The tab fragment holds the apply and my-apply pages as children, so the search runs
        // through its child fragment manager; with no match the test fails with an AssertionError.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("Activity");
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private XListView openApplyList() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AccountLoginTest.tab(main, "Activity");
        XListView list = page(ActivityApplyFragment.class).getView().findViewById(R.id.lv_activity_order_list);
        // The list is filled by a server response, so the test waits for all three seeded
        // activities before using any row.
        waitFor("the activities", () -> rows(list).getCount() == 3);
        return list;
    }

    /** The notice dialog on screen (the list's reload may show its loading dialog after it). */
    private static Dialog notice() {
        // Returns the first dialog that is still showing and holds the tip text view; a dismissed
        // notice no longer matches.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_dialog_withdraw_tip) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static String dialogText() {
        // notice() is null until the answer arrives, so waitFor conditions see null instead of a
        // NullPointerException.
        return notice() == null ? null : text(notice().getWindow().getDecorView(), R.id.tv_dialog_withdraw_tip);
    }

    @Test
    public void applyingRecordsTheApplicationWhichMyApplicationsListAndOpen() {
        Store.User me = loggedIn("13200000000");
        XListView list = openApplyList();
        XListView mine = page(ActivityMyApplyFragment.class).getView().findViewById(R.id.xlv_my_activity_list);
        // Before any application, the my-apply list shows its empty-state text.
        waitFor("no applications yet", () -> "暂无报名的活动".equals(text(mine, R.id.xlistview_nodata_text)));

        View first = rows(list).getView(0, null, list);
        assertEquals("新人接单赛", text(first, R.id.tv_item_common_title));
        assertTrue(first.findViewById(R.id.bt_item_common_apply).isEnabled());
        // The third activity's button starts disabled, so only open activities can be applied to
        // from the list.
        assertFalse(rows(list).getView(2, null, list).findViewById(R.id.bt_item_common_apply).isEnabled());
        click(first.findViewById(R.id.bt_item_common_apply));
        waitFor("the answer", () -> "报名成功，请在活动期间完成接单".equals(dialogText()));
        // The server records the application in the activity's applied map keyed by the user.
        assertTrue(server.store.activities.get(0).applied.containsKey(me));
        // After success the list reloads, and a freshly built row 0 shows its button disabled.
        waitFor("the reloaded row", () -> !rows(list).getView(0, null, list).findViewById(R.id.bt_item_common_apply).isEnabled());

        // Back on the tab from another one, the pages show again and my applications reload.
        AccountLoginTest.tab(main, "User");
        AccountLoginTest.tab(main, "Activity");
        XListView mineAgain = page(ActivityMyApplyFragment.class).getView().findViewById(R.id.xlv_my_activity_list);
        assertTrue(mineAgain.isShown());
        waitFor("my application", () -> rows(mineAgain).getCount() == 1);
        assertEquals("新人接单赛", text(rows(mineAgain).getView(0, null, mineAgain), R.id.tv_item_my_activity_title));
        // Position 1, not 0, because the list's header view occupies position 0, so this opens the
        // only application.
        mineAgain.performItemClick(null, 1, 0);
        ActivityDetailActivity detail = next(main, ActivityDetailActivity.class);
        String url = shadowOf(detail.<android.webkit.WebView>findViewById(R.id.xwv_activity_detail)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.base() + "getActivityDetail?") && url.contains("activityId=1"));
        String page = get(url);
        // The page the server serves for that URL shows the activity's text and the user's applied
        // state.
        assertTrue(page, page.contains("<h3>新人接单赛</h3><p>活动期间完成3单即得10元奖励</p>") && page.contains("我的报名：已报名"));
    }

    @Test
    public void applyingTwiceOrToAClosedActivityGets7000() {
        Store.User me = loggedIn("13200000001");
        XListView list = openApplyList();
        View first = rows(list).getView(0, null, list);
        click(first.findViewById(R.id.bt_item_common_apply));
        waitFor("the first answer", () -> "报名成功，请在活动期间完成接单".equals(dialogText()));
        // The notice is dismissed so that the next lookup finds the new dialog and not this one,
        // which still shows the first answer.
        click(notice().findViewById(R.id.fancybtn_dialog_withdraw_forget_pwd));

        // first was built before the reload, so its button is still enabled and the click sends a
        // second request for the same activity.
        click(first.findViewById(R.id.bt_item_common_apply));
        waitFor("the second answer", () -> "您已报名该活动，请勿重复报名".equals(dialogText()));
        click(notice().findViewById(R.id.fancybtn_dialog_withdraw_forget_pwd));
        // The duplicate request leaves exactly one record.
        assertEquals(1, server.store.activities.get(0).applied.size());

        // The status is changed only in the store after the list loaded, so row 1's button is
        // still enabled and the refusal comes from the server.
        server.store.activities.get(1).status = 3;
        click(rows(list).getView(1, null, list).findViewById(R.id.bt_item_common_apply));
        waitFor("the closed answer", () -> "活动已结束，无法报名".equals(dialogText()));
        assertFalse(server.store.activities.get(1).applied.containsKey(me));
    }
}
