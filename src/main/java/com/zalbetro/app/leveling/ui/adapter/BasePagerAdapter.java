/*
 * Serves a list of page views to a ViewPager. Each page object is the View itself, added to the
 * container when shown and removed when destroyed.
 */
package com.zalbetro.app.leveling.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 以 View 为页面的 PagerAdapter，页面列表与页序一一对应。
 */
public class BasePagerAdapter extends PagerAdapter {
    private List<View> views = new ArrayList<View>();

    public void refreshViews(List<? extends View> views) {
        // Copies the given list, so later changes to the caller's list do not reach the pages
        // until refreshViews is called again.
        this.views = new ArrayList<View>(views);
        notifyDataSetChanged();
    }

    public List<View> getViews() {
        return views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must remove it before the same page can
        // be instantiated again.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // 刷新后旧页面全部重建
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
