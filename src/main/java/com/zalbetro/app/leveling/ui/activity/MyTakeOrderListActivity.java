/*
 * Shows the orders the user has taken as a paged, pull-to-refresh list that status tabs filter,
 * and routes each order's server-supplied buttons to web pages, pairing setup or a close dialog.
 * orderFilter and pageIndex hold the query state. Tabs, pull refresh, load more and EventBus
 * events set them and then call asyncRetrive. refreshGetMyOrderListOrCondition reads pageIndex to
 * decide whether the returned page replaces or extends the adapter's rows. wantPairs stores
 * currentItem so that a later save response opens the recommendation screen for that same order.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.DialogHelper;
import com.zalbetro.app.leveling.base.tools.ExtrasBuilder;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.service.entity.MyTakeOrderListBean;
import com.zalbetro.app.leveling.service.entity.OperationBean;
import com.zalbetro.app.leveling.service.entity.PairsContentTypeBean;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseViewHolder;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.FancyButton;
import com.zalbetro.app.leveling.ui.widget.XListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyTakeOrderListActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Status codes sent as the list condition. 0 asks for every status, and the others match the
     * tabs created in initComponent.
     */
    private static final int ORDER_FILTER_ALL = 0; //全部
    private static final int ORDER_FILTER_IN_LEVEING = 60; //代练中
    private static final int ORDER_EXCEPTION_IN_LEVEING = 65; //异常中
    private static final int ORDER_FILTER_CONFIRM = 70; //待验收
    private static final int ORDER_FILTER_DONE = 90; //已结算

    private TabLayout mTabLayout;
    private XListView mXlvMyTakeOrderList;

    private BaseQuickAdapter<MyTakeOrderListBean.MyTakeOrderBean> baseQuickAdapter;
    /**
     * Order whose pairing button was pressed last. wantPairs sets it, and it is read when the
     * pairing-save response arrives.
     */
    private MyTakeOrderListBean.MyTakeOrderBean currentItem;

    private Integer orderFilter = ORDER_FILTER_ALL;
    /**
     * Page to request next. At 1 the response replaces the list, and at anything higher it is
     * appended.
     */
    private Integer pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_my_take_order_list);
    }

    @Override
    protected void findWidgets() {
        mTabLayout = findView(R.id.tab_my_take_order);
        mXlvMyTakeOrderList = findView(R.id.xlv_my_take_order_list);
    }

    @Override
    protected void initComponent() {
        // Tab captions also act as keys, because onTabSelected switches on this exact text. A tab
        // renamed here must be renamed there too, or selecting it keeps the previous filter.
        mTabLayout.addTab(mTabLayout.newTab().setText("全部"));
        mTabLayout.addTab(mTabLayout.newTab().setText("代练中"));
        mTabLayout.addTab(mTabLayout.newTab().setText("异常中"));
        mTabLayout.addTab(mTabLayout.newTab().setText("待验收"));
        mTabLayout.addTab(mTabLayout.newTab().setText("已结算"));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        mXlvMyTakeOrderList.setPullLoadEnable(true); //设置加载功能可用
        mXlvMyTakeOrderList.setPullRefreshEnable(true); //设置刷新功能可用

        initAdapter();
    }

    @Override
    protected void initListener() {
        mXlvMyTakeOrderList.setXListViewListener(this);
        mXlvMyTakeOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of adapter indexes, so the first order is at
                // position 1 and maps to item 0.
                MyTakeOrderListBean.MyTakeOrderBean order = baseQuickAdapter.getItem(position - 1);
                ActivityNavigator.startActivityWithStringExtra(MyTakeOrderListActivity.this, MyTakeOrderDetailActivity.class, "orderId", order.getOrderId());
            }
        });

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
                // Switching filter starts again from the first page, so the response replaces the
                // old filter's rows instead of being appended to them.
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
        // Registering lets refreshEvent receive posted strings. It is paired with the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String message) {
        // Both helpers receive the same error code and update the list's no-data and
        // end-of-loading state from it.
        ValidateUtils.checkListNoData(mXlvMyTakeOrderList, errorCode, message);
        ValidateUtils.checkListLoadMoreEnd(mXlvMyTakeOrderList, errorCode);
    }

    private void initAdapter() {
        baseQuickAdapter = new BaseQuickAdapter<MyTakeOrderListBean.MyTakeOrderBean>(this, mXlvMyTakeOrderList, R.layout.item_my_take_order) {
            @Override
            public void convert(int position, BaseViewHolder helper, final MyTakeOrderListBean.MyTakeOrderBean item) {
                helper.setText(R.id.tv_item_my_order_no, item.getOrderNo()); //订单编号
                helper.setText(R.id.tv_item_my_order_status, item.getOrderStatus()); //订单状态
                helper.setText(R.id.tv_item_my_take_order_title, item.getOrderTitle()); //订单标题
                helper.setText(R.id.tv_item_my_take_order_server, item.getGameInfo()); //游戏名称
                helper.setText(R.id.tv_item_my_take_order_price, item.getTotalPrice()); //交易价格
                helper.setText(R.id.tv_item_take_order_publish, item.getPubliserInfo()); //发布者昵称

                //按钮点击事件
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each button was tagged with its name when it was inflated, so the tag
                        // selects the action. A name outside these four cases does nothing.
                        String tag = ((String) v.getTag());
                        switch (tag) {
                            case "我的双排":
                                // findButton looks up the item's button by the same name to get
                                // the page URL.
                                startWebPage(tag, item.findButton(tag).getButtonOperateUrl(), "我的双排");
                                break;

                            case "在线聊天":
                                startWebPage(tag, item.findButton(tag).getButtonOperateUrl(), "在线聊天");
                                break;

                            case "我要双排":
                                wantPairs(item);
                                break;

                            case "关闭双排":
                                closeOrder(item);
                                break;
                        }
                    }
                };

                LinearLayout llCommon = helper.getView(R.id.ll_item_my_take_order_buttons_layout);
                // Rows can be reused for other orders, so the old buttons are removed before this
                // order's buttons are added.
                llCommon.removeAllViews();

                // One button is inflated for each entry the server returns, so the set and order
                // of actions come from the response, not from the layout.
                for (MyTakeOrderListBean.MyTakeOrderBean.MyTakeOrderButtonBean buttonBean : item.getButtons()) {
                    FancyButton fancyButton = (FancyButton) LayoutInflater.from(MyTakeOrderListActivity.this).inflate(R.layout.item_my_take_order_button, llCommon, false);
                    fancyButton.setTag(buttonBean.getButtonName());
                    fancyButton.setText(buttonBean.getButtonName());
                    fancyButton.setOnClickListener(listener);
                    llCommon.addView(fancyButton);
                }
            }
        };
        mXlvMyTakeOrderList.setAdapter(baseQuickAdapter);
    }

    @Override
    protected void asyncRetrive() {
        //我已接订单列表
        HttpServiceProxy.createHttpService().getMyOrderListOrCondition(this, "YOUR_API_KEY", UserPrefs.getSession(), "new", orderFilter, pageIndex);
    }

    @Subscribe
    public void refreshEvent(String action) {
        this.pageIndex = 1;
        asyncRetrive();
    }

    //我已接订单列表
    protected void refreshGetMyOrderListOrCondition(MyTakeOrderListBean body) {
        // Example: after onLoadMore moves pageIndex from 1 to 2, this page is appended through
        // pullLoad. After a tab change or a refresh pageIndex is 1, and pullRefresh replaces the
        // rows.
        if (pageIndex == 1) {
            baseQuickAdapter.pullRefresh(body.getOrders()); //首页是从头加载
        } else {
            baseQuickAdapter.pullLoad(body.getOrders());
        }
    }

    //关闭双排
    protected void refreshCloseDoubleState(OperationBean body) {
        ToastUtils.showToast("关闭双排成功");
        // Reloading from page one shows the order's updated buttons after pairing is closed.
        refreshEvent("pullRefresh");
    }

    //设置到单个订单中
    protected void refreshSaveDoubleConditionByOrder(OperationBean body) {
        ToastUtils.showToast("设置双排成功");
        refreshEvent("pullRefresh");
        // currentItem was set in wantPairs before the request, so this opens recommendations for
        // the order whose button was pressed.
        ActivityNavigator.startActivityWithStringExtra(this, PairsRecommandActivity.class, "orderId", currentItem.getOrderId());
    }

    //获取双排陪玩内容类型
    protected void refreshGetTrainingContentTypes(PairsContentTypeBean body) {

    }

    //关闭双排
    private void closeOrder(MyTakeOrderListBean.MyTakeOrderBean item) {
        DialogHelper.showPairsClose(null, item.getOrderId());
    }

    //我要双排
    private void wantPairs(MyTakeOrderListBean.MyTakeOrderBean item) {
        this.currentItem = item;
        // An ifDouble value of "0" means no pairing is set yet, so the content types are requested
        // first. Any other value goes straight to the recommendation screen.
        if ("0".equals(currentItem.getIfDouble())) { //该订单没有设置双排
            HttpServiceProxy.createHttpService().getTrainingContentTypes(this, "YOUR_API_KEY", UserPrefs.getSession(), item.getOrderId());
        } else {
            ActivityNavigator.startActivityWithStringExtra(this, PairsRecommandActivity.class, "orderId", currentItem.getOrderId());
        }
    }

    private void startWebPage(String tag, String url, String title) {
        ActivityNavigator.startActivityWithExtras(this, WebViewActivity.class, ExtrasBuilder.create().put("URL", url).put("title", title).getParams());
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        asyncRetrive();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so refreshGetMyOrderListOrCondition sees a page
        // above 1 and appends.
        pageIndex++;
        asyncRetrive();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering refresh events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
