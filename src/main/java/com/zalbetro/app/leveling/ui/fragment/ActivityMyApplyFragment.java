/*
 * Lists the logged-in user's own activity applications, filtered by a type code that the tabs
 * choose and that is sent to the server with the session. As on the apply page, a ViewSwitcher
 * shows the login child when nobody is logged in and the list otherwise. refreshForParent resets
 * the filter to type "0" before it reloads. Rows show trimmed times and a coloured status, and
 * tapping a row opens the detail screen only while the activity ended less than MAX_TIME ago.
 * Errors clear the list and show its empty view under CODE_6016.
 */
package com.zalbetro.app.leveling.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.constants.ErrorCodes;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.service.entity.ActivityBean;
import com.zalbetro.app.leveling.ui.activity.ActivityDetailActivity;
import com.zalbetro.app.leveling.ui.activity.LoginActivity;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseViewHolder;
import com.zalbetro.app.leveling.ui.base.BaseFragment;
import com.zalbetro.app.leveling.ui.widget.FancyButton;
import com.zalbetro.app.leveling.ui.widget.XListView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ActivityMyApplyFragment extends BaseFragment implements
        View.OnClickListener, XListView.IXListViewListener {
    private XListView activityListView;
    private ViewSwitcher mSwitchView;
    private BaseQuickAdapter<ActivityBean.ActivityItemBean> activityItemBeanBaseQuickAdapter;

    private TabLayout mTabLayout;
    private FancyButton mLoginBtn;

    /**
     * Filter code sent with getMyActivity: "0", "1" or "2", set by tab selection and reset to "0"
     * by refreshForParent.
     */
    private String type = "0";
    /**
     * Two days in milliseconds: 2 × 24 × 60 × 60 × 1000 = 172,800,000.
     */
    private static final long MAX_TIME = 2 * 24 * 60 * 60 * 1000l;     //活动结束两天后不能再查询详情

    /**
     * Must match the server's end-time format; a string it cannot parse makes the row click show
     * the expiry toast.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.createView(inflater.inflate(R.layout.fragment_my_activity,
                container, false));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void refreshForParent() {
        // Resets the filter to "0" before loading; the tab selection is left as it is.
        type = "0";
        if (UserPrefs.isLoggedIn()) {
            asyncRetrive(type);
            mSwitchView.setDisplayedChild(1);
        } else {
            mSwitchView.setDisplayedChild(0);
        }
    }

    @Override
    protected void findWidgets() {
        activityListView = findView(R.id.xlv_my_activity_list);
        mSwitchView = findView(R.id.vs_my_activity_switcher);
        mTabLayout = findView(R.id.tab_my_activity);
        mLoginBtn = findView(R.id.fancybtn_my_activity_login);
        activityListView.resetImage(R.drawable.events_noevents);
        activityListView.setPullLoadEnable(false);
        activityListView.setPullRefreshEnable(true);
    }

    @Override
    protected void initComponent() {
        // Three tabs in MODE_FIXED, so the tab strip does not scroll.
        mTabLayout.addTab(mTabLayout.newTab().setText(""));
        mTabLayout.addTab(mTabLayout.newTab().setText(""));
        mTabLayout.addTab(mTabLayout.newTab().setText(""));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        activityListView.setFocusable(false);
        initAdapter();
    }

    @Override
    protected void initListener() {
        mLoginBtn.setOnClickListener(this);
        activityListView.setXListViewListener(this);
        activityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are one ahead of adapter indexes, so row 1 reads item 0.
                String endDate = activityItemBeanBaseQuickAdapter.getItem(position - 1).getActyEndTime();
                try {
                    // Details open only while now is earlier than the end time plus MAX_TIME; an
                    // activity that ended 49 hours ago gives end + 48 h < now, so the toast shows
                    // instead.
                    if( dateFormat.parse(endDate).getTime()+ MAX_TIME < System.currentTimeMillis()){
                        ToastUtils.showToast("经过了可查询时间，不能查询活动详情！");
                    }else{
                        ActivityNavigator.startActivityWithLongExtra(getActivity(), ActivityDetailActivity.class,
                                "activityId", activityItemBeanBaseQuickAdapter.getItem(position - 1).getRowId());
                    }
                } catch (ParseException e) {
                    // An end time that fails to parse is treated like an expired one and shows the
                    // same toast.
                    ToastUtils.showToast("经过了可查询时间，不能查询活动详情！");
                }
            }
        });
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab's text is compared against the labels to pick type, and the list is then
                // reloaded with that type; reselecting the current tab does nothing, so only a
                // change of tab reloads.
                String text = tab.getText().toString();
                if (text.equals("")) {
                    type = "0";
                } else if (text.equals("")) {
                    type = "1";
                } else if (text.equals("")) {
                    type = "2";
                }
                asyncRetrive(type);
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
    protected void asyncRetrive() {
        if (UserPrefs.isLoggedIn()) {
            asyncRetrive(type);
            mSwitchView.setDisplayedChild(1);
        } else {
            mSwitchView.setDisplayedChild(0);
        }
    }

    private void asyncRetrive(String type) {
        HttpServiceProxy.createHttpService().getMyActivity(this, "", UserPrefs.getSession(), type);
    }

    private void initAdapter() {
        activityItemBeanBaseQuickAdapter =
                new BaseQuickAdapter<ActivityBean.ActivityItemBean>(getActivity(), activityListView, R.layout.item_my_activity) {
                    @Override
                    public void convert(int position, BaseViewHolder holder, ActivityBean.ActivityItemBean bean) {
                        holder.setText(R.id.tv_item_my_activity_title, bean.getActyTitle());
                        try {
                            // For times in the yyyy-MM-dd HH:mm:ss form, the substring from after
                            // the first '-' to before the last ':' drops the year and the seconds,
                            // leaving month-day hour:minute; a null time or one with no ':'
                            // throws, and the catch shows the raw strings.
                            holder.setText(R.id.tv_item_my_activity_time, bean.getActyBegTime().substring(bean.getActyBegTime().indexOf("-") + 1, bean.getActyBegTime().lastIndexOf(":")) + "" + bean.getActyEndTime().substring(bean.getActyEndTime().indexOf("-") + 1, bean.getActyEndTime().lastIndexOf(":")));
                            holder.setText(R.id.tv_item_my_activity_apply_time, bean.getSubmitTime().substring(bean.getSubmitTime().indexOf("-") + 1, bean.getSubmitTime().lastIndexOf(":")));
                        } catch (Exception e) {
                            holder.setText(R.id.tv_item_my_activity_time, bean.getActyBegTime() + "" + bean.getActyEndTime());
                            holder.setText(R.id.tv_item_my_activity_apply_time, bean.getSubmitTime());
                        }
                        // Status 1 gets green text and any other value, null included, gets
                        // orange; the null check keeps null from being unboxed.
                        if (bean.getActivityStatus() != null && bean.getActivityStatus() == 1) {
                            holder.setText(R.id.tv_item_my_activit_status, "");
                            ((TextView) holder.getView(R.id.tv_item_my_activit_status)).setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                        } else {
                            holder.setText(R.id.tv_item_my_activit_status, "");
                            ((TextView) holder.getView(R.id.tv_item_my_activit_status)).setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
                        }
                    }
                };
        activityListView.setAdapter(activityItemBeanBaseQuickAdapter);
    }

    private void refreshMyActivity(ActivityBean bean) {
        // Calls showDataView first so a list that showErrorMessage left in its empty view becomes
        // visible again.
        activityListView.showDataView();
        activityItemBeanBaseQuickAdapter.pullRefresh(bean.getActivityItemBeans());
    }

    @Override
    protected void showErrorMessage(Integer code, String message) {
        // Any error clears the list, shows the empty view under CODE_6016 with the message and
        // ends a running pull-to-refresh.
        activityListView.showNoDataView(ErrorCodes.CODE_6016, message);
        activityListView.cleartList();
        activityListView.stopRefresh();
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startActivity(getActivity(), LoginActivity.class);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh keeps the current type filter.
        asyncRetrive(type);
    }

    /**
     * Left empty because findWidgets turns pull-to-load off.
     */
    @Override
    public void onLoadMore() {

    }
}
