/*
 * Hosts the two activity pages in a ViewPager driven by a segment control: page 0 is
 * ActivityApplyFragment and page 1 is ActivityMyApplyFragment. Both children are created once as
 * fields, so the adapter hands out the same instances that onResume refreshes on every resume
 * after the first.
 */
package com.zalbetro.app.leveling.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.ui.adapter.BaseFragmentPagerAdapter;
import com.zalbetro.app.leveling.ui.base.BaseFragment;
import com.zalbetro.app.leveling.ui.widget.SegmentControlView;

/**
 * 活动
 */
public class ActivityFragment extends BaseFragment {

    private SegmentControlView segmentcontrolview;
    private ViewPager viewpager;
    private NestedActivityFragmentAdapter nestedActivityFragmentAdapter;

    /**
     * True until the first onResume; that first resume skips the child refresh, and every later
     * one reloads both pages.
     */
    private boolean isFirst = true;

    private ActivityApplyFragment activityApplyFragment = new ActivityApplyFragment();
    private ActivityMyApplyFragment activityMyApplyFragment= new ActivityMyApplyFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.createView(inflater.inflate(R.layout.fragment_activity,
                container, false));
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isFirst){
            // Exceptions from either child's refreshForParent are swallowed, for instance when a
            // child's views are not created yet and its switcher is still null.
            try {
                activityApplyFragment.refreshForParent();
                activityMyApplyFragment.refreshForParent();
            } catch (Exception e) {
            }
        }else{
            isFirst = false;
        }

    }

    @Override
    protected void findWidgets() {
        segmentcontrolview = findView(R.id.scv_activity);
        viewpager = findView(R.id.vp_activity);
    }

    @Override
    protected void initComponent() {
        initAdapter();
    }

    @Override
    protected void initListener() {
        segmentcontrolview
                .setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
                    @Override
                    public void onSegmentChanged(int position) {
                        // Passing false switches pages without the scroll animation.
                        viewpager.setCurrentItem(position, false);
                    }
                });
    }

    private void initAdapter() {
        segmentcontrolview.setTexts(new String[]{"",""});

        nestedActivityFragmentAdapter = new NestedActivityFragmentAdapter(
                getChildFragmentManager());
        viewpager.setAdapter(nestedActivityFragmentAdapter);
        segmentcontrolview.setViewPager(viewpager);
    }

    private class NestedActivityFragmentAdapter extends
            BaseFragmentPagerAdapter {


        public NestedActivityFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 return the fixed child fragments; getCount of 2 keeps the pager
            // inside that range, so the pager does not reach the null return.
            switch (position) {
                case 0:
                    return activityApplyFragment;
                case 1:
                    return activityMyApplyFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
