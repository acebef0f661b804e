/*
 * Shows the user's taken leveling orders in a paged, pull-to-refresh list filtered by status tabs,
 * or a login prompt when no one is logged in. Tab selection, pull-down, pull-up and the
 * "refreshTakeOrder" event all set orderFilter and pageIndex and then call asyncRetrive, which
 * requests that page. The order-list response replaces the list for page 1 and appends to it
 * otherwise. Each row builds its action buttons from the order's data and routes clicks by button
 * name to closing pairing, setting up pairing or opening a web page. currentItem carries the order
 * chosen by wantPairs into the later pairing responses, so those handlers depend on wantPairs
 * having run first.
 */
package com.zalbetro.app.leveling.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.DialogHelper;
import com.zalbetro.app.leveling.base.tools.ExtrasBuilder;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.service.entity.MyTakeOrderListBean;
import com.zalbetro.app.leveling.service.entity.OperationBean;
import com.zalbetro.app.leveling.service.entity.PairsContentTypeBean;
import com.zalbetro.app.leveling.ui.activity.LoginActivity;
import com.zalbetro.app.leveling.ui.activity.MyTakeOrderDetailActivity;
import com.zalbetro.app.leveling.ui.activity.PairsRecommandActivity;
import com.zalbetro.app.leveling.ui.activity.WebViewActivity;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseViewHolder;
import com.zalbetro.app.leveling.ui.base.BaseFragment;
import com.zalbetro.app.leveling.ui.widget.FancyButton;
import com.zalbetro.app.leveling.ui.widget.XListView;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Des:接单练号列表
 */
