/*
 * Shows a finance menu with four text entries, each opening its own screen: payment accounts,
 * withdrawal, recharge and funds list. All four share one click handler, and any exception raised
 * while starting a screen is shown as a toast instead of propagating.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.ui.base.BaseActivity;

public class MyFinanceActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView mMyAccountSetTxt;
	private TextView mMyWithDrawTxt;
	private TextView mMyWithRechargeTxt;
	private TextView mMyFundsTxt;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_my_finance);
	}

	@Override
	protected void findWidgets() {
		mMyAccountSetTxt = findView(R.id.tv_my_finance_my_accounts);
		mMyWithDrawTxt = findView(R.id.tv_my_finance_with_draw);
		mMyWithRechargeTxt = findView(R.id.tv_my_finance_with_recharge);
		mMyFundsTxt = findView(R.id.tv_my_finance_my_funds);
	}

	@Override
	protected void initListener() {
		// Registration order does not matter; onClick tells the entries apart by view id.
		mMyAccountSetTxt.setOnClickListener(this);
		mMyWithDrawTxt.setOnClickListener(this);
		mMyFundsTxt.setOnClickListener(this);
		mMyWithRechargeTxt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			// Dispatches on view id; an unknown id falls to default and does nothing.
			switch (v.getId()) {
			case R.id.tv_my_finance_my_accounts:
				ActivityNavigator.startActivity(this,MyPayAccountListActivity.class);
				break;
			case R.id.tv_my_finance_with_draw:
				ActivityNavigator.startActivity(this,
						MyWithDrawActivity.class);
				break;
			case R.id.tv_my_finance_with_recharge:
				ActivityNavigator.startActivity(this,
						MyWithRechargeActivity.class);
				break;
			case R.id.tv_my_finance_my_funds:
				ActivityNavigator.startActivity(this,MyFundsListActivity.class);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			ToastUtils.showToast(e.getMessage());
		}
	}
}
