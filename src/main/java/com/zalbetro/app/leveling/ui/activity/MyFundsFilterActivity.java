/*
 * Lets the user pick a filter for fund records and hands it back to the calling screen as a
 * result: a trade type plus a begin and end date. findWidgets builds a bottom pop-up that holds a
 * list, and initComponent fills that list with a fixed table of type id and label pairs and sets
 * both dates to today. The listeners then update the shared field tradeTypeId and the two date
 * texts. Submitting packs those three values into an Intent under the keys tradeTypeId, beginTime
 * and endTime, sets RESULT_OK and closes the screen. initComponent needs findWidgets to have run
 * first, because initAdapter writes into mBottomViewList.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.DeviceInfo;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.service.entity.MyFundFilterBean;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseViewHolder;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.BottomPopView;
import com.zalbetro.app.leveling.ui.widget.FancyButton;

public class MyFundsFilterActivity extends BaseActivity implements View.OnClickListener {
    private TextView mSelectTradeTypeTxt;
    private RadioButton mOneMonthRadioBtn;
    private RadioButton mThreeMonthRadioBtn;
    private TextView mBeginTimeTxt;
    private TextView mEndTimeTxt;
    private FancyButton mSubmitQueryBtn;

    private LinearLayout mSelectTradeTypeLayout;
    private BottomPopView mBottomPopView;
    private ListView mBottomViewList;
    private BaseQuickAdapter<MyFundFilterBean.FundFiterBean> baseQuickAdapter;

    /**
     * Type id returned on submit. It stays empty until a list row is tapped, and tapping the first
     * row sets it back to empty because that row's id is the empty string.
     */
    private String tradeTypeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_my_funds_filter);
    }

    @Override
    protected void findWidgets() {
        mSelectTradeTypeLayout = findView(R.id.ll_my_funds_filter_select_trade_type);
        mSelectTradeTypeTxt = findView(R.id.tv_my_funds_filter_select_trade_type);
        mOneMonthRadioBtn = findView(R.id.rb_my_funds_filter_one_month);
        mThreeMonthRadioBtn = findView(R.id.rb_my_funds_filter_three_month);
        mBeginTimeTxt = findView(R.id.tv_my_funds_filter_start_time);
        mEndTimeTxt = findView(R.id.tv_my_funds_filter_end_time);
        mSubmitQueryBtn = findView(R.id.fancybtn_my_funds_filter_submit_query);

        mBottomPopView = new BottomPopView(MyFundsFilterActivity.this, R.layout.panel_common_bottom_view_list);
        // Looked up inside the pop-up's own view, not the activity layout. initAdapter and
        // initListener both use this list, so it must be set before they run.
        mBottomViewList = mBottomPopView.getView().findViewById(R.id.xlv_bottom_view_list);
    }

    @Override
    protected void initComponent() {
        initAdapter();

        // Both dates start as today, so submitting without touching the radio buttons returns a
        // range whose begin and end are the same day.
        mBeginTimeTxt.setText(DeviceInfo.getCurrentDate());
        mEndTimeTxt.setText(DeviceInfo.getCurrentDate());
    }

    @Override
    protected void initListener() {
        mBottomViewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyFundFilterBean.FundFiterBean item = baseQuickAdapter.getItem(position);

                // The tapped entry's id is kept for the result and its label replaces the prompt
                // text, and then the pop-up is closed.
                tradeTypeId = item.getTradeTypeId();
                mSelectTradeTypeTxt.setText(item.getTradeTypeName());

                mBottomPopView.dismissBottomView();
            }
        });

        mSelectTradeTypeLayout.setOnClickListener(this);
        mSubmitQueryBtn.setOnClickListener(this);
        mOneMonthRadioBtn.setOnClickListener(this);
        mThreeMonthRadioBtn.setOnClickListener(this);
    }

    private void initAdapter() {
        // Each row shows only the label. The id stays in the bean and is read back in the item
        // click listener.
        baseQuickAdapter = new BaseQuickAdapter<MyFundFilterBean.FundFiterBean>(this, R.layout.item_common_bottom_view) {

            @Override
            public void convert(int position, BaseViewHolder holder, MyFundFilterBean.FundFiterBean bean) {
                holder.setText(R.id.tv_bottom_view_item, bean.getTradeTypeName());
            }
        };

        // The type list is built locally, not fetched. FundFiterBean is an inner class, so each
        // entry is created through filterBean.new. The first entry carries an empty id with a
        // prompt label, so choosing it gives the same type value as making no selection.
        MyFundFilterBean filterBean = new MyFundFilterBean();
        filterBean.getTypes().add(filterBean.new FundFiterBean("", "请选择收支类型"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("10", "充值"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("20", "提现"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("21", "提现作废"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("30", "购买"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("31", "订单退款"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("40", "出售所得"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("50", "财务加款"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("60", "财务减款"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("70", "押金划拨"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("80", "押金取回值"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("90", "无货赔付所得"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("91", "超时赔付所得"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("120", "超时押金支出"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("140", "代练保证金支出"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("145", "代练保证金返还"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("150", "代练押金划拨"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("160", "代练费支出"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("170", "代练费返还"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("180", "代练费用收入"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("185", "代练赔付所得"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("190", "代练工作室认证支出"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("195", "代练工作室认证返还"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("200", "代练交易费支出"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("210", "推广返现"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("300", "手游购买"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("550", "代练增值服务费支出"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("555", "代练增值服务费返还"));
        filterBean.getTypes().add(filterBean.new FundFiterBean("580", "支付宝转账"));

        mBottomViewList.setAdapter(baseQuickAdapter);
        baseQuickAdapter.refreshGridOrListViews(filterBean.getTypes());
    }

    /**
     * Reads the dates back from the TextViews, so the returned range is whatever was last written
     * there: today for both at start, or the range set by the radio button clicked last.
     */
    private void setResultData() {
        Intent outIntent = new Intent();
        outIntent.putExtra("tradeTypeId", tradeTypeId);
        outIntent.putExtra("beginTime", mBeginTimeTxt.getText().toString());
        outIntent.putExtra("endTime", mEndTimeTxt.getText().toString());

        setResult(RESULT_OK, outIntent);
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown by a branch is caught below and its message shown as a toast, and
        // the screen stays open.
        try {
            switch (v.getId()) {
                case R.id.ll_my_funds_filter_select_trade_type:
                    mBottomPopView.showBottomView(true);
                    break;
                // Each radio button resets the end to today and moves the begin through
                // DeviceInfo.getDateOffset with a negative day count: -30 here and -90 for the
                // three-month button. The last button clicked wins.
                case R.id.rb_my_funds_filter_one_month:
                    mEndTimeTxt.setText(DeviceInfo.getCurrentDate());
                    mBeginTimeTxt.setText(DeviceInfo.getDateOffset(-1 * 30));
                    break;
                case R.id.rb_my_funds_filter_three_month:
                    mEndTimeTxt.setText(DeviceInfo.getCurrentDate());
                    mBeginTimeTxt.setText(DeviceInfo.getDateOffset(-1 * 90));
                    break;
                case R.id.fancybtn_my_funds_filter_submit_query:
                    // The result must be set before finish(), so that the caller's
                    // onActivityResult receives RESULT_OK along with the extras.
                    setResultData();
                    finish();
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ToastUtils.showToast(ex.getMessage());
        }
    }
}
