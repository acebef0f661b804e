/*
 * Hosts six fragment tabs in a FragmentTabHost and refreshes the publish tab when needed. The tabs
 * are added in initComponent after the host has been set up with the support fragment manager and
 * the realtabcontent container, and the change listener is attached in initListener. Both onResume
 * and every tab switch call refreshPublishTab, which reaches the publish fragment only when it
 * exists and has a view.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.widget.TabHost;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.fragment.ActivityFragment;
import com.zalbetro.app.leveling.ui.fragment.HomeFragment;
import com.zalbetro.app.leveling.ui.fragment.KingRankingFragment;
import com.zalbetro.app.leveling.ui.fragment.MyOrderFragment;
import com.zalbetro.app.leveling.ui.fragment.TakeOrderFragment;
import com.zalbetro.app.leveling.ui.fragment.UserFragment;

/**
 * 主界面: 首页、接单、发单、订单、活动、我的六个标签.
 */
public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener {

    /**
     * The tab tag is also the fragment tag, which is how refreshPublishTab finds the fragment.
     */
    private static final String TAB_PUBLISH = "Publish";

    private FragmentTabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_main);
    }

    @Override
    protected void findWidgets() {
        mTabHost = findView(android.R.id.tabhost);
    }

    @Override
    protected void initComponent() {
        // setup must run before any addTab, because the host needs its fragment manager and
        // container first.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // Tabs appear in the order they are added, and the first one added is selected at start.
        addTab("Home", "首页", HomeFragment.class);
        addTab("Order", "接单", TakeOrderFragment.class);
        addTab(TAB_PUBLISH, "发单", KingRankingFragment.class);
        addTab("MyOrder", "订单", MyOrderFragment.class);
        addTab("Activity", "活动", ActivityFragment.class);
        addTab("User", "我的", UserFragment.class);
    }

    @Override
    protected void initListener() {
        mTabHost.setOnTabChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time this screen returns to the front, for example after a screen opened from
        // here finishes.
        refreshPublishTab();
    }

    @Override
    public void onTabChanged(String tabId) {
        refreshPublishTab();
    }

    public FragmentTabHost getTabHost() {
        return mTabHost;
    }

    private void addTab(String tag, String label, Class<?> fragmentClass) {
        // null arguments: each tab fragment is created with no argument bundle.
        mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(label), fragmentClass, null);
    }

    // 登录状态可能已改变, 发单页按它切换
    private void refreshPublishTab() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAB_PUBLISH);
        // Before the publish tab has been opened its fragment does not exist, and once it is
        // detached its view is null; in both cases the refresh is skipped.
        if (fragment instanceof KingRankingFragment && fragment.getView() != null) {
            ((KingRankingFragment) fragment).refreshFromParent();
        }
    }
}
