/*
 * Checks the filters on the hall's normal page: the game, area and server menu with its paged
 * servers, the sorting and the price and grade filter, the server search on the stand-alone filter
 * screen, and the keyword search screen with its history and game nicknames. Every result is read
 * back from the list rows, and because loading is asynchronous, each check polls until the rows
 * match. openHall sets the main, normal and list fields that the helpers use, so it runs first in
 * every test that uses them.
 */
package com.zalbetro.app.leveling;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.activity.TakeOrderFilterActivity;
import com.zalbetro.app.leveling.ui.activity.TakeOrderSearchActivity;
import com.zalbetro.app.leveling.ui.fragment.TakeOrderNormalFragment;
import com.zalbetro.app.leveling.ui.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TakeOrderFilterTest extends TakeOrderTestSupport {

    private MainActivity main;
    private TakeOrderNormalFragment normal;
    private XListView list;

    private void openHall() {
        main = main();
        normal = hallPage(main, 0, TakeOrderNormalFragment.class);
        list = normal.getView().findViewById(R.id.xlv_normal_take_order_list);
        // The hall counts as loaded once 8 titles show; later checks compare against this full
        // list.
        waitFor("hall", () -> column(list, R.id.tv_item_common_title).size() == 8);
    }

    private TextView menuTab(int position) {
        // Reaches a menu tab by its position inside the drop-down menu's first child: 0 is the
        // game, area and server tab, 1 the sort and 2 the advanced filter, as the labels checked
        // in the tests show.
        return (TextView) ((ViewGroup) ((ViewGroup) normal.getView().findViewById(R.id.ddm_normal_take_order)).getChildAt(0)).getChildAt(position);
    }

    private void waitForTitles(String... titles) {
        // Waits until the titles equal the given ones in the same order; Arrays.toString names the
        // wait if it times out.
        waitFor(Arrays.toString(titles), () -> column(list, R.id.tv_item_common_title).equals(Arrays.asList(titles)));
    }

    /** Opens the game menu and pages the servers of the game's QQ区 to the second page. */
    private XListView pagedServers(String game) {
        click(menuTab(0));
        XListView picker = normal.getView().findViewById(R.id.xlv_take_order_filter_list);
        waitFor("games", () -> column(picker, R.id.tv_take_order_filter_content).size() == 7);
        // The +1 skips the list header: column indexes count data rows only, while clickRow takes
        // list positions, where position 0 is the header.
        clickRow(picker, column(picker, R.id.tv_take_order_filter_content).indexOf(game) + 1);
        waitFor("areas", () -> column(picker, R.id.tv_take_order_filter_content).equals(Arrays.asList("QQ区", "微信区")));
        // Position 1 is the first data row, QQ区.
        clickRow(picker, 1);
        waitFor("servers page 1", () -> column(picker, R.id.tv_take_order_filter_content).size() == 20);
        // The first page holds 20 servers; loading more adds 5, for 25 in all.
        loadMore(picker);
        waitFor("servers page 2", () -> column(picker, R.id.tv_take_order_filter_content).size() == 25);
        return picker;
    }

    @Test
    public void gameAreaServerFilterReloadsTheHall() {
        openHall();
        XListView picker = pagedServers("王者农药");
        // the server tab lists the servers from page 1 again, and paging on adds no duplicates
        List<String> paged = column(picker, R.id.tv_take_order_filter_content);
        click(normal.getView().findViewById(R.id.tv_take_order_filter_server));
        waitFor("servers page 1 again", () -> column(picker, R.id.tv_take_order_filter_content).size() == 20);
        loadMore(picker);
        waitFor("servers page 2 again", () -> column(picker, R.id.tv_take_order_filter_content).equals(paged));
        // Picks the first server, 1服, which closes the picker and reloads the hall.
        clickRow(picker, 1);
        // only the normal order on 王者农药/QQ区/1服 is left
        waitForTitles("青铜到黄金 快速上分");
        assertEquals("王者农药/QQ区/1服", menuTab(0).getText().toString());
        assertFalse(picker.isShown());

        // another tab and back: the list with the same menu label
        main.getTabHost().setCurrentTabByTag("Home");
        main.getTabHost().setCurrentTabByTag("Order");
        waitFor("hall back", () -> list.isShown());
        assertEquals("王者农药/QQ区/1服", menuTab(0).getText().toString());
    }

    @Test
    public void sortAndAdvancedFilterAreComputedByTheServer() {
        openHall();
        click(menuTab(1));
        ViewGroup ddm = normal.getView().findViewById(R.id.ddm_normal_take_order);
        // The sort list sits nested inside the menu's third child, and position 2 is the
        // price-descending option, as the tab label then confirms.
        ListView sorts = (ListView) ((ViewGroup) ((ViewGroup) ddm.getChildAt(2)).getChildAt(2)).getChildAt(1);
        clickRow(sorts, 2);
        waitFor("price down", () -> column(list, R.id.tv_item_common_title).get(0).equals("吃鸡 四排上皇冠"));
        assertEquals("价格由高到低", menuTab(1).getText().toString());

        // 100~300 yuan (still sorted), then also starting from 白银
        click(menuTab(2));
        // Ticking the box only changes the form; the confirm button applies it and reloads the
        // list, keeping the sort chosen before.
        click(normal.getView().findViewById(R.id.cb_take_order_filter_high_money_300));
        click(normal.getView().findViewById(R.id.fancybtn_take_order_filter_high_confirm));
        waitForTitles("吃鸡 四排上皇冠", "铂金到钻石 上分", "黄金到铂金 五排车队", "白银到铂金 稳定不掉星");
        assertEquals("已选择", menuTab(2).getText().toString());
        click(menuTab(2));
        // The grade box is ticked on top of the price choice, so both filters together leave one
        // order.
        click(normal.getView().findViewById(R.id.cb_take_order_filter_high_grade_siver));
        click(normal.getView().findViewById(R.id.fancybtn_take_order_filter_high_confirm));
        waitForTitles("白银到铂金 稳定不掉星");
    }

    @Test
    public void clearedServerSearchListsAllServersAgain() {
        // The filter screen is built on its own here, so the main, normal and list fields stay
        // unset.
        TakeOrderFilterActivity filter = Robolectric.buildActivity(TakeOrderFilterActivity.class).setup().get();
        XListView picker = filter.findViewById(R.id.xlv_take_order_filter_list);
        waitFor("games", () -> column(picker, R.id.tv_take_order_filter_content).size() == 7);
        clickRow(picker, 1);
        waitFor("areas", () -> column(picker, R.id.tv_take_order_filter_content).equals(Arrays.asList("QQ区", "微信区")));
        clickRow(picker, 1);
        waitFor("servers", () -> column(picker, R.id.tv_take_order_filter_content).size() == 20);
        EditText search = filter.findViewById(R.id.et_taker_order_filter_server_search);
        search.setText("2");
        // Setting the text alone does not search; the editor action does, as the keyboard's search
        // key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Of the servers 1服 to 25服, eight names contain 2: 2, 12 and 20 to 25.
        waitFor("servers with 2", () -> column(picker, R.id.tv_take_order_filter_content)
                .equals(Arrays.asList("2服", "12服", "20服", "21服", "22服", "23服", "24服", "25服")));
        // the box cleared: every server again, page after page
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("all servers", () -> column(picker, R.id.tv_take_order_filter_content).size() == 20);
        loadMore(picker);
        waitFor("page 2", () -> column(picker, R.id.tv_take_order_filter_content).size() == 25);
        // Index 24 must be 25服, so paging after a cleared search continues the full list and not
        // the filtered one.
        assertEquals("25服", column(picker, R.id.tv_take_order_filter_content).get(24));
    }

    /** Searches from the hall's search bar and hands the search screen's answer back, as Android would. */
    private TakeOrderSearchActivity openSearch() {
        click(normal.getView().findViewById(R.id.ll_normal_take_order_search_layout));
        return next(main, TakeOrderSearchActivity.class);
    }

    private void answer(TakeOrderSearchActivity search) {
        // The search screen finishes with its result; receiveResult delivers that result to the
        // main activity, as returning to it would.
        assertTrue(search.isFinishing());
        shadowOf(main).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    @Test
    public void searchFiltersByKeywordKeepsHistoryAndKnowsGameNicknames() {
        openHall();
        TakeOrderSearchActivity search = openSearch();
        EditText input = search.findViewById(R.id.et_take_order_search);
        input.setText("上分");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        answer(search);
        waitForTitles("铂金到钻石 上分", "青铜到黄金 快速上分");
        assertEquals("上分", text(normal.getView(), R.id.tv_take_order_normal_search_keyword));
        click(normal.getView().findViewById(R.id.iv_take_order_normal_del));
        // Deleting the keyword brings back all 8 orders.
        waitFor("keyword cleared", () -> column(list, R.id.tv_item_common_title).size() == 8);

        // the history offers the keyword again; picking it searches again
        search = openSearch();
        ListView history = search.findViewById(R.id.lv_take_order_search);
        assertEquals(Collections.singletonList("上分"), column(history, R.id.tv_item_take_order_search));
        clickRow(history, 0);
        answer(search);
        waitForTitles("铂金到钻石 上分", "青铜到黄金 快速上分");

        pagedServers("吃鸡手游"); // another game's servers paged in the menu first
        search = openSearch();
        // Searching with the box empty only shows a toast and leaves the screen open.
        click(search.findViewById(R.id.tv_take_order_txt));
        assertEquals("请输入搜索内容", lastToast());
        click(search.findViewById(R.id.fancybtn_take_order_search_clear));
        // The clear button empties the stored history, so no rows remain.
        assertTrue(column(search.findViewById(R.id.lv_take_order_search), R.id.tv_item_take_order_search).isEmpty());
        // a game's nickname picks that game, its first area and first server
        ((EditText) search.findViewById(R.id.et_take_order_search)).setText("王者荣耀");
        click(search.findViewById(R.id.tv_take_order_txt));
        answer(search);
        waitForTitles("青铜到黄金 快速上分");
        // The nickname sets the game filter rather than a keyword: it replaces the other game
        // chosen earlier, and the keyword label stays empty.
        assertEquals("王者农药/QQ区/1服", menuTab(0).getText().toString());
        assertEquals("", text(normal.getView(), R.id.tv_take_order_normal_search_keyword));
    }
}
