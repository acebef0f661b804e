/*
 * Holds two nested list fragments in a ViewPager controlled by a two-segment control, and owns the
 * notice icon in its header. setViewPager passes the pager to the control, and each segment change
 * sets the pager's page without animation. The notice icon is kept in a public static field that
 * TakeOrderBestFragment updates after loading orders. Tapping the icon opens the news list only if
 * the login check does not throw.
 */
package com.zalbetro.app.leveling.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.ui.activity.MyNewsListActivity;
import com.zalbetro.app.leveling.ui.adapter.BaseFragmentPagerAdapter;
import com.zalbetro.app.leveling.ui.base.BaseFragment;
import com.zalbetro.app.leveling.ui.widget.SegmentControlView;

public class TakeOrderFragment extends BaseFragment {

    /**
     * Both children are created once with this fragment, and the adapter returns them by position:
     * 0 for normal, 1 for best.
     */
    private TakeOrderNormalFragment mNormalFragment = new TakeOrderNormalFragment();
    private TakeOrderBestFragment mBestFragment = new TakeOrderBestFragment();
    private SegmentControlView segmentcontrolview;
    private ViewPager viewpager;
    private NestedTakeOrderFragmentAdapter nestedTakeOrderFragmentAdapter;
    /**
     * Static so TakeOrderBestFragment can reach it; it is reassigned each time findWidgets runs.
     */
    public static ImageView mImgNoticeList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_take_order, container, false);
        return createView(view);
    }

    @Override
    protected void findWidgets() {
        mImgNoticeList = findView(R.id.img_notice_list);
        segmentcontrolview = findView(R.id.scv);
        viewpager = findView(R.id.vp);
    }

    @Override
    protected void initComponent() {
        segmentcontrolview.setTexts(new String[]{"普通", "优质"});
        // Uses the child fragment manager because the pages are nested inside this fragment.
        nestedTakeOrderFragmentAdapter = new NestedTakeOrderFragmentAdapter(getChildFragmentManager());
        viewpager.setAdapter(nestedTakeOrderFragmentAdapter);
        segmentcontrolview.setViewPager(viewpager);
    }

    @Override
    protected void initListener() {
        segmentcontrolview.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int position) {
                viewpager.setCurrentItem(position, false);
            }
        });
        mImgNoticeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If this throws, the activity does not start and the exception's message is
                    // shown as a toast.
                    ValidateUtils.requireLogin(getActivity());

                    ActivityNavigator.startActivity(getActivity(), MyNewsListActivity.class);
                } catch (Exception e) {

                    ToastUtils.showToast(e.getMessage());
                }
            }
        });
    }

    private class NestedTakeOrderFragmentAdapter extends BaseFragmentPagerAdapter {
        public NestedTakeOrderFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return mNormalFragment;
                case 1:
                    return mBestFragment;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
