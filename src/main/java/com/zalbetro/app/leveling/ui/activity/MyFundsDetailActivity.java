/*
 * Shows one funds record: it takes a fund id from the launching intent, requests that record's
 * details from the HTTP service, and fills the text views from the returned MyFundDetailBean. The
 * operation-status and cancel-reason rows are optional and are hidden when the record has no value
 * for them.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.service.entity.MyFundDetailBean;
import com.zalbetro.app.leveling.ui.base.BaseActivity;

import org.apache.commons.lang.StringUtils;

public class MyFundsDetailActivity extends BaseActivity {
	private TextView mOrdeNoTxt;
	private TextView mTradeTimeTxt;
	private TextView mTradeTypeTxt;
	private TextView mTradeMoneyTxt;
	private TextView mTradeBalanceTxt;
	private TextView mTradeOperateTxt;
	private TextView mTradeCancelTxt;
	private LinearLayout mTradeCancelLayout;
	private LinearLayout mTradeOperateLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_my_funds_detail);
	}

	@Override
	protected void findWidgets() {
		mOrdeNoTxt = findView(R.id.tv_my_fund_detail_order_no);
		mTradeTimeTxt = findView(R.id.tv_my_fund_detail_trade_time);
		mTradeTypeTxt = findView(R.id.tv_my_fund_detail_trade_type);
		mTradeMoneyTxt = findView(R.id.tv_my_fund_detail_trade_money);
		mTradeBalanceTxt = findView(R.id.tv_my_fund_detail_trade_balance);
		mTradeOperateTxt = findView(R.id.tv_my_fund_detail_trade_operate_status);
		mTradeCancelTxt = findView(R.id.tv_my_fund_detail_trade_cancel_reason);
		mTradeCancelLayout = findView(R.id.ll_my_fund_detail_trade_cancel_reason);
		mTradeOperateLayout = findView(R.id.ll_my_fund_detail_trade_operate_status);

	}

	@Override
	protected void asyncRetrive() {
		// getStringExtra returns null when the launcher sent no "fundId" extra; the value is
		// passed on as is.
		String fundId = getIntent().getStringExtra("fundId");
		HttpServiceProxy.createHttpService().getMyFundDetail(this,"YOUR_APP_ID",(UserPrefs.getSession()),fundId);
	}

	protected void refreshGetMyFundDetail(MyFundDetailBean data) {
		// Amounts and times are shown as the bean returns them, with no formatting here.
		mOrdeNoTxt.setText(data.getRelativedOrderNo());
		mTradeTimeTxt.setText(data.getCreateTime());
		mTradeTypeTxt.setText(data.getTradeTypeName());
		mTradeMoneyTxt.setText(data.getTradeMoney());
		mTradeBalanceTxt.setText(data.getTradeMoneyAfter());

		// StringUtils.isEmpty is true for null and for "", so either hides the whole row layout
		// rather than showing it blank.
		if(StringUtils.isEmpty(data.getOperatedStatus())){
			mTradeOperateLayout.setVisibility(View.GONE);
		}else{
			mTradeOperateTxt.setText(data.getOperatedStatus());

		}

		if(StringUtils.isEmpty(data.getCancalReasonDesc())){
			mTradeCancelLayout.setVisibility(View.GONE);
		}else{
			mTradeCancelTxt.setText(data.getCancalReasonDesc());

		}
	}
}
