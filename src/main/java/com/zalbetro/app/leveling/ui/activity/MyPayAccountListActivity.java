/*
 * Lists the user's payout accounts with edit and delete actions on each row. The list is fetched
 * on every onResume and again after a delete reply, and each reply is handed to pullRefresh. Pull
 * gestures are switched off, so these are the only refreshes. Edit passes the row's id, bank name
 * and display number to MyPayAccountEditActivity. Delete goes through
 * DialogHelper.showPayAccountDelete with the account id, and the add icon opens
 * MyPayAccountSetActivity.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.DialogHelper;
import com.zalbetro.app.leveling.base.tools.ExtrasBuilder;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.service.entity.MyPayAccountListBean;
import com.zalbetro.app.leveling.service.entity.OperationBean;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseViewHolder;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.XListView;

import java.util.List;

public class MyPayAccountListActivity extends BaseActivity implements View.OnClickListener {

    private XListView mAccountList;

    private ImageView mAddAcountImg;

    private BaseQuickAdapter<MyPayAccountListBean.MyPayAccountBean> baseQuickAdapter;

    private ViewSwitcher mViewSwitcher;

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than once at creation picks up accounts added or edited on screens
        // opened from this one.
        HttpServiceProxy.createHttpService().getMyAccountInfo(this, "YOUR_APP_ID", UserPrefs.getSession());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_my_pay_account_list);
    }

    @Override
    protected void findWidgets() {
        mAccountList = findView(R.id.xlv_my_account_list);
        mAddAcountImg = findView(R.id.iv_my_pay_account_add);
        mViewSwitcher = findView(R.id.vs_my_account_switcher);
    }

    @Override
    protected void initComponent() {
        if (UserPrefs.hasRealName()) {
            // Child 1 shows when the user has a real name; otherwise child 0 shows and the add
            // icon is hidden, so no account can be added from here.
            mViewSwitcher.setDisplayedChild(1);
        } else {
            mViewSwitcher.setDisplayedChild(0);
            mAddAcountImg.setVisibility(View.GONE);
        }
        // Both pull gestures are off, so the content changes only through the fetches in onResume
        // and refreshDeleteUserPayAccount.
        mAccountList.setPullRefreshEnable(false);
        mAccountList.setPullLoadEnable(false);
        initAdapter();
    }

    @Override
    protected void initListener() {
        mAddAcountImg.setOnClickListener(this);
    }

    @Override
    protected void showErrorMessage(Integer recode, String remsg) {
        // Runs the base handling first, then lets the list show its no-data state for the same
        // code.
        super.showErrorMessage(recode, remsg);
        ValidateUtils.checkListNoData(mAccountList, recode, remsg);
    }

    private void initAdapter() {
        baseQuickAdapter = new BaseQuickAdapter<MyPayAccountListBean.MyPayAccountBean>(this, mAccountList, R.layout.item_my_pay_account) {
            @Override
            public void convert(int position, BaseViewHolder helper, MyPayAccountListBean.MyPayAccountBean item) {
                helper.setText(R.id.tv_my_pay_account_name, item.getAccountName());
                helper.setText(R.id.tv_my_pay_account_no, item.getAccountNo());
                // A new listener for each bound row captures that row's item, so both buttons act
                // on the account shown in that row.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_item_pay_account_edit:
                                // accountNo carries getAccountNoExpress; the edit screen prefills
                                // both number fields with it and compares against it to decide
                                // whether anything changed.
                                List<ExtrasBuilder.KeyValue> list = ExtrasBuilder.create()
                                        .addParam("accountId", item.getAccountId())
                                        .addParam("accountName", item.getAccountName())
                                        .addParam("accountNo", item.getAccountNoExpress()).getParams();
                                ActivityNavigator.startActivityWithExtras(MyPayAccountListActivity.this, MyPayAccountEditActivity.class,list);
                                break;
                            case R.id.tv_item_pay_account_delete:
                                DialogHelper.showPayAccountDelete(MyPayAccountListActivity.this, item.getAccountId());
                                break;
                        }
                    }
                };
                helper.getView(R.id.tv_item_pay_account_edit).setOnClickListener(listener);
                helper.getView(R.id.tv_item_pay_account_delete).setOnClickListener(listener);
            }
        };
        mAccountList.setAdapter(baseQuickAdapter);
    }

    public void refreshGetMyAccountInfo(MyPayAccountListBean bean) {
        baseQuickAdapter.pullRefresh(bean.getAccounts());
    }

    protected void refreshDeleteUserPayAccount(OperationBean bean) {
        ToastUtils.showToast(bean.getOperation());
        // Refetches so the deleted account drops out of the list.
        HttpServiceProxy.createHttpService().getMyAccountInfo(this, "YOUR_APP_ID", UserPrefs.getSession());
    }

    @Override
    public void onClick(View v) {
        // Only the add icon is registered with this listener, so every call here opens the add
        // screen.
        ActivityNavigator.startActivity(this, MyPayAccountSetActivity.class);
    }
}
