/*
 * Lists activities that the logged-in user can apply to, fetched from the server with the session,
 * and lets the user apply to a row or open its details. A ViewSwitcher shows child 0, whose button
 * opens login, when nobody is logged in, and child 1, the list, otherwise. Loads start from
 * asyncRetrive, refreshForParent or pull-to-refresh. refreshGetActivity puts a fetched
 * ActivityBean into the adapter, and a successful apply shows the server's message and reloads so
 * the row's button state follows. Errors clear the list and show its empty view, except CODE_7000,
 * which only raises a dialog.
 */
package com.zalbetro.app.leveling.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.constants.ErrorCodes;
import com.zalbetro.app.leveling.base.tools.DialogHelper;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.service.entity.ActivityBean;
import com.zalbetro.app.leveling.ui.activity.ActivityDetailActivity;
import com.zalbetro.app.leveling.ui.activity.LoginActivity;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseViewHolder;
import com.zalbetro.app.leveling.ui.base.BaseFragment;
import com.zalbetro.app.leveling.ui.widget.FancyButton;
import com.zalbetro.app.leveling.ui.widget.XListView;

public class ActivityApplyFragment extends BaseFragment implements
        View.OnClickListener, XListView.IXListViewListener {

    private XListView activityListView;
    private BaseQuickAdapter<ActivityBean.ActivityItemBean> activityItemBeanBaseQuickAdapter;
    private ViewSwitcher mSwitchView;
    private FancyButton mLoginBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.createView(inflater.inflate(
                R.layout.fragment_activity_apply, container, false));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void asyncRetrive() {
        // Picks the switcher child from login state; the request is sent only when logged in,
        // since it carries the session.
        if (UserPrefs.isLoggedIn()) {
            asyncRetriveActivity();
            mSwitchView.setDisplayedChild(1);
        } else {
            mSwitchView.setDisplayedChild(0);
        }
    }

    /**
     * Same check as asyncRetrive, but public so the parent ActivityFragment can reload this page
     * each time it resumes.
     */
    public void refreshForParent() {
        if (UserPrefs.isLoggedIn()) {
            asyncRetriveActivity();
            mSwitchView.setDisplayedChild(1);
        } else {
            mSwitchView.setDisplayedChild(0);
        }
    }

    @Override
    protected void findWidgets() {
        mSwitchView =findView(R.id.vs_activity_apply_switcher);
        mLoginBtn =findView(R.id.fancybtn_activity_apply_login);
        activityListView = findView(R.id.lv_activity_order_list);
        activityListView.resetImage(R.drawable.events_noevents);
        activityListView.setPullLoadEnable(false);
        activityListView.setPullRefreshEnable(true);
    }

    @Override
    protected void initComponent() {
        // Needs activityListView from findWidgets, so findWidgets must run before this hook.
        activityListView.setFocusable(false);
        initAdapter();
    }

    @Override
    protected void initListener() {
        mLoginBtn.setOnClickListener(this);
        activityListView.setXListViewListener(this);
    }

    protected void asyncRetriveActivity() {
        HttpServiceProxy.createHttpService().getActivityList(this, "", UserPrefs.getSession());
    }

    private void initAdapter() {
        activityItemBeanBaseQuickAdapter =
                new BaseQuickAdapter<ActivityBean.ActivityItemBean>(getActivity(), activityListView, R.layout.item_common_activity) {
                    @Override
                    public void convert(int position, BaseViewHolder holder, final ActivityBean.ActivityItemBean item) {
                        holder.setText(R.id.tv_item_common_title, item.getActyTitle());
                        holder.setText(R.id.tv_item_common_detail, item.getActyDesc());
                        // If trimming any of the time strings throws, for example on a null time,
                        // the catch shows the untrimmed values joined instead.
                        try {
                            holder.setText(R.id.tv_item_common_time, item.getActyBegTime().substring(item.getActyBegTime().indexOf("") + 1, item.getActyBegTime().lastIndexOf("")) + "" + item.getActyEndTime().substring(item.getActyEndTime().indexOf("") + 1, item.getActyEndTime().lastIndexOf("")));
                            holder.setText(R.id.tv_item_common_apply_time, item.getActyApplyBegTime().substring(item.getActyApplyBegTime().indexOf("") + 1, item.getActyApplyBegTime().lastIndexOf("")) + "" + item.getActyApplyEndTime().substring(item.getActyApplyEndTime().indexOf("") + 1, item.getActyApplyEndTime().lastIndexOf("")));
                        } catch (Exception e) {
                            holder.setText(R.id.tv_item_common_time, item.getActyBegTime() + "" + item.getActyEndTime());
                            holder.setText(R.id.tv_item_common_apply_time, item.getActyApplyBegTime() + "" + item.getActyApplyEndTime());
                        }
                        // The null checks keep the Integer comparisons from unboxing null; the
                        // button is disabled when the user has already applied (isApply 1) or the
                        // activity status is 3, and enabled otherwise.
                        if (item.getIsApply() != null && item.getIsApply() == 1) {
                            holder.setText(R.id.bt_item_common_apply, "");
                            holder.getView(R.id.bt_item_common_apply).setEnabled(false);
                        } else if (item.getActivityStatus() != null && item.getActivityStatus() == 3) {
                            holder.setText(R.id.bt_item_common_apply, "");
                            holder.getView(R.id.bt_item_common_apply).setEnabled(false);
                        } else {
                            holder.setText(R.id.bt_item_common_apply, "");
                            holder.getView(R.id.bt_item_common_apply).setEnabled(true);
                        }
                        // Listeners are set again on every bind because holder views are recycled
                        // across rows; each one captures this row's item, so a click acts on the
                        // row that is shown.
                        holder.getView(R.id.bt_item_common_apply).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HttpServiceProxy.createHttpService().applyActivity(ActivityApplyFragment.this, "", UserPrefs.getSession(), item.getRowId() + "");
                            }
                        });
                        holder.getView(R.id.bt_item_common_detail).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The detail button and the row body both open the same detail
                                // screen, passing rowId as a long extra.
                                ActivityNavigator.startActivityWithLongExtra(getActivity(), ActivityDetailActivity.class, "", item.getRowId());
                            }
                        });
                        holder.getView(R.id.ly_item_comon_content).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityNavigator.startActivityWithLongExtra(getActivity(), ActivityDetailActivity.class, "", item.getRowId());
                            }
                        });
                    }
                };
        activityListView.setAdapter(activityItemBeanBaseQuickAdapter);
    }

    private void refreshGetActivity(ActivityBean bean) {
        activityItemBeanBaseQuickAdapter.pullRefresh(bean.getActivityItemBeans());
    }

    private void refreshApplyActivity(ActivityBean bean) {
        // Shows the server's message, then reloads through asyncRetrive so the applied row comes
        // back with its new button state, or the login child shows if nobody is logged in.
        DialogHelper.showWithdrawNotice(getActivity(), "", bean.getMessage());
        asyncRetrive();
    }

    @Override
    protected void showErrorMessage(Integer code, String message) {
    	// CODE_7000 only raises a dialog and leaves the list as it is; any other code clears the
    	// list, shows its empty view under CODE_7016 with the message and calls stopRefresh to end
    	// a pull-to-refresh in progress.
    	if(code == ErrorCodes.CODE_7000){
    		DialogHelper.showWithdrawNotice(getActivity(), "", message);
    	}else{
	        activityListView.showNoDataView(ErrorCodes.CODE_7016, message);
	        activityListView.cleartList();
	        activityListView.stopRefresh();
    	}
    }

    @Override
    public void onClick(View v) {
        // The login button is the only view registered with this listener, so any click here opens
        // the login screen.
        ActivityNavigator.startActivity(getActivity(), LoginActivity.class);
    }

    @Override
    public void onRefresh() {
        asyncRetriveActivity();
    }

    /**
     * Left empty because findWidgets turns pull-to-load off.
     */
    @Override
    public void onLoadMore() {

    }
}
