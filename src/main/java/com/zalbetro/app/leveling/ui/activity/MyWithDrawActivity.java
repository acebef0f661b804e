/*
 * Lets the user withdraw balance to one of their payment accounts. It loads the accounts into a
 * bottom pop-up list and limits the amount field to one decimal point and two decimal places. It
 * previews the fee and net amount when the pay-password field gains focus, and it submits the
 * request with a hashed password. The selected account is held in bean, which the pop-up's item
 * click sets and which both the fee preview and the submit click read. Server errors for a missing
 * account, a wrong password or a locked password each get their own handling, and a successful
 * withdrawal updates the stored balance.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.constants.ErrorCodes;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.DecimalMath;
import com.zalbetro.app.leveling.base.tools.DeviceInfo;
import com.zalbetro.app.leveling.base.tools.DialogHelper;
import com.zalbetro.app.leveling.base.tools.EncryptUtils;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.service.entity.MyPayAccountListBean;
import com.zalbetro.app.leveling.service.entity.WithDrawBean;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseViewHolder;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.BottomPopView;
import com.zalbetro.app.leveling.ui.widget.FancyButton;

import org.apache.commons.lang.StringUtils;

/**
 * 功能：我的提现
 */
public class MyWithDrawActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Child 1 is the withdrawal form, shown only when a real name and a pay password are both
     * stored. Child 0 is shown otherwise, and again when the server reports no account.
     */
    private ViewSwitcher mViewSwitcher;
    private TextView mSelectTypTxt;
    private TextView mInputMoneyTipTxt;
    private TextView mRealNameTxt;
    private TextView mAccountNameTxt;
    private TextView mUserBalanceTxt;
    private LinearLayout mSelectAccountLayout;
    private EditText mWithDrawMoneyEdit;
    private EditText mPaypwdEdit;
    private FancyButton mSubmitBtn;
    private TextView questionTxt; //提现说明 点击进入常见问题页面

    private BottomPopView mBottomPopView;
    private ListView mBottomViewList;
    private BaseQuickAdapter<MyPayAccountListBean.MyPayAccountBean> baseQuickAdapter;

    /**
     * Account chosen in the bottom list. It stays null until the user picks one, and the fee
     * preview and submit read its id and fee fields.
     */
    public MyPayAccountListBean.MyPayAccountBean bean;
    /**
     * Running total used by countStr. onTextChanged sets it to 0 before each count, so the result
     * covers only the current text.
     */
    private static int counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_my_with_draw);
    }

    @Override
    protected void findWidgets() {
        mViewSwitcher = findView(R.id.vs_my_with_draw_switcher);
        mSelectTypTxt = findView(R.id.tv_my_with_draw_select_type);
        mInputMoneyTipTxt = findView(R.id.tv_my_with_draw_tip);

        mRealNameTxt = findView(R.id.tv_my_with_draw_real_name);
        mAccountNameTxt = findView(R.id.tv_my_with_draw_account_name);
        mUserBalanceTxt = findView(R.id.tv_my_with_draw_user_balance);
        mSelectAccountLayout = findView(R.id.ll_my_with_draw_select_account);
        mWithDrawMoneyEdit = findView(R.id.et_my_with_draw_money);
        mPaypwdEdit = findView(R.id.et_my_with_draw_pay_pwd);
        mSubmitBtn = findView(R.id.fancybtn_my_with_draw_submit);
        questionTxt = findView(R.id.question);

        mBottomPopView = new BottomPopView(this, R.layout.panel_common_bottom_view_list);
        mBottomViewList = mBottomPopView.getView().findViewById(R.id.xlv_bottom_view_list);
    }

    @Override
    protected void initComponent() {
        if (UserPrefs.hasRealName() && UserPrefs.hasPayPassword()) {
            mViewSwitcher.setDisplayedChild(1);
        } else {
            mViewSwitcher.setDisplayedChild(0);
        }

        mRealNameTxt.setText("真实姓名：" + UserPrefs.getUserRealName());
        mAccountNameTxt.setText("账户：");
        mUserBalanceTxt.setText("可提余额：" + UserPrefs.getUserAccountBalance()); //提现余额
        initAdapter();
    }

    @Override
    protected void initListener() {
        mSelectAccountLayout.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
        questionTxt.setOnClickListener(this);

        mWithDrawMoneyEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                counter = 0;

                // A lone "." becomes "0." with the cursor after it. Setting the text fires this
                // watcher again, but "0." passes every check and is left unchanged.
                if (s.length() == 1 && s.toString().equals(".")) {
                    mWithDrawMoneyEdit.setText("0.");
                    mWithDrawMoneyEdit.setSelection(2);
                } else if (countStr(s.toString(), ".") > 1) { //小数点只能有一个
                    mWithDrawMoneyEdit.setText(s.toString().substring(0, s.length() - 1));
                    mWithDrawMoneyEdit.setSelection(s.length() - 1);
                } else if (s.toString().contains(".")) {
                    //小数点后面能输入两位
                    if (s.toString().split("\\.").length == 2 && s.toString().split("\\.")[1].length() > 2) {
                        mWithDrawMoneyEdit.setText(s.toString().substring(0, s.length() - 1));
                        mWithDrawMoneyEdit.setSelection(s.length() - 1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //支付密码
        mPaypwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The preview runs only when focus arrives, so it reflects the amount typed before
                // the user moved to the password field.
                if (hasFocus) {
                    try {
                        // This check guards the use of bean below, since in this code the label
                        // changes from this prompt only when an account is picked. A failing check
                        // or a number that cannot be parsed lands in the catch, and its message is
                        // shown as a toast.
                        ValidateUtils.checkNotEqual(mSelectTypTxt.getText().toString(), "请选择提现方式");

                        String strAmount = mWithDrawMoneyEdit.getText().toString();
                        if (StringUtils.isNotEmpty(strAmount)) {
                            //校验手续费
                            String poundage = calcPoundage(bean.getFee(), strAmount, bean.getMinFee(), bean.getMaxFee()) + "";

                            String strMessage = String.format("入账金额:¥%s  手续费：¥%s",
                                    DecimalMath.subtract2(Double.parseDouble(strAmount), Double.parseDouble(poundage)) + "", poundage);
                            mInputMoneyTipTxt.setVisibility(View.VISIBLE);
                            mInputMoneyTipTxt.setText(strMessage);
                        } else {
                            mInputMoneyTipTxt.setVisibility(View.GONE); //没有输入提现金额，设置为不可见
                        }
                    } catch (Exception e) {
                        ToastUtils.showToast(e.getMessage());
                    }
                }
            }
        });

        mBottomViewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing an account clears the amount and hides the preview, because the preview
                // was computed from the previous account's rates.
                bean = baseQuickAdapter.getItem(position);
                mAccountNameTxt.setText("账户：" + bean.getAccountNo());
                mSelectTypTxt.setText(bean.getAccountName());
                mBottomPopView.dismissBottomView();
                mWithDrawMoneyEdit.setText("");
                mInputMoneyTipTxt.setVisibility(View.GONE); //提现金额已清空，设置为不可见
            }
        });
    }

    @Override
    protected void asyncRetrive() {
        //获取我的支付账户列表
        HttpServiceProxy.createHttpService().getMyAccountInfo(this, "YOUR_API_KEY", UserPrefs.getSession());
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String message) {
        // 6016 means no account is available, so the view falls back to child 0. Codes not listed
        // here go to the base class handling.
        if (errorCode == ErrorCodes.CODE_6016) {
            ToastUtils.showToast("请先添加账户");
            mViewSwitcher.setDisplayedChild(0);
        } else if (errorCode == ErrorCodes.CODE_6104) { //密码错误
            DialogHelper.showWithdrawPasswordWrong(this, message);
        } else if (errorCode == ErrorCodes.CODE_6105) { //密码锁定
            DialogHelper.showWithdrawPasswordLocked(this, message);
        } else {
            super.showErrorMessage(errorCode, message);
        }
    }

    /**
     * 字符串中字符出现的次数，累加到 counter 上
     *
     * @param str    要统计的字符串
     * @param target 要统计的字符
     * @return 字符串中的字符个数
     */
    public static int countStr(String str, String target) {
        // Each character is compared as a String, so target is expected to be a single character.
        // A longer target never matches.
        for (int i = 0; i < str.length(); i++) {
            if (String.valueOf(str.charAt(i)).equals(target)) {
                counter++;
            }
        }
        return counter;
    }

    private void initAdapter() {
        baseQuickAdapter = new BaseQuickAdapter<MyPayAccountListBean.MyPayAccountBean>(this, R.layout.item_common_bottom_view) {
            @Override
            public void convert(int position, BaseViewHolder helper, final MyPayAccountListBean.MyPayAccountBean item) {
                helper.setText(R.id.tv_bottom_view_item, item.getAccountName());
            }
        };
        mBottomViewList.setAdapter(baseQuickAdapter);
    }

    //校验手续费
    private String calcPoundage(String fee, String strAmount, String minFee, String maxFee) {
        // The fee is the rate times the amount, clamped into the range from minFee to maxFee. With
        // minFee 2 and maxFee 25, an amount of 500 at rate 0.01 gives 5, which lies in range and
        // is returned as the product's own string. An amount of 100 gives 1, which is at or below
        // 2, so "2" is returned. An amount of 5000 gives 50, which is above 25, so "25" is
        // returned.
        Double poundage = DecimalMath.multiply2(Double.parseDouble(strAmount), Double.parseDouble(fee));
        String result = "";
        if (DecimalMath.isEqual(poundage, Double.parseDouble(minFee)) || DecimalMath.isLessThan(poundage, Double.parseDouble(minFee))) {
            result = minFee;
        }

        if (DecimalMath.isGreaterThan(poundage, Double.parseDouble(minFee)) &&
                (DecimalMath.isLessThan(poundage, Double.parseDouble(maxFee)) || DecimalMath.isEqual(poundage, Double.parseDouble(maxFee)))) {
            result = poundage.toString();
        }

        if (DecimalMath.isGreaterThan(poundage, Double.parseDouble(maxFee))) {
            result = maxFee;
        }

        return result;
    }

    //清空提现密码
    public void clearPwdTxt() {
        mPaypwdEdit.setText("");
    }

    /**
     * ***************************************************************************
     * ******************************** Refresh Methods **************************
     * ***************************************************************************
     */
    //获取我的支付账户列表
    protected void refreshGetMyAccountInfo(MyPayAccountListBean body) {
        // Replaces the bottom list's rows with the fetched accounts.
        baseQuickAdapter.refreshGridOrListViews(body.getAccounts());
    }

    //提现
    protected void refreshWithdrawalCash(WithDrawBean body) {
        // Stores the balance the server returns, so later reads of UserPrefs see the reduced
        // amount.
        UserPrefs.setUserAccountBalance(body.getUserBalance());
        DialogHelper.showWithdrawSuccess(this);
    }

    /**
     * ***************************************************************************
     * ********************************  Click Methods **************************
     * ***************************************************************************
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.ll_my_with_draw_select_account:
                    // Opens the account picker, whose item click fills bean.
                    mBottomPopView.showBottomView(true);
                    break;

                case R.id.fancybtn_my_with_draw_submit: //申请提现按钮
                    // The checks run in order, and the first failure stops the submit with its
                    // message shown as a toast by the catch. The account check comes first because
                    // the request reads bean.
                    ValidateUtils.checkNotEqual(mSelectTypTxt.getText().toString(), "请选择提现方式");
                    ValidateUtils.checkEditTextNotEmpty(mPaypwdEdit, "请输入支付密码");
                    ValidateUtils.checkEditTextNotEmpty(mWithDrawMoneyEdit, "请输入提现金额");

                    //申请提现
                    HttpServiceProxy.createHttpService().withdrawalCash(this, "YOUR_API_KEY", UserPrefs.getSession(), bean.getAccountId(),
                            mWithDrawMoneyEdit.getText().toString(),
                            EncryptUtils.md5(mPaypwdEdit.getText().toString()) + "YOUR_PAY_PASSWORD_SALT",
                            DeviceInfo.getDeviceInfo());
                    break;

                case R.id.question://提现说明
                    ActivityNavigator.startActivity(this, TiXianQuestionActivity.class);
                    break;
            }
        } catch (Exception e) {
            ToastUtils.showToast(e.getMessage());
        }
    }
}
