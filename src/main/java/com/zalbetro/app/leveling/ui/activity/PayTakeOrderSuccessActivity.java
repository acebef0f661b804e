/*
 * Shows the order the user has just paid the deposit for, with a list of recommended orders;
 * tapping one opens TakeOrderDetailActivity. The page reads no intent extras. asyncRetrive runs
 * after BaseActivity has called initComponent and requests the result using the order ID that
 * PayTakeOrderActivity saved to UserPrefs before paying. refreshPayFinish fills the header fields
 * and replaces the list data with the returned take orders.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.DeviceInfo;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.service.entity.PaySuccessBean;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseViewHolder;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.NestedListView;

/**
 * 功能描述：接单支付成功页面, 显示接到的订单和同服推荐订单
 */
public class PayTakeOrderSuccessActivity extends BaseActivity {

    private TextView mTitleTxt;
    private TextView mGameInfoTxt;
    private TextView mOrderNoTxt;
    private TextView mPriceTxt;
    private NestedListView mRecommendList;
    /**
     * Created in initComponent. Both the item click listener and refreshPayFinish use it, and
     * BaseActivity runs both of them after initComponent.
     */
    private BaseQuickAdapter<PaySuccessBean.PaySuccessTakeOrderBean> mRecommendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_pay_take_order_success);
    }

    @Override
    protected void findWidgets() {
        mTitleTxt = findView(R.id.tv_pay_success_title);
        mGameInfoTxt = findView(R.id.tv_pay_success_game_info);
        mOrderNoTxt = findView(R.id.tv_pay_success_order_no);
        mPriceTxt = findView(R.id.tv_pay_success_price);
        mRecommendList = findView(R.id.lv_pay_success_recommend);
    }

    @Override
    protected void initComponent() {
        // Rows use the common take-order item layout. Five text fields are set from each
        // recommended order, and position is ignored.
        mRecommendAdapter = new BaseQuickAdapter<PaySuccessBean.PaySuccessTakeOrderBean>(this, R.layout.item_common_take_order) {
            @Override
            public void convert(int position, BaseViewHolder helper, PaySuccessBean.PaySuccessTakeOrderBean item) {
                helper.setText(R.id.tv_item_common_title, item.getTakeOrderTitle());
                helper.setText(R.id.tv_item_common_server, item.getGameInfo());
                helper.setText(R.id.tv_item_common_publish, item.getPubliserInfo());
                helper.setText(R.id.tv_item_common_price, item.getBondAndTrainTime());
                helper.setText(R.id.tv_item_common_total_price, item.getTotalPrice());
            }
        };
        mRecommendList.setAdapter(mRecommendAdapter);
    }

    @Override
    protected void initListener() {
        mRecommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current data list, and the ID found there is
                // passed as the takeOrderId string extra.
                ActivityNavigator.startActivityWithStringExtra(PayTakeOrderSuccessActivity.this, TakeOrderDetailActivity.class,
                        "takeOrderId", mRecommendAdapter.getItem(position).getTakeOrderId());
            }
        });
    }

    /**
     * 订单ID由支付页在支付前保存 (微信支付回调启动本页时不带参数)
     */
    @Override
    protected void asyncRetrive() {
        // Sends the session token and device ID with the stored order ID. BaseActivity's default
        // retryRetrive calls this method again.
        HttpServiceProxy.createHttpService().refreshPayFinish(this, "3yx045", UserPrefs.getSession(),
                UserPrefs.getOrderId(), DeviceInfo.getDeviceId());
    }

    protected void refreshPayFinish(PaySuccessBean bean) {
        mTitleTxt.setText(bean.getOrderTitle());
        mGameInfoTxt.setText(bean.getOrderGameInfo());
        mOrderNoTxt.setText("订单编号：" + bean.getOrderNo());
        // Adds a 元 suffix, so a sum price of "30" shows as 订单价格：30元.
        mPriceTxt.setText("订单价格：" + bean.getOrderSumPrice() + "元");
        // The returned list object itself becomes the adapter data, so changes made to it later
        // show up at the next notifyDataSetChanged.
        mRecommendAdapter.refreshGridOrListViews(bean.getTakeOrders());
    }
}
