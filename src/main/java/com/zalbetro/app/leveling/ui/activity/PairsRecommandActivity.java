/*
 * Lists recommended orders for pairing with the order whose id arrives in the "orderId" extra,
 * with pull-to-refresh and paging. pageIndex drives asyncRetrive: onRefresh resets it to 1,
 * onLoadMore increments it, and the list response either replaces or appends the adapter data. The
 * set link fetches content types, whose response opens a settings dialog built from the last list
 * response in currentItem. Saving those conditions reloads page 1, and tapping a row opens
 * PairsRequestActivity with that recommendation.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.DialogHelper;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.service.entity.OperationBean;
import com.zalbetro.app.leveling.service.entity.PairsBean;
import com.zalbetro.app.leveling.service.entity.PairsContentTypeBean;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseViewHolder;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.XListView;

public class PairsRecommandActivity extends BaseActivity implements
        View.OnClickListener, XListView.IXListViewListener {
    private TextView mSetTxt, mGroupTxt;
    private XListView mRecomandXlv;
    /**
     * Last list response. refreshGetTrainingContentTypes reads its order fields, so a list
     * response must arrive before the settings dialog can be built.
     */
    private PairsBean currentItem;
    private BaseQuickAdapter<PairsBean.RecommendedOrdersBean> baseQuickAdapter;
    /**
     * Page number sent to the server, starting at 1. It decides whether a response replaces or
     * extends the list.
     */
    private Integer pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_pairs_recommand);
    }

    @Override
    protected void findWidgets() {
        mSetTxt = findView(R.id.tv_pairs_recommand_set);
        mGroupTxt = findView(R.id.tv_pairs_recommand_group);
        mRecomandXlv = findView(R.id.xlv_pairs_recommand_list);
    }

    @Override
    protected void initComponent() {
        initAdapter();
        mRecomandXlv.setPullLoadEnable(true);
        mRecomandXlv.setPullRefreshEnable(true);
    }

    @Override
    protected void initListener() {
        mRecomandXlv.setXListViewListener(this);
        mSetTxt.setOnClickListener(this);
        mRecomandXlv
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent, View view,
                            int position, long id) {
                        // 列表带有下拉头，位置需减一
                        PairsBean.RecommendedOrdersBean bean = baseQuickAdapter
                                .getItem(position - 1);
                        // Stores the current order id on the recommendation before it is passed on
                        // under the key "item".
                        bean.setRequestedOrderId(getIntent().getStringExtra(
                                "orderId"));
                        ActivityNavigator.startActivityWithSerializable(
                                PairsRecommandActivity.this,
                                PairsRequestActivity.class, "item", bean);
                    }
                });
    }

    @Override
    protected void asyncRetrive() {
        HttpServiceProxy.createHttpService().getDoubleRecommendedOrderList(
                this, "3yx045", UserPrefs.getSession(),
                getIntent().getStringExtra("orderId"), pageIndex);
    }

    private void initAdapter() {
        // Binds each recommendation's logo, with item_loading as both fallback images, plus its
        // title, start time and mean score rating.
        baseQuickAdapter = new BaseQuickAdapter<PairsBean.RecommendedOrdersBean>(
                this, mRecomandXlv, R.layout.item_pairs_recommand) {

            @Override
            public void convert(int position,
                                BaseViewHolder helper, final PairsBean.RecommendedOrdersBean item) {
                helper.setImageByUrl(R.id.siv_pairs_recommand_logo,
                        item.getLogoUrl(), R.drawable.item_loading,
                        R.drawable.item_loading);
                helper.setText(R.id.tv_pairs_recommand_title,
                        item.getRecommendedOrderTitle());
                helper.setText(R.id.tv_pairs_recommand_time,
                        item.getDlStartTime());
                helper.setRatingBar(R.id.rb_pairs_recommand_star,
                        item.getBeaterDoubleMeanScore());
            }
        };
        mRecomandXlv.setAdapter(baseQuickAdapter);
    }

    /**
     * Page 1 replaces the adapter data and later pages append to it. An empty later page also
     * calls closePullLoadMore, and that empty list is still passed to pullLoad.
     */
    protected void refreshGetDoubleRecommendedOrderList(PairsBean bean) {
        currentItem = bean;
        mGroupTxt.setText(bean.getDoubleExchangeGroup());
        // An empty first page toasts; an empty later page ends the loading.
        if (bean.getRecommendedOrders().size() == 0) {
            if (pageIndex == 1) {
                ToastUtils.showToast("没有符合条件的双排订单");
            } else {
                mRecomandXlv.closePullLoadMore(View.VISIBLE);
            }
        }
        if (pageIndex == 1) {
            baseQuickAdapter.pullRefresh(bean.getRecommendedOrders());
        } else {
            baseQuickAdapter.pullLoad(bean.getRecommendedOrders());
        }
    }

    /**
     * After the conditions are saved, the list restarts from page 1 so it is fetched again.
     */
    protected void refreshSaveDoubleConditionByOrder(OperationBean bean) {
        ToastUtils.showToast("设置双排成功");
        pageIndex = 1;
        asyncRetrive();
    }

    protected void refreshGetTrainingContentTypes(PairsContentTypeBean bean) {
        DialogHelper.showPairsSettingFromActivity(
                this,
                getIntent().getStringExtra("orderId"),
                currentItem.getOrderNo(), currentItem.getOrderGameInfo(),
                currentItem.getOrderTitle(), bean);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        asyncRetrive();
    }

    @Override
    public void onLoadMore() {
        // Advances the page before fetching, so the response is appended because pageIndex is then
        // above 1.
        pageIndex += 1;
        asyncRetrive();
    }

    @Override
    public void onClick(View v) {
        // Only the set link is routed here. Fetching the content types is the first step toward
        // the settings dialog.
        if (v.getId() == R.id.tv_pairs_recommand_set) {
            HttpServiceProxy.createHttpService().getTrainingContentTypes(this,
                    "3yx045", UserPrefs.getSession(),
                    getIntent().getStringExtra("orderId"));
        }
    }
}
