/*
 * Hosts two order lists behind a two-tab segment control: tab 0 holds orders the user has taken
 * and tab 1 orders the user has published. A ViewPager fed by the child fragment manager holds the
 * lists. The control and the pager are linked through setViewPager and through a change listener
 * that jumps to the chosen page.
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

public class MyOrderFragment extends BaseFragment {
	private ViewPager viewpager;
	private SegmentControlView segmentcontrolview;
	private NestedTakeOrderFragmentAdapter nestedTakeOrderFragmentAdapter;
	private MyTakeOrderListFragment mMyTakeOrderFragment = new MyTakeOrderListFragment();
	private MyPublishOrderListFragment mMyPublishOrderFragment = new MyPublishOrderListFragment();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Makes new list fragments for each new view, replacing the ones made when the fields were
		// initialized.
		mMyTakeOrderFragment = new MyTakeOrderListFragment();
		mMyPublishOrderFragment = new MyPublishOrderListFragment();
		return super.createView(inflater.inflate(R.layout.fragment_my_order,
				container, false));
	}

	@Override
	protected void findWidgets() {
		segmentcontrolview = findView(R.id.scv_my_order);
		viewpager = findView(R.id.vp_my_order);
	}

	@Override
	protected void initComponent() {
		// The label order must match the getItem positions: 0 is the taken list and 1 the
		// published list.
		segmentcontrolview.setTexts(new String[] { "接单", "发单" });
		nestedTakeOrderFragmentAdapter = new NestedTakeOrderFragmentAdapter(
				getChildFragmentManager());
		viewpager.setAdapter(nestedTakeOrderFragmentAdapter);
		segmentcontrolview.setViewPager(viewpager);
	}

	@Override
	protected void initListener() {
		segmentcontrolview
				.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
					@Override
					public void onSegmentChanged(int index) {
						// Passing false switches pages without the scroll animation.
						viewpager.setCurrentItem(index, false);
					}
				});
	}

	private class NestedTakeOrderFragmentAdapter extends
			BaseFragmentPagerAdapter {
		public NestedTakeOrderFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return mMyTakeOrderFragment;
			case 1:
				return mMyPublishOrderFragment;
			default:
				break;
			}
			// Positions other than 0 and 1 return null; getCount keeps the pager to those two.
			return null;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}
