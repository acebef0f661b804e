/*
 * Shows the user's fund records page by page and opens the filter screen to narrow them. Filter
 * values come back in onActivityResult and are stored in tradeTypeId, beginTime and endTime. That
 * handler then resets pageIndex to 1 and calls asyncRetrive, which sends the filter, the session
 * and the page number to the HTTP service. Results arrive in refreshGetMyFundsListByCondition,
 * where pageIndex decides between refreshing and appending. Loading more increments pageIndex and
 * fetches again.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.service.entity.MyFundListBean;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseViewHolder;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.XListView;

public class MyFundsListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private ImageView mFilterImg;
    private XListView mFundsList;

    private BaseQuickAdapter<MyFundListBean.MyFundBean> baseQuickAdapter;

    private String tradeTypeId = "";
    private String beginTime = "";
    private String endTime = "";
    /**
     * Page number of the latest request. refreshGetMyFundsListByCondition compares it with 1 to
     * choose between refreshing and appending.
     */
    private Integer pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_my_funds_list);
    }

    @Override
    protected void findWidgets() {
        mFundsList = findView(R.id.xlv_my_funds_list);
        mFilterImg = findView(R.id.iv_my_funds_list_filter);
    }

    @Override
    protected void initComponent() {
        // Only load-more is active, and onRefresh is left empty to match.
        mFundsList.setPullRefreshEnable(false);
        mFundsList.setPullLoadEnable(true);

        initAdapter();
    }

    @Override
    protected void initListener() {
        mFundsList.setXListViewListener(this);
        mFilterImg.setOnClickListener(this);
        mFundsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is lowered by one before indexing the adapter, so a tap at position
                // 3 reads adapter item 2. That record's fundId goes to the detail screen as a
                // string extra.
                MyFundListBean.MyFundBean bean = baseQuickAdapter.getItem(position - 1);
                ActivityNavigator.startActivityWithStringExtra(MyFundsListActivity.this, MyFundsDetailActivity.class, "fundId", bean.getFundId());
            }
        });
    }

    @Override
    protected void showErrorMessage(Integer tagId, String message) {
        super.showErrorMessage(tagId, message);
        // After the base handling, the error's tagId and message are passed to the list's no-data
        // and load-more-end checks.
        ValidateUtils.checkListNoData(mFundsList, tagId, message);
        ValidateUtils.checkListLoadMoreEnd(mFundsList, tagId);
    }

    @Override
    protected void asyncRetrive() {
        HttpServiceProxy.createHttpService().getMyFundsListByCondition(MyFundsListActivity.this, "3yx045",
                UserPrefs.getSession(), tradeTypeId, beginTime, endTime, pageIndex);
    }

    private void initAdapter() {
        baseQuickAdapter = new BaseQuickAdapter<MyFundListBean.MyFundBean>(this, mFundsList, R.layout.item_my_fund) {

            @Override
            public void convert(int position, BaseViewHolder holder, MyFundListBean.MyFundBean bean) {
                holder.setText(R.id.tv_my_fund_trade_name, bean.getTradeTypeName());
                holder.setText(R.id.tv_my_fund_trade_money, bean.getTradeMoney());
                holder.setText(R.id.tv_my_fund_trade_time, bean.getCreateTime());
                holder.setText(R.id.tv_my_fund_trade_after, bean.getTradeMoneyAfter());
            }
        };

        mFundsList.setAdapter(baseQuickAdapter);
    }

    /**
     * Page 1 goes to pullRefresh and any later page goes to pullLoad.
     */
    public void refreshGetMyFundsListByCondition(MyFundListBean result) {
        if (pageIndex == 1) {
            baseQuickAdapter.pullRefresh(result.getFunds());
        } else {
            baseQuickAdapter.pullLoad(result.getFunds());
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Incremented before the fetch, so the first load-more after a filter asks for page 2.
        pageIndex += 1;
        asyncRetrive();
    }

    @Override
    public void onClick(View v) {
        // Only the filter image registers this listener, so every click here opens the filter
        // screen with request code 1.
        ActivityNavigator.startActivityForResult(this, MyFundsFilterActivity.class, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            tradeTypeId = data.getStringExtra("tradeTypeId");
            beginTime = data.getStringExtra("beginTime");
            endTime = data.getStringExtra("endTime");

            // Resetting to page 1 sends the new results through pullRefresh rather than appending
            // them to the old filter's pages.
            pageIndex = 1;

            asyncRetrive();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
