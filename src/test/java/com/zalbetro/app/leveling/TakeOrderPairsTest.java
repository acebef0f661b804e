/*
 * Exercises the pair-finding flow for a logged-in taker against the fake server's store. It seeds
 * a taken order for the user and two for another user, one of them on a different game, then opens
 * PairsRecommandActivity for the user's own order. It checks the recommendations and paging, the
 * settings dialog that writes the pair fields onto the order, the request screen, and a refresh
 * after the partner stops looking. The public test only wraps the private flow, so that a
 * Robolectric system property is set for the run and cleared afterwards.
 */
package com.zalbetro.app.leveling;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.zalbetro.app.leveling.ui.activity.PairsRecommandActivity;
import com.zalbetro.app.leveling.ui.activity.PairsRequestActivity;
import com.zalbetro.app.leveling.ui.widget.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TakeOrderPairsTest extends TakeOrderTestSupport {

    @Test
    public void pairsRecommendSettingsAndRequest() {
        // Robolectric's spinner otherwise calls the listener on every setSelection, even an unchanged one,
        // which the pairs dialog's end spinner (it resets itself to 0) turns into an endless loop.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The property is cleared in finally, so a failed assertion cannot leave it set for later
        // tests in the same JVM.
        try {
            pairs();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    private void pairs() {
        Store.User me = loggedIn("13800000003");
        Store.User other = server.store.addUser("13800000004", "");
        Store.Order mine = taken(server.store.orders.get(0), me, "0");
        Store.Order theirs = taken(server.store.orders.get(1), other, "1");
        // Order 10 also has ifDouble "1", so its absence from the list below rests on its game
        // alone.
        taken(server.store.orders.get(10), other, "1"); // another game: not offered

        // opened from my taken orders with the order's id, as the my-orders list does
        PairsRecommandActivity pairs = Robolectric.buildActivity(PairsRecommandActivity.class,
                new Intent().putExtra("orderId", mine.id)).setup().get();
        XListView list = pairs.findViewById(R.id.xlv_pairs_recommand_list);
        // The whole title column must equal one entry. That proves both the user's own order and
        // the other-game order are left out.
        waitFor("recommended", () -> column(list, R.id.tv_pairs_recommand_title).equals(Collections.singletonList(theirs.title)));
        // The group number is the game id and the area id joined with no separator.
        assertEquals("组队号：" + mine.game.id + mine.area.id, text(list.getRootView(), R.id.tv_pairs_recommand_group));
        // an empty next page ends the loading; the row stays
        loadMore(list);
        waitFor("no more", () -> "没有更多了".equals(text(list, R.id.xlistview_footer_hint)));
        assertNull(lastToast());
        // The single row must survive the empty page rather than being cleared.
        assertEquals(Collections.singletonList(theirs.title), column(list, R.id.tv_pairs_recommand_title));

        // settings: 段位-黄金 to 段位-钻石
        click(pairs.findViewById(R.id.tv_pairs_recommand_set));
        // Both checks are needed because lastDialog can still be an earlier dialog until the pairs
        // dialog appears.
        waitFor("settings dialog", () -> lastDialog() != null && lastDialog().findViewById(R.id.spinner_dialog_pairs_select_start) != null);
        Dialog settings = lastDialog();
        Spinner start = settings.findViewById(R.id.spinner_dialog_pairs_select_start);
        // Position 0 is the placeholder entry, so spinner positions line up with the stored rank
        // types.
        assertEquals("请选择", start.getItemAtPosition(0));
        start.setSelection(3);
        ((Spinner) settings.findViewById(R.id.spinner_dialog_pairs_select_end)).setSelection(5);
        ((EditText) settings.findViewById(R.id.et_dialog_pairs_input_start)).setText("2");
        ((EditText) settings.findViewById(R.id.et_dialog_pairs_input_end)).setText("4");
        click(settings.findViewById(R.id.fancybtn_dialog_pairs_confirm));
        waitFor("saved", () -> "设置双排成功".equals(lastToast()));
        // The saved fields join to "1 3 5 2 4". ifDouble is switched on, the spinner positions 3
        // and 5 are stored directly as the start and end types, and the typed scores 2 and 4
        // follow.
        assertEquals("1 3 5 2 4", String.join(" ", mine.ifDouble, mine.doubleStartType, mine.doubleEndType,
                mine.doubleStartScore, mine.doubleEndScore));

        // XListView counts its header, so position 1 is the first data row, the other user's
        // order.
        clickRow(list, 1);
        PairsRequestActivity request = next(pairs, PairsRequestActivity.class);
        assertEquals("打手：13800000004", text(request, R.id.tv_pairs_request_beater));
        click(request.findViewById(R.id.fancybtn_pairs_request_apply));
        waitFor("applied", () -> "双排申请已发送".equals(lastToast()));
        assertTrue(request.isFinishing());
        // Each request entry is a pair of the requesting order and the target order, compared by
        // identity with the store's objects.
        assertTrue(server.store.doubleRequests.get(0)[0] == mine && server.store.doubleRequests.get(0)[1] == theirs);
        // The target's owner gets the pair-request notice as their first notice.
        assertEquals("双排申请", other.notices.get(0).title);

        // nobody else looks for a pair any more: an empty page
        theirs.ifDouble = "0";
        pullToRefresh(list);
        waitFor("empty", () -> "没有符合条件的双排订单".equals(lastToast()));
        assertTrue(column(list, R.id.tv_pairs_recommand_title).isEmpty());
    }

    /**
     * Marks the order taken by the given user in place and returns the same object, so callers can
     * keep a named reference.
     */
    private static Store.Order taken(Store.Order order, Store.User taker, String ifDouble) {
        order.status = 60;
        order.taker = taker;
        order.ifDouble = ifDouble;
        return order;
    }
}
