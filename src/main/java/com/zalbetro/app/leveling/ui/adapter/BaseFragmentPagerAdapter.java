/*
 * Adds nothing to FragmentPagerAdapter except a constructor that passes the FragmentManager on.
 */
package com.zalbetro.app.leveling.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Fragment 页面适配器基类，子类提供 getItem 与 getCount。
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
