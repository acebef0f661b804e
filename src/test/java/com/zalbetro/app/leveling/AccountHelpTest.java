/*
 * Opens the help center from the user tab, expects five entries from the server and opens one of
 * them. It then checks that the detail screen's title, its loaded address and the page served for
 * that address all match the chosen entry.
 */
package com.zalbetro.app.leveling;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.zalbetro.app.leveling.ui.activity.HelperCenterActivity;
import com.zalbetro.app.leveling.ui.activity.HelperDetailActivity;
import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.fragment.UserFragment;
import com.zalbetro.app.leveling.ui.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountHelpTest extends AppTest {

    @Test
    public void helpCenterListsTheServersEntriesAndARowOpensItsPage() {
        loggedIn("13300000000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserFragment user = AccountLoginTest.tab(main, "User");
        click(user.getView().findViewById(R.id.tv_helper_center));
        HelperCenterActivity help = next(main, HelperCenterActivity.class);
        XListView list = help.findViewById(R.id.xlv_helper_center_list);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

        // The entries arrive from the server, so the count is awaited before any row is built.
        waitFor("the help entries", () -> rows.getCount() == 5);
        View row = rows.getView(2, null, list);
        assertEquals("保证金说明", text(row, R.id.tv_helper_center_item));

        // Position 3 is the data row at index 2 plus the list's header at position 0; the URL
        // below shows that entry's rowId is 3.
        list.performItemClick(row, 3, 0);
        HelperDetailActivity detail = next(help, HelperDetailActivity.class);
        assertEquals("保证金说明", text(detail.getWindow().getDecorView(), R.id.tv_webview_title));
        String url = shadowOf(detail.<android.webkit.WebView>findViewById(R.id.wv_common_webview)).getLastLoadedUrl();
        assertEquals(server.base() + "view/dl/help_detail.html?rowId=3", url);
        assertTrue(get(url).contains("<h3>保证金说明</h3><p>接单时支付保证金，订单验收后原路返还到余额。</p>"));
    }
}
