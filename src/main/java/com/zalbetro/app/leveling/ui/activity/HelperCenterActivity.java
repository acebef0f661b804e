/*
 * Lists help topics and opens the chosen one in HelperDetailActivity. The list is requested
 * through HttpServiceProxy, passing this activity. refreshGetHelpCenterList stores the returned
 * HelperListBean and hands its helps to the adapter. Both row binding and item taps read that
 * stored bean, so it must be set before either happens.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.service.entity.HelpBean;
import com.zalbetro.app.leveling.service.entity.HelperListBean;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseViewHolder;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.XListView;

public class HelperCenterActivity extends BaseActivity {

	private XListView mXlvHelperCenterList;
	private HelperListBean mHelperListBean;
	private BaseQuickAdapter<HelpBean> mAdapter;

	public HelperCenterActivity() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_helper_center);
	}

	@Override
	protected void findWidgets() {
		mXlvHelperCenterList = findView(R.id.xlv_helper_center_list);
	}

	@Override
	protected void asyncRetrive() {
		HttpServiceProxy.createHttpService().getHelpCenterList(this,
				"YOUR_APP_ID");
	}

	@Override
	protected void initListener() {
		// Tapping the row at position 1 opens help 0. The help is passed as a parcelable under
		// "helperDetail", the key HelperDetailActivity reads.
		mXlvHelperCenterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is offset by one because of the list header
				ActivityNavigator.startActivityWithParcelable(
						HelperCenterActivity.this, HelperDetailActivity.class,
						"helperDetail", mHelperListBean.getHelps().get(
								position - 1));
			}
		});
	}

	@Override
	protected void initComponent() {
		initAdapter();
	}

	private void refreshGetHelpCenterList(HelperListBean helperListBean) {
		mHelperListBean = helperListBean;
		// The bean is stored before the adapter refresh because convert reads mHelperListBean's
		// list size while binding rows.
		mAdapter.refreshGridOrListViews(helperListBean.getHelps());
	}

	private void initAdapter() {
		mAdapter = new BaseQuickAdapter<HelpBean>(this, mXlvHelperCenterList,
				R.layout.item_helper_center) {
			@Override
			public void convert(int position, BaseViewHolder helper,
					HelpBean item) {
				helper.setText(R.id.tv_helper_center_item, item.getHelpName());
				// The cut line is hidden only when position equals the stored list's size, and
				// shown otherwise.
				if (position == mHelperListBean.getHelps().size()) {
					helper.showOrGoneView(R.id.v_helper_center_cut_line, false);
				} else {
					helper.showOrGoneView(R.id.v_helper_center_cut_line, true);
				}
			}
		};
		mXlvHelperCenterList.setAdapter(mAdapter);
		// Both pull-to-load and pull-to-refresh are off, so pulling does not reload the list.
		mXlvHelperCenterList.setPullLoadEnable(false);
		mXlvHelperCenterList.setPullRefreshEnable(false);
	}

}
