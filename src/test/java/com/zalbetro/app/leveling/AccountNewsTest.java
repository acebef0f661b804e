/*
 * Seeds twelve notices for a user, with only the newest unread, and opens the notice list from the
 * order tab. The test checks paging of ten rows and then two, the black title for the unread row,
 * grey for read ones, and the order tab's dot icon. It then opens the newest notice and checks
 * that the server marks it read, the dot clears, the detail page loads and that row turns grey.
 * Rows are built fresh from the adapter each time, so colours reflect the adapter's current data.
 */
package com.zalbetro.app.leveling;

import android.graphics.drawable.Drawable;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.activity.MyNewsListActivity;
import com.zalbetro.app.leveling.ui.activity.NewsDetailActivity;
import com.zalbetro.app.leveling.ui.fragment.TakeOrderFragment;
import com.zalbetro.app.leveling.ui.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountNewsTest extends AppTest {

    private static ListAdapter rows(XListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static int titleColor(XListView list, int row) {
        // Builds a new row view for the position, so the colour follows the notice's state as the
        // adapter holds it now.
        return ((TextView) rows(list).getView(row, null, list).findViewById(R.id.tv_item_my_news_list_title)).getCurrentTextColor();
    }

    private static int icon(Drawable drawable) {
        // Gives the drawable resource an image was created from, so icons compare as resource ids.
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void newsListPagesGreysReadRowsAndTheDetailMarksTheNoticeRead() {
        Store.User me = loggedIn("13400000000");
        for (int i = 1; i <= 12; i++) {
            // Each notice starts read ("1"); the newest one is made unread below.
            server.store.addNotice(me, "通知" + i, "内容" + i).state = "1";
        }
        // The store's first notice is the newest, "通知12", which the list also shows first.
        Store.Notice newest = me.notices.get(0);
        newest.state = "0";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TakeOrderFragment order = AccountLoginTest.tab(main, "Order");
        click(order.getView().findViewById(R.id.img_notice_list));
        MyNewsListActivity news = next(main, MyNewsListActivity.class);
        XListView list = news.findViewById(R.id.xlv_my_news_list);

        // The first page holds ten of the twelve notices.
        waitFor("page 1", () -> rows(list).getCount() == 10);
        assertEquals("通知12", text(rows(list).getView(0, null, list), R.id.tv_item_my_news_list_title));
        assertEquals(news.getResources().getColor(R.color.font_black), titleColor(list, 0));
        assertEquals(news.getResources().getColor(R.color.font_gray), titleColor(list, 1));
        // While any notice is unread, the order tab's notice icon shows the dot.
        assertEquals(R.drawable.hall_btn_message_dot, icon(TakeOrderFragment.mImgNoticeList.getDrawable()));
        // Tapping the footer loads the next page, which adds the remaining two rows for twelve in
        // all.
        click(list.findViewById(R.id.xlistview_footer_hint));
        waitFor("page 2", () -> rows(list).getCount() == 12);
        assertEquals("通知1", text(rows(list).getView(11, null, list), R.id.tv_item_my_news_list_title));

        // Position 1 because of the list header, so this opens row 0, the unread newest notice.
        list.performItemClick(null, 1, 0);
        NewsDetailActivity detail = next(news, NewsDetailActivity.class);
        waitFor("the notice read on the server", () -> "1".equals(newest.state));
        waitFor("the dot gone", () -> icon(TakeOrderFragment.mImgNoticeList.getDrawable()) == R.drawable.hall_btn_message);
        String url = shadowOf(detail.<android.webkit.WebView>findViewById(R.id.wv_common_webview)).getLastLoadedUrl();
        assertEquals(server.base() + "view/dl/notice_detail.html?rowId=" + newest.rowId, url);
        String page = get(url);
        assertTrue(page, page.contains("<h3>通知12</h3>") && page.contains("<p>内容12</p>"));
        // Row 0 is grey now, so the list's data was updated after the detail screen marked it
        // read.
        assertEquals(news.getResources().getColor(R.color.font_gray), titleColor(list, 0));
    }
}