public class MyTakeOrderListFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Status code sent with every list request; holds one of the ORDER_ constants below, set by
     * the selected tab.
     */
    private Integer orderFilter = ORDER_FILTER_ALL;
    /**
     * One-based page number for the next request; reset to 1 on refresh, tab change and the
     * refresh event, and incremented on load-more.
     */
    private Integer pageIndex = 1;
    private TabLayout mTabLayout;
    private XListView mXlvMyTakeOrderList;
    private FancyButton mLoginBtn;
    private BaseQuickAdapter<MyTakeOrderListBean.MyTakeOrderBean> baseQuickAdapter;
    private ViewSwitcher mSwitchView;
    /**
     * Order last passed to wantPairs and read by the pairing response handlers, so it stays null
     * until a want-pairs click.
     */
    private MyTakeOrderListBean.MyTakeOrderBean currentItem;

    private static final int ORDER_FILTER_ALL = 0;//全部
    private static final int ORDER_FILTER_IN_LEVEING = 60;//代练中
    private static final int ORDER_EXCEPTION_IN_LEVEING = 65;//异常中
    private static final int ORDER_FILTER_CONFIRM = 70;//待验收
    private static final int ORDER_FILTER_DONE = 90;//已结算

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on every resume, so returning from LoginActivity switches the view; child
        // 0 is shown when logged out and child 1 when logged in.
        if (UserPrefs.isLoggedIn()) {
            mSwitchView.setDisplayedChild(1);
        } else {
            mSwitchView.setDisplayedChild(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_take_order_list, container, false);
        return super.createView(view);
    }

    @Override
    protected void findWidgets() {
        mSwitchView = findView(R.id.vs_my_take_order_switcher);
        mTabLayout = findView(R.id.tab_my_take_order);
        mXlvMyTakeOrderList = findView(R.id.xlv_my_take_order_list);
        mLoginBtn = findView(R.id.fancybtn_my_take_order_login);
    }

    @Override
    protected void initComponent() {
        mTabLayout.addTab(mTabLayout.newTab().setText("全部"));
        mTabLayout.addTab(mTabLayout.newTab().setText("代练中"));
        mTabLayout.addTab(mTabLayout.newTab().setText("异常中"));
        mTabLayout.addTab(mTabLayout.newTab().setText("待验收"));
        mTabLayout.addTab(mTabLayout.newTab().setText("已结算"));
        // Fixed mode spreads the five tabs across the width instead of letting them scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        mXlvMyTakeOrderList.setPullLoadEnable(true);
        mXlvMyTakeOrderList.setPullRefreshEnable(true);

        initAdapter();
    }

    @Override
    protected void initListener() {
        mLoginBtn.setOnClickListener(this);
        mXlvMyTakeOrderList.setXListViewListener(this);
        mXlvMyTakeOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of adapter indices here, so position 1 maps to the
                // first order.
                MyTakeOrderListBean.MyTakeOrderBean item = baseQuickAdapter.getItem(position - 1);
                ActivityNavigator.startActivityWithStringExtra(getActivity(), MyTakeOrderDetailActivity.class, "orderId", item.getOrderId());
            }
        });
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The filter is chosen by matching the tab label, so these strings must stay
                // identical to those added in initComponent; an unmatched label keeps the previous
                // filter.
                switch (tab.getText().toString()) {
                    case "全部":
                        orderFilter = ORDER_FILTER_ALL;
                        break;
                    case "代练中":
                        orderFilter = ORDER_FILTER_IN_LEVEING;
                        break;
                    case "异常中":
                        orderFilter = ORDER_EXCEPTION_IN_LEVEING;
                        break;
                    case "待验收":
                        orderFilter = ORDER_FILTER_CONFIRM;
                        break;
                    case "已结算":
                        orderFilter = ORDER_FILTER_DONE;
                        break;
                }
                // A new filter restarts at page 1, so the response replaces the list rather than
                // appending to it.
                pageIndex = 1;
                asyncRetrive();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void excuteOther() {
        // Paired with the unregister in onDestroyView; while registered, refreshEvent receives
        // tagged events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void showErrorMessage(Integer statusCode, String message) {
        // All failure handling for the list is delegated to these two ValidateUtils checks.
        ValidateUtils.checkListNoData(mXlvMyTakeOrderList, statusCode, message);
        ValidateUtils.checkListLoadMoreEnd(mXlvMyTakeOrderList, statusCode);
    }

    private void initAdapter() {
        baseQuickAdapter = new BaseQuickAdapter<MyTakeOrderListBean.MyTakeOrderBean>(getActivity(),
                mXlvMyTakeOrderList, R.layout.item_my_take_order) {
            @Override
            public void convert(int position, BaseViewHolder helper, final MyTakeOrderListBean.MyTakeOrderBean item) {
                helper.setText(R.id.tv_item_my_order_no, item.getOrderNo());
                helper.setText(R.id.tv_item_my_order_status, item.getOrderStatus());
                helper.setText(R.id.tv_item_my_take_order_title, item.getOrderTitle());
                helper.setText(R.id.tv_item_my_take_order_server, item.getGameInfo());
                helper.setText(R.id.tv_item_my_take_order_price, item.getTotalPrice());
                helper.setText(R.id.tv_item_take_order_time_remaing, item.getTimeRemaining());
                helper.setText(R.id.tv_item_take_order_publish, item.getPubliserInfo());

                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the button name set when the button was inflated; a name
                        // that matches none of the cases does nothing.
                        final String buttonName = (String) v.getTag();
                        switch (buttonName) {
                            case "关闭双排":
                                closeOrder(item);
                                break;
                            case "我要双排":
                                wantPairs(item);
                                break;
                            case "在线聊天":
                                // The web-page buttons take their URL from the item's button with
                                // the same name.
                                startWebPage(buttonName, item.findButton(buttonName).getButtonOperateUrl(), "在线聊天");
                                break;
                            case "我的双排":
                                startWebPage(buttonName, item.findButton(buttonName).getButtonOperateUrl(), "我的双排");
                                break;
                        }
                    }
                };

                LinearLayout llButtonsLayout = helper.getView(R.id.ll_item_my_take_order_buttons_layout);
                // The button row is rebuilt on every bind; without clearing it, a reused row would
                // keep the previous order's buttons and add new ones.
                llButtonsLayout.removeAllViews();

                // One button per entry, in the order the item lists them, and all of them share
                // the single listener above.
                for (MyTakeOrderListBean.MyTakeOrderBean.MyTakeOrderButtonBean button : item.getButtons()) {
                    FancyButton fancyButton = (FancyButton) LayoutInflater.from(MyTakeOrderListFragment.this.getContext()).inflate(R.layout.item_my_take_order_button, llButtonsLayout, false);
                    fancyButton.setTag(button.getButtonName());
                    fancyButton.setText(button.getButtonName());
                    fancyButton.setOnClickListener(clickListener);
                    llButtonsLayout.addView(fancyButton);
                }
            }
        };
        mXlvMyTakeOrderList.setAdapter(baseQuickAdapter);
    }

    @Override
    protected void asyncRetrive() {
        // Sends the current orderFilter and pageIndex together with the session token.
        HttpServiceProxy.createHttpService().getMyOrderListOrCondition(this, "YOUR_APP_ID", UserPrefs.getSession(), "new", orderFilter, pageIndex);
    }

    /**
     * Runs when an EventBus post carries the "refreshTakeOrder" tag and reloads the first page
     * with the current filter.
     */
    @Subscriber(tag = "refreshTakeOrder")
    public void refreshEvent(String event) {
        pageIndex = 1;
        asyncRetrive();
    }

    protected void refreshGetMyOrderListOrCondition(MyTakeOrderListBean body) {
        // Page 1 replaces the list and scrolls to the top, while later pages append. For example,
        // after two load-mores pageIndex is 3, so that response is appended.
        if (pageIndex == 1) {
            baseQuickAdapter.pullRefresh(body.getOrders());
            mXlvMyTakeOrderList.smoothScrollToPosition(0);
        } else {
            baseQuickAdapter.pullLoad(body.getOrders());
        }
    }

    protected void refreshCloseDoubleState(OperationBean body) {
        ToastUtils.showToast("关闭双排成功");
        // Reloads page 1 so the closed order shows its new state; the string argument plays no
        // part in the reload.
        refreshEvent("pullRefresh");
    }

    protected void refreshGetTrainingContentTypes(PairsContentTypeBean body) {
        // Requires wantPairs to have set currentItem first, because the dialog is filled from that
        // order's fields.
        DialogHelper.showPairsSettingFromFragment(this, currentItem.getOrderId(), currentItem.getOrderNo(), currentItem.getGameInfo(), currentItem.getOrderTitle(), body);
    }

    protected void refreshSaveDoubleConditionByOrder(OperationBean body) {
        ToastUtils.showToast("设置双排成功");
        refreshEvent("pullRefresh");
        // Opens recommendations for the same order right after starting the list reload.
        ActivityNavigator.startActivityWithStringExtra(getActivity(), PairsRecommandActivity.class, "orderId", currentItem.getOrderId());
    }

    private void closeOrder(final MyTakeOrderListBean.MyTakeOrderBean currentItem) {
        // Only shows the close dialog for this order's ID.
        DialogHelper.showPairsClose(this, currentItem.getOrderId());
    }

    private void wantPairs(MyTakeOrderListBean.MyTakeOrderBean currentItem) {
        // Stored so the responses that arrive later can still reach the chosen order.
        this.currentItem = currentItem;
        // "0" in ifDouble leads first to fetching content types and then to the settings dialog.
        // Any other value, including null, goes straight to the recommendations page.
        if ("0".equals(currentItem.getIfDouble())) {
            HttpServiceProxy.createHttpService().getTrainingContentTypes(MyTakeOrderListFragment.this, "YOUR_APP_ID", UserPrefs.getSession(), currentItem.getOrderId());
        } else {
            ActivityNavigator.startActivityWithStringExtra(getActivity(), PairsRecommandActivity.class, "orderId", currentItem.getOrderId());
        }
    }

    private void startWebPage(String buttonName, String url, String title) {
        // The URL and title travel to WebViewActivity as the "URL" and "title" extras.
        List<ExtrasBuilder.KeyValue> params = ExtrasBuilder.create().put("URL", url).put("title", title).getParams();
        ActivityNavigator.startActivityWithExtras(getActivity(), WebViewActivity.class, params);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the response replace the list.
        pageIndex = 1;
        asyncRetrive();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page; because pageIndex is now above 1, the response is appended.
        pageIndex += 1;
        asyncRetrive();
    }

    @Override
    public void onClick(View v) {
        // The login button is the only view registered with this listener, so any click here opens
        // login.
        ActivityNavigator.startActivity(getActivity(), LoginActivity.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in excuteOther, so no events reach the fragment once its view is
        // gone.
        EventBus.getDefault().unregister(this);
    }

}
