/*
 * Tests the funds record list: its rows, its paging, its filter screen and the detail screen a row
 * opens. Records are planted straight into the server store, and withdrawn back-dates each one.
 * The assertions expect walletUser's account to already hold a 500.00 top-up, so each user has one
 * record more than the test adds. The list fills from server replies, so every check first waits
 * for the row count.
 */
package com.zalbetro.app.leveling;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.zalbetro.app.leveling.ui.activity.MyFundsDetailActivity;
import com.zalbetro.app.leveling.ui.activity.MyFundsFilterActivity;
import com.zalbetro.app.leveling.ui.activity.MyFundsListActivity;

import org.junit.Test;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FinanceFundsTest extends FinanceScreens {

    private MyFundsListActivity fundsList() {
        return open(financeMenu(), R.id.tv_my_finance_my_funds, MyFundsListActivity.class);
    }

    private static int shown(MyFundsListActivity screen) {
        return shown(screen, R.id.xlv_my_funds_list);
    }

    private static View row(MyFundsListActivity screen, int index) {
        return row(screen, R.id.xlv_my_funds_list, index);
    }

    private Store.Fund withdrawn(Store.User user, String money, int daysAgo) {
        // Type 20 with the amount negated, and an order number made unique per store by next().
        Store.Fund fund = server.store.addFund(user, 20, new BigDecimal(money).negate(), "TX" + server.store.next());
        fund.operatedStatus = "审核中";
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // Only the first ten characters, the yyyy-MM-dd part, are replaced with the day daysAgo
        // back; the rest of createTime is kept. This requires addFund's createTime to start in
        // that date form.
        fund.createTime = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + fund.createTime.substring(10);
        return fund;
    }

    /** Picks a type and a range on the filter screen and hands its answer back to the list. */
    private static void filter(MyFundsListActivity screen, int typePosition, int rangeId) {
        // Opened from the list's filter icon, so the filter's intent is the one the list started.
        MyFundsFilterActivity filter = open(screen, R.id.iv_my_funds_list_filter, MyFundsFilterActivity.class);
        pick(filter, R.id.ll_my_funds_filter_select_trade_type, typePosition);
        click(filter.findViewById(rangeId));
        click(filter.findViewById(R.id.fancybtn_my_funds_filter_submit_query));
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // receiveResult matches the filter's starting intent to the list's request, then hands the
        // list the filter's result intent as if the filter had finished.
        shadowOf(screen).receiveResult(filter.getIntent(), Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }

    @Test
    public void recordsShowWhatTheAccountDidAndOpenTheirDetail() {
        Store.User user = walletUser("13800000031");
        withdrawn(user, "100", 0);
        MyFundsListActivity screen = fundsList();
        // Two rows, newest first: the 100.00 withdrawal and the 500.00 top-up. That is why the
        // balance after the withdrawal reads 400.00.
        waitFor("the records", () -> shown(screen) == 2);
        assertEquals("提现", text(row(screen, 0), R.id.tv_my_fund_trade_name));
        assertEquals("-100.00", text(row(screen, 0), R.id.tv_my_fund_trade_money));
        assertEquals("400.00", text(row(screen, 0), R.id.tv_my_fund_trade_after));
        assertEquals("充值", text(row(screen, 1), R.id.tv_my_fund_trade_name));
        assertEquals("500.00", text(row(screen, 1), R.id.tv_my_fund_trade_money));

        ((ListView) screen.findViewById(R.id.xlv_my_funds_list)).performItemClick(row(screen, 0), 1, 1);
        // List position 1 opened the first record row, as the detail's -100.00 amount confirms.
        MyFundsDetailActivity detail = next(screen, MyFundsDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        waitFor("the detail", () -> text(root, R.id.tv_my_fund_detail_trade_type).length() > 0);
        assertEquals(user.funds.get(0).orderNo, text(root, R.id.tv_my_fund_detail_order_no));
        assertEquals("-100.00", text(root, R.id.tv_my_fund_detail_trade_money));
        assertEquals("400.00", text(root, R.id.tv_my_fund_detail_trade_balance));
        assertEquals("审核中", text(root, R.id.tv_my_fund_detail_trade_operate_status));
        // A record with an operation status shows that line and hides the cancel reason.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_my_fund_detail_trade_operate_status).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_my_fund_detail_trade_cancel_reason).getVisibility());
    }

    @Test
    public void recordsComeTenAPageUntilTheEnd() {
        Store.User user = walletUser("13800000032");
        // Eleven withdrawals plus the top-up make twelve records: one page of ten, then two more.
        for (int i = 0; i < 11; i++) {
            withdrawn(user, "10", 0);
        }
        MyFundsListActivity screen = fundsList();
        waitFor("page 1", () -> shown(screen) == 10);
        assertEquals("查看更多", text(row(screen, -1), R.id.xlistview_footer_hint));
        click(row(screen, -1).findViewById(R.id.xlistview_footer_hint));
        waitFor("page 2", () -> shown(screen) == 12);
        // The oldest record, the top-up, comes last on page two.
        assertEquals("充值", text(row(screen, 11), R.id.tv_my_fund_trade_name));
        click(row(screen, -1).findViewById(R.id.xlistview_footer_hint));
        // A third request finds nothing left. The footer hint changes and the count stays at
        // twelve.
        waitFor("the end", () -> "没有更多了".equals(text(row(screen, -1), R.id.xlistview_footer_hint)));
        assertEquals(12, shown(screen));
    }

    @Test
    public void filterKeepsTheTypeAndDaysChosenAndShowsWhenNothingIsLeft() {
        Store.User user = walletUser("13800000033");
        // Withdrawals 40, 30 and 0 days back. The one-month range keeps the 30-day one and drops
        // the 40-day one.
        withdrawn(user, "50", 40);
        withdrawn(user, "20", 30);
        withdrawn(user, "10", 0);
        MyFundsListActivity screen = fundsList();
        waitFor("all records", () -> shown(screen) == 4);

        filter(screen, 2, R.id.rb_my_funds_filter_one_month);
        // Type position 2 over one month leaves only the two recent withdrawals, newest first; the
        // top-up is not among them.
        waitFor("the withdrawals of 30 days", () -> shown(screen) == 2);
        assertEquals("-10.00", text(row(screen, 0), R.id.tv_my_fund_trade_money));
        assertEquals("-20.00", text(row(screen, 1), R.id.tv_my_fund_trade_money));

        filter(screen, 3, R.id.rb_my_funds_filter_three_month);
        // Type position 3 over three months matches none of the four records. The row read at
        // index -1 then shows the empty-data view.
        waitFor("no records", () -> shown(screen) == 0);
        assertEquals("暂无数据", text(row(screen, -1), R.id.xlistview_nodata_text));
        assertEquals(View.VISIBLE, row(screen, -1).findViewById(R.id.xlistview_nodata).getVisibility());
    }
}
