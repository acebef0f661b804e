/*
 * Edits one saved payout account: the bank and account number, with the user's real name shown
 * read-only. The caller's extras accountName, accountNo and accountId prefill the form and
 * identify the account. The bank list fetched in asyncRetrive fills a bottom pop-up and sets
 * selectedBank to the bank matching the prefilled name. On save, input is validated and an
 * unchanged form just closes. A changed form is sent with updateUserPayAccount, whose reply closes
 * the screen through refreshUpdateUserPayAccount.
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
import com.zalbetro.app.leveling.service.entity.OperationBean;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseViewHolder;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.BottomPopView;
import com.zalbetro.app.leveling.ui.widget.FancyButton;

/**
 * 收款账户编辑
 *
 */
public class MyPayAccountEditActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mSelectBankLayout;

    private EditText mBankEdit, mBankEditAgain;

    private FancyButton mAddBtn;

    private TextView mRealName, mSelectBankName;

    private ListView mBottomViewList;

    private BottomPopView mBottomPopView;

    private BaseQuickAdapter<BankListBean.BankBean> baseQuickAdapter;

    /**
     * Bank whose id is sent on save; set by a pick in the pop-up or by name match in
     * refreshGetBanksList, and null before either.
     */
    private BankListBean.BankBean selectedBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_my_pay_account_edit);
    }

    @Override
    protected void findWidgets() {
        mSelectBankLayout = findView(R.id.ll_my_pay_account_edit_select_bank);
        mBankEdit = findView(R.id.et_my_pay_account_edit_bank);
        mBankEditAgain = findView(R.id.et_my_pay_account_edit_bank_again);
        mAddBtn = findView(R.id.fancybtn_my_pay_account_edit_add);
        mRealName = findView(R.id.tv_my_account_edit_name);
        mSelectBankName = findView(R.id.tv_my_pay_account_bank_name);
        // The pop-up is built from its own layout, so its list is looked up through getView()
        // rather than the activity's findView.
        mBottomPopView = new BottomPopView(this, R.layout.panel_common_bottom_view_list);
        mBottomViewList = mBottomPopView.getView().findViewById(R.id.xlv_bottom_view_list);
    }

    @Override
    protected void initComponent() {
        mRealName.setText("真实姓名：" + UserPrefs.getUserRealName());
        mSelectBankName.setText(getIntent().getStringExtra("accountName"));
        // Both number fields get the same value, so the match check passes when only the bank is
        // changed.
        mBankEdit.setText(getIntent().getStringExtra("accountNo"));
        mBankEditAgain.setText(getIntent().getStringExtra("accountNo"));
        initAdapter();
    }

    private void initAdapter() {
        baseQuickAdapter = new BaseQuickAdapter<BankListBean.BankBean>(this, R.layout.item_common_bottom_view) {
            @Override
            public void convert(int position, BaseViewHolder helper, BankListBean.BankBean item) {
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
                // Position maps straight to the adapter index on this plain ListView.
                selectedBank = baseQuickAdapter.getItem(position);
                mSelectBankName.setText(selectedBank.getBankName());
                mBottomPopView.dismissBottomView();
            }
        });
    }

    @Override
    protected void asyncRetrive() {
        HttpServiceProxy.createHttpService().getBanksList(this, "YOUR_APP_ID");
    }

    protected void refreshGetBanksList(BankListBean bean) {
        baseQuickAdapter.refreshGridOrListViews(bean.getBanks());
        // Matches by bank name against the accountName extra; if several banks share that name the
        // last one wins, and if none does, selectedBank keeps its previous value.
        for (int i = 0; i < bean.getBanks().size(); i++) {
            if (getIntent().getStringExtra("accountName").equals(bean.getBanks().get(i).getBankName())) {
                selectedBank = bean.getBanks().get(i);
            }
        }
    }

    protected void refreshUpdateUserPayAccount(OperationBean bean) {
        // Shows the server's operation text and closes; the account list refetches in its
        // onResume, so the edit appears there once it is back in front.
        ToastUtils.showToast(bean.getOperation());
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_my_pay_account_edit_select_bank:
                mBottomPopView.showBottomView(true);
                break;
            case R.id.fancybtn_my_pay_account_edit_add:
                try {
                    // Each check reports failure through an exception whose message the catch
                    // below shows as a toast, so the order decides which message appears first.
                    // The bank check fails while the label still reads the prompt text.
                    ValidateUtils.checkNotEqual(mSelectBankName.getText().toString(), "请选择开户行");
                    ValidateUtils.checkStringNotEmpty(mBankEdit.getText().toString(), "请输入账户");
                    ValidateUtils.checkStringNotEmpty(mBankEditAgain.getText().toString(), "请再输入一次");
                    ValidateUtils.checkAccountMatch(mBankEdit.getText().toString(), mBankEditAgain.getText().toString());
                    // No request is sent when the bank name equals the original accountName and
                    // the trimmed number equals the original accountNo; because of the trim,
                    // surrounding spaces alone count as unchanged.
                    if (mSelectBankName.getText().toString().equals(getIntent().getStringExtra("accountName")) && mBankEdit.getText().toString().trim().equals(getIntent().getStringExtra("accountNo"))) {
                        ToastUtils.showToast("编辑成功");
                        finish();
                    } else {
                        // Sends the selected bank id, the number as typed, the accountId extra and
                        // the device id.
                        HttpServiceProxy.createHttpService().updateUserPayAccount(this, "YOUR_APP_ID",
                                UserPrefs.getSession(),
                                selectedBank.getBankId(), mBankEdit.getText().toString(),
                                getIntent().getStringExtra("accountId"),
                                DeviceInfo.getDeviceId());
                    }

                } catch (Exception e) {
                    ToastUtils.showToast(e.getMessage());
                }
                break;
        }

    }
}
