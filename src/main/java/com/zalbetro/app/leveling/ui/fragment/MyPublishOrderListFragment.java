/*
 * Shows the logged-in user's published orders in a list with pull-to-refresh and load-more,
 * filtered by status tabs. Two fields, orderFilter and pageIndex, hold the query state. Tab
 * selection, pull-to-refresh, load-more, the "refreshPublishOrder" event-bus event and a finished
 * cancel operation each set or advance these fields and then call asyncRetrive. asyncRetrive
 * requests the list for the current filter and page. refreshGetMyReleaseOrderList then uses
 * pageIndex to decide whether the returned orders replace the adapter's data or are appended to
 * it. The event-bus registration in excuteOther is paired with the unregistration in
 * onDestroyView.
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
import com.zalbetro.app.leveling.base.constants.ErrorCodes;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.DialogHelper;
import com.zalbetro.app.leveling.base.tools.ExtrasBuilder;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.service.entity.MyPublishOrderListBean;
import com.zalbetro.app.leveling.service.entity.OperationBean;
import com.zalbetro.app.leveling.ui.activity.LoginActivity;
import com.zalbetro.app.leveling.ui.activity.MyPublishOrderDetailActivity;
import com.zalbetro.app.leveling.ui.activity.WebViewActivity;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseViewHolder;
import com.zalbetro.app.leveling.ui.base.BaseFragment;
import com.zalbetro.app.leveling.ui.widget.FancyButton;
import com.zalbetro.app.leveling.ui.widget.XListView;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MyPublishOrderListFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {

    /*********************************************************
     * 类常量
     ***********************************************************/

    private final static int ORDER_FILTER_ALL           = 0;
    /**
     * onTabSelected assigns each filter value from the tab with the matching text, and
     * asyncRetrive passes that value unchanged as the status argument of the list request.
     */
    private final static int ORDER_FILTER_IN_PUBLISHING = 40;
    private final static int ORDER_FILTER_IN_LEVEING    = 60;
    private final static int ORDER_FILTER_CONFIRM       = 70;
    private final static int ORDER_FILTER_DONE          = 90;

    /*********************************************************
     * 成员变量
     ***********************************************************/

    private ViewSwitcher                                                          mSwitchView;
    private FancyButton                                                           mLoginBtn;
    private TabLayout                                                             mTabLayout;
    private XListView                                                             mXlvMyPublishOrderList;
    /**
     * pageIndex is 1-based. When it equals 1, refreshGetMyReleaseOrderList replaces the list
     * instead of appending to it, so every path that restarts the query resets it to 1.
     */
    private Integer                                                               orderFilter        = ORDER_FILTER_ALL;
    private Integer                                                               pageIndex          = 1;
    private BaseQuickAdapter<MyPublishOrderListBean.MyTakeOrderBean>              baseQuickAdapter;
    private MyPublishOrderListBean.MyTakeOrderBean currentItem;

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, so the switcher moves from the login prompt (child 0) to
        // the list (child 1) when the user returns from LoginActivity logged in.
        if (UserPrefs.isLoggedIn()) {
            mSwitchView.setDisplayedChild(1);
        } else {
            mSwitchView.setDisplayedChild(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater.inflate(R.layout.fragment_my_publish_order_list, container, false));
    }

    @Override
    protected void findWidgets() {
        mSwitchView = findView(R.id.vs_my_publish_order_switcher);
        mTabLayout = findView(R.id.tab_my_publish_order);
        mXlvMyPublishOrderList = findView(R.id.xlv_my_publish_order_list);
        mLoginBtn = findView(R.id.fancybtn_my_publish_order_login);
    }

    @Override
    protected void initComponent() {
        // The tab texts also act as the keys of the switch in onTabSelected. Renaming a tab
        // without changing its case label leaves the filter unchanged for that tab.
        mTabLayout.addTab(mTabLayout.newTab().setText("全部"));
        mTabLayout.addTab(mTabLayout.newTab().setText("发布中"));
        mTabLayout.addTab(mTabLayout.newTab().setText("代练中"));
        mTabLayout.addTab(mTabLayout.newTab().setText("待验收"));
        mTabLayout.addTab(mTabLayout.newTab().setText("已结算"));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        // These flags enable the gestures that call onRefresh and onLoadMore through the XListView
        // listener set in initListener.
        mXlvMyPublishOrderList.setPullLoadEnable(true);
        mXlvMyPublishOrderList.setPullRefreshEnable(true);

        initAdapter();
    }

    @Override
    protected void initListener() {
        mLoginBtn.setOnClickListener(this);
        mXlvMyPublishOrderList.setXListViewListener(this);
        mXlvMyPublishOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header row, so adapter positions are shifted by one
                MyPublishOrderListBean.MyTakeOrderBean item = baseQuickAdapter.getItem(position - 1);
                ActivityNavigator.startActivityWithExtra(getActivity(), MyPublishOrderDetailActivity.class, "orderId", item.getOrderId());
            }
        });
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A text with no matching case keeps the previous filter but still reloads page 1.
                // onTabReselected is empty, so tapping the current tab again does not reload.
                switch (tab.getText().toString()) {
                    case "全部":
                        orderFilter = ORDER_FILTER_ALL;
                        break;
                    case "发布中":
                        orderFilter = ORDER_FILTER_IN_PUBLISHING;
                        break;
                    case "代练中":
                        orderFilter = ORDER_FILTER_IN_LEVEING;
                        break;
                    case "待验收":
                        orderFilter = ORDER_FILTER_CONFIRM;
                        break;
                    case "已结算":
                        orderFilter = ORDER_FILTER_DONE;
                        break;
                }
                // Resetting the page makes the new filter start from its first page, and the
                // response then replaces the rows of the previous filter.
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
        // Registration lets refreshEvent receive "refreshPublishOrder" posts. Without the matching
        // unregister in onDestroyView, events would keep reaching a destroyed view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void showErrorMessage(Integer code, String errorMessage) {
        // Only CODE_6032 shows the base error message and reloads from page 1. Every code,
        // including that one, is then passed to ValidateUtils for the empty-list and end-of-load
        // checks.
        if (code == ErrorCodes.CODE_6032) {
            super.showErrorMessage(code, errorMessage);
            onRefresh();
        }

        ValidateUtils.checkListNoData(mXlvMyPublishOrderList, code, errorMessage);
        ValidateUtils.checkListLoadMoreEnd(mXlvMyPublishOrderList, code);
    }

    private void initAdapter() {
        // convert fills one row per order: the text fields first, then a freshly built row of
        // action buttons.
        baseQuickAdapter = new BaseQuickAdapter<MyPublishOrderListBean.MyTakeOrderBean>(getActivity(), mXlvMyPublishOrderList, R.layout.item_my_publish_order) {
            @Override
            public void convert(int position, BaseViewHolder helper, MyPublishOrderListBean.MyTakeOrderBean item) {
                helper.setText(R.id.tv_item_my_publish_order_no, item.getOrderNo());
                helper.setText(R.id.tv_item_my_publish_order_status, item.getOrderStatus());
                helper.setText(R.id.tv_item_my_publish_order_title, item.getOrderTitle());
                helper.setText(R.id.tv_item_my_publish_order_server, item.getGameInfo());
                helper.setText(R.id.tv_item_my_publish_order_price, item.getTotalPrice());
                helper.setText(R.id.tv_item_publish_time_remaing, item.getTimeRemaining());
                helper.setText(R.id.tv_item_publish_order_role, item.getRoleName());

                // Each row gets one listener that captures that row's item and dispatches on the
                // button name stored as the view tag. The three web actions open WebViewActivity
                // with the URL of the item's button of the same name, "删除" opens the delete
                // dialog, and any other name does nothing.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String buttonName = (String) view.getTag();
                        switch (buttonName) {
                            case "在线聊天":
                                startWebPage(buttonName, item.findButton(buttonName).getButtonOperateUrl(), "在线聊天");
                                break;
                            case "编辑":
                                startWebPage(buttonName, item.findButton(buttonName).getButtonOperateUrl(), "编辑");
                                break;
                            case "一键重发":
                                startWebPage(buttonName, item.findButton(buttonName).getButtonOperateUrl(), "一键重发");
                                break;
                            case "删除":
                                deleteOrder(item);
                                break;
                        }

                    }
                };

                LinearLayout linearLayout = helper.getView(R.id.ll_item_my_publish_order_buttons_layout);
                // Row views are reused by the adapter, so the old buttons must be removed first.
                // Otherwise each rebind would stack another set of buttons onto the reused layout.
                linearLayout.removeAllViews();
                // The buttons follow the order of the item's button list. An empty list leaves the
                // row with no actions.
                for (final MyPublishOrderListBean.MyTakeOrderBean.MyTakeOrderButtonBean orderButton : item.getButtons()) {
                    FancyButton button = (FancyButton) LayoutInflater.from(MyPublishOrderListFragment.this.getContext()).inflate(R.layout.item_my_publish_order_button, linearLayout, false);
                    // The tag carries the name because the shared listener reads it to tell the
                    // buttons apart.
                    button.setTag(orderButton.getButtonName());
                    button.setText(orderButton.getButtonName());
                    button.setOnClickListener(listener);
                    linearLayout.addView(button);
                }
            }
        };
        mXlvMyPublishOrderList.setAdapter(baseQuickAdapter);
    }

    @Override
    protected void asyncRetrive() {
        // This fragment is passed as the request's first argument, together with the session, the
        // current filter and the current page, so a request always uses whatever state the caller
        // set just before.
        HttpServiceProxy.createHttpService().getMyReleaseOrderList(this, "3yx045", UserPrefs.getSession(), orderFilter, pageIndex);
    }

    @Subscriber(tag = "refreshPublishOrder")
    public void refreshEvent(String event) {
        pageIndex = 1;
        asyncRetrive();
    }

    protected void refreshGetMyReleaseOrderList(MyPublishOrderListBean myPublishOrderListBean) {
        // For example, after two load-more gestures pageIndex is 3 and the orders are appended.
        // After a tab change, refresh or event, pageIndex is 1, so the list is replaced and
        // scrolled back to the top.
        if (pageIndex == 1) {
            baseQuickAdapter.pullRefresh(myPublishOrderListBean.getOrders());
            mXlvMyPublishOrderList.smoothScrollToPosition(0);
        } else {
            baseQuickAdapter.pullLoad(myPublishOrderListBean.getOrders());
        }
    }

    private void startWebPage(String buttonName, String buttonOperateUrl, String title) {
        // The web page receives the button's operate URL under "URL" and the button name under
        // "title".
        List<ExtrasBuilder.KeyValue> params = ExtrasBuilder.create().put("URL", buttonOperateUrl).put("title", title).getParams();
        ActivityNavigator.startActivityWithExtras(getActivity(), WebViewActivity.class, params);
    }

    private void deleteOrder(MyPublishOrderListBean.MyTakeOrderBean item) {
        // Deletion is delegated to the dialog helper, which receives this fragment and the order
        // id.
        DialogHelper.showPublishDelete(this, item.getOrderId());
    }

    /**
     * Shows the operation text from the result, then reloads page 1 so the list reflects the
     * change.
     */
    protected void refreshWjCancelDlOrder(OperationBean operationBean) {
        ToastUtils.showToast(operationBean.getOperation());
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        asyncRetrive();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request is sent. For example, with pages 1 and 2 loaded,
        // pulling up requests page 3, and its orders are appended when it arrives.
        pageIndex += 1;
        asyncRetrive();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This unregister releases the registration made in excuteOther.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The login button is the only view given this listener, so any click here opens
        // LoginActivity.
        ActivityNavigator.startActivity(getActivity(), LoginActivity.class);
    }
}
