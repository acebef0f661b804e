/*
 * Builds the game home page: a picture carousel with a dot indicator, a list of orders that can be
 * taken, and a button that leads to the order tab. The lookups in findWidgets must run before
 * initComponent, because initComponent and initAdapter use those fields. initListener also reads
 * the list adapter made in initAdapter. asyncRetrive asks for home data with this fragment as the
 * first argument, and refreshGetHomePage fills both adapters from a HomeBean and restarts the
 * carousel.
 */
package com.zalbetro.app.leveling.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.service.entity.HomeBean;
import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.activity.TakeOrderDetailActivity;
import com.zalbetro.app.leveling.ui.adapter.BasePagerAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseViewHolder;
import com.zalbetro.app.leveling.ui.base.BaseFragment;
import com.zalbetro.app.leveling.ui.widget.AutoScrollViewPager;
import com.zalbetro.app.leveling.ui.widget.CircleIndicator;
import com.zalbetro.app.leveling.ui.widget.FancyButton;
import com.zalbetro.app.leveling.ui.widget.NestedListView;
import com.zalbetro.app.leveling.ui.widget.ViewPagerScheduler;

/**
 * 描述：游戏首页fragment
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    // 控件声明
    private AutoScrollViewPager mFocusPicPager; // 轮播控件
    private CircleIndicator mIndicator; // 轮播点指示器
    private BasePagerAdapter mFocusPicAdapter; // 轮播适配器
    /**
     * Made once in initComponent around the pager, then restarted on each refresh.
     */
    private ViewPagerScheduler mViewPagerScheduler; // 轮播调度器
    private NestedListView mOrderList; // 接单列表
    private BaseQuickAdapter<HomeBean.HomeTakeOrdersBean> mOrdersBaseQuicAdapter; // 接单列表适配器
    private FancyButton mMoreFancyBtn; // 更多接单

    // 初始化View层次布局
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching to the container, and BaseFragment's createView
        // returns the root view.
        return super.createView(inflater.inflate(R.layout.fragment_home,
                container, false));
    }

    // 控件查找
    @Override
    protected void findWidgets() {
        mFocusPicPager = findView(R.id.vp_home_focuspic_play);
        mIndicator = findView(R.id.ci_guidepage_indicator);
        mOrderList = findView(R.id.lv_home_order_list);
        mMoreFancyBtn = findView(R.id.fancybtn_home_bottom_more);
    }

    // 初始化控件
    @Override
    protected void initComponent() {
        // The list gives up focus, so it cannot take focus from the other views on this page.
        mOrderList.setFocusable(false);
        mViewPagerScheduler = new ViewPagerScheduler(mFocusPicPager);
        initAdapter();
    }

    // 监听器初始化
    @Override
    protected void initListener() {
        mMoreFancyBtn.setOnClickListener(this);
        mOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the adapter's items directly, and the order's id
                // goes to the detail screen as the string extra "takeOrderId".
                HomeBean.HomeTakeOrdersBean bean = mOrdersBaseQuicAdapter.getItem(position);
                ActivityNavigator.startActivityWithStringExtra(getActivity(), TakeOrderDetailActivity.class, "takeOrderId", bean.getTakeOrderId());
            }
        });
    }

    // 页面主数据实时从后台获取
    @Override
    protected void asyncRetrive() {
        // Passes this fragment and a fixed code string to the home-page request.
        HttpServiceProxy.createHttpService().getHomePage(this, "3yx045");
    }

    private void initAdapter() {
        mFocusPicAdapter = new BasePagerAdapter();
        // Each row gets five text fields from one order: title, game info, publisher, bond and
        // time, and total price.
        mOrdersBaseQuicAdapter = new BaseQuickAdapter<HomeBean.HomeTakeOrdersBean>(getActivity(), R.layout.item_common_take_order) {
            @Override
            public void convert(int position, BaseViewHolder helper,
                                HomeBean.HomeTakeOrdersBean item) {
                helper.setText(R.id.tv_item_common_title, item.getTakeOrderTitle());
                helper.setText(R.id.tv_item_common_server, item.getGameInfo());
                helper.setText(R.id.tv_item_common_publish, item.getPubliserInfo());
                helper.setText(R.id.tv_item_common_price, item.getBondAndTrainTime());
                helper.setText(R.id.tv_item_common_total_price, item.getTotalPrice());
            }
        };
        // Both adapters start empty here, and their content arrives later through
        // refreshGetHomePage.
        mFocusPicPager.setAdapter(mFocusPicAdapter);
        mOrderList.setAdapter(mOrdersBaseQuicAdapter);
    }

    /**
     * 响应 GetHomePage
     */
    private void refreshGetHomePage(HomeBean homeBean) {
        // The pages are replaced first, then the indicator is bound to the pager and scrolling
        // restarts, so both work on the new set of images.
        mFocusPicAdapter.refreshViews(homeBean.createFocusPicImages(getActivity()));
        mIndicator.setViewPager(mFocusPicPager);
        mViewPagerScheduler.restart();
        // The order list is redrawn from the bean's order list after the carousel is updated.
        mOrdersBaseQuicAdapter.refreshGridOrListViews(homeBean.getTakeOrders());
    }

    @Override
    public void onClick(View v) {
        // Only the more button uses this listener, so any click switches to the "Order" tab. The
        // cast throws if the host activity is not a MainActivity.
        MainActivity activity = ((MainActivity) getActivity());
        activity.getTabHost().setCurrentTabByTag("Order");
    }
}
