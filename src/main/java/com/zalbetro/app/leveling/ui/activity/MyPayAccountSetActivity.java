/*
 * Lets the user bind a payout bank account. findWidgets looks up the views and builds a bottom
 * pop-up list, initComponent shows the stored real name and attaches the bank adapter, and
 * initListener wires the clicks. The bank choices come from the getBanksList request in
 * asyncRetrive and reach refreshGetBanksList, which fills the pop-up; tapping a row stores that
 * bank and shows its name. The add button validates the form and posts the chosen bank id and
 * account number with the session, and refreshSubmitUserAccountSet then toasts the server's text
 * and closes the screen.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.DeviceInfo;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.service.entity.BankListBean;
import com.zalbetro.app.leveling.service.entity.BankListBean.BankBean;
import com.zalbetro.app.leveling.service.entity.OperationBean;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseViewHolder;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.BottomPopView;
import com.zalbetro.app.leveling.ui.widget.FancyButton;

/**
 * 设置支付账户
 */
public class MyPayAccountSetActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 点击选择银行
	 */
	private LinearLayout mSelectBankLayout;
	private EditText mBankEdit;
	private EditText mBankEditAgain;
	private FancyButton mAddBtn;
	private TextView mSelectBankName;
	private TextView mRealName;

	/**
	 * 弹出选择
	 */
	private BottomPopView mBottomPopView;
	private ListView mBottomViewList;
	/**
	 * Starts empty and is refilled wholesale from each bank-list response; both the pop-up rows
	 * and the item-click handler read from it.
	 */
	private BaseQuickAdapter<BankBean> baseQuickAdapter;
	/**
	 * Set only by a pop-up item click; its bank id is what the submit sends, while the label text
	 * is what onClick checks.
	 */
	private BankBean selectedBank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_my_pay_account_set);
	}

	@Override
	protected void findWidgets() {
		mSelectBankLayout = findView(R.id.ll_my_pay_account_set_select_bank);
		mBankEdit = findView(R.id.et_my_pay_account_set_bank);
		mBankEditAgain = findView(R.id.et_my_pay_account_set_bank_again);
		mAddBtn = findView(R.id.fancybtn_my_pay_account_set_add);
		mRealName = findView(R.id.tv_my_account_set_name);
		mSelectBankName = findView(R.id.tv_my_pay_account_bank_name);

		// 弹出选择框
		mBottomPopView = new BottomPopView(this, R.layout.panel_common_bottom_view_list);
		// The list lives inside the pop-up's own inflated layout, so it is found through getView()
		// rather than the activity's findView.
		mBottomViewList = mBottomPopView.getView().findViewById(R.id.xlv_bottom_view_list);
	}

	@Override
	protected void initComponent() {
		mRealName.setText("真实姓名：" + UserPrefs.getUserRealName());
		// Uses mBottomViewList, so findWidgets must already have run.
		initAdapter();
	}

	private void initAdapter() {
		// 弹出list 适配器
		baseQuickAdapter = new BaseQuickAdapter<BankBean>(this, R.layout.item_common_bottom_view) {

			@Override
			public void convert(int position, BaseViewHolder helper, BankBean item) {
				// Each row shows only the bank name; the whole BankBean stays in the adapter for
				// the click handler.
				helper.setText(R.id.tv_bottom_view_item, item.getBankName());
			}

		};
		mBottomViewList.setAdapter(baseQuickAdapter);
	}

	@Override
	protected void initListener() {
		mAddBtn.setOnClickListener(this);
		mSelectBankLayout.setOnClickListener(this);

		mBottomViewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedBank = baseQuickAdapter.getItem(position);
				mSelectBankName.setText(selectedBank.getBankName());
				mBottomPopView.dismissBottomView();
			}
		});
	}

	@Override
	protected void asyncRetrive() {
		HttpServiceProxy.createHttpService().getBanksList(this, "3yx045");
	}

	protected void refreshGetBanksList(BankListBean bankListBean) {
		// Replaces all rows with the banks in the response; its name pairs with the getBanksList
		// request.
		baseQuickAdapter.refreshGridOrListViews(bankListBean.getBanks());
	}

	protected void refreshSubmitUserAccountSet(OperationBean model) {
		ToastUtils.showToast(model.getOperation());
		finish();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ll_my_pay_account_set_select_bank:
				mBottomPopView.showBottomView(true);
				break;
			case R.id.fancybtn_my_pay_account_set_add:
				// Each check throws on failure and the catch below toasts its message, so only the
				// first failing rule is reported and nothing is sent. Here the bank label must no
				// longer equal the prompt text, which changes once an item click writes a bank
				// name into it.
				ValidateUtils.checkNotEqual(mSelectBankName.getText().toString(), "请选择开户行");
				ValidateUtils.checkStringNotEmpty(mBankEdit.getText().toString(), "请输入账户");
				ValidateUtils.checkStringNotEmpty(mBankEditAgain.getText().toString(), "请再输入一次");
				// The second entry only serves this match check; only mBankEdit's text goes to the
				// server.
				ValidateUtils.checkAccountMatch(mBankEdit.getText().toString(), mBankEditAgain.getText().toString());
				HttpServiceProxy.createHttpService().submitUserAccountSet(this, "3yx045", UserPrefs.getSession(), selectedBank.getBankId(),
						mBankEdit.getText().toString(), DeviceInfo.getDeviceInfo());
				break;
			default:
				break;
			}
		} catch (Exception e) {
			ToastUtils.showToast(e.getMessage());
		}
	}
}
