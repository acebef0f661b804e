/*
 * Collects the contact phone, QQ number and, when the order requires one, an order password, then
 * submits them to take an order. The order id and password flag come from the launching intent,
 * which TakeOrderDetailActivity.jumpSumitOrderPage fills. initComponent prefills phone and QQ from
 * UserPrefs and hides the password row when the flag is "0". onClick validates the fields, then
 * either sends submitTakeOrder or sends the user to set up a pay password. refreshSubmitTakeOrder
 * forwards a SubmitTakeOrderBean to PayTakeOrderActivity, and error code 9033 starts
 * RealVerifyUtils verification, whose outcome comes back through onActivityResult.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.EncryptUtils;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.RealVerifyUtils;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.service.entity.SubmitTakeOrderBean;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.FancyButton;

/**
 * 功能描述：接单提交页面
 *
 */
public class SubmitTakeOrderActivity extends BaseActivity implements View.OnClickListener {

    private EditText         mOrderPwdEt;
    private EditText         mPhoneEt;
    private EditText         mQqEt;
    private FancyButton      mSubmitBtn;

    /**
     * Both are replaced from the launching intent in initComponent.
     */
    private String  takeOrderId      = "";
    /**
     * Only the exact value "0" means the order has no password; any other value keeps the password
     * row visible and required.
     */
    private String  orderPasswordFlag = "";
    /**
     * Derived once in initComponent and read by onClick to decide whether the password field must
     * be non-empty.
     */
    private boolean noOrderPassword;
    private View    mLine;
    private LinearLayout mPwdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_take_order_submit);
    }

    @Override
    protected void findWidgets() {
        mLine = findView(R.id.view_take_order_submit_pwd_line);
        mPwdLayout = findView(R.id.ll_take_order_submit_pwd_layout);
        mOrderPwdEt = findView(R.id.et_take_order_submit_pwd);
        mPhoneEt = findView(R.id.et_take_order_submit_phone);
        mQqEt = findView(R.id.et_take_order_submit_qq);
        mSubmitBtn = findView(R.id.fancybtn_take_order_submit);
    }

    /**
     * Needs findWidgets to have run first, because it writes into the edit texts and hides mLine
     * and mPwdLayout.
     */
    @Override
    protected void initComponent() {
        mPhoneEt.setText(UserPrefs.getUserPhone());
        mQqEt.setText(UserPrefs.getQq());
        takeOrderId = getIntent().getStringExtra("takeOrderId");
        orderPasswordFlag = getIntent().getStringExtra("orderPasswordFlag");
        noOrderPassword = orderPasswordFlag.equals("0");
        if (noOrderPassword) {
            mLine.setVisibility(View.GONE);
            mPwdLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        mSubmitBtn.setOnClickListener(this);
    }

    /**
     * Tags the bean with pay type "jd" before passing it serialized under the key "bean" to
     * PayTakeOrderActivity.
     */
    protected void refreshSubmitTakeOrder(SubmitTakeOrderBean bean) {
        bean.setPayType("jd");
        ActivityNavigator.startActivityWithSerializable(this, PayTakeOrderActivity.class, "bean", bean);
    }

    @Override
    protected void showErrorMessage(Integer code, String message) {
        super.showErrorMessage(code, message);
        // Every code gets the base handling above first; only code 9033 additionally starts
        // verification.
        if (code == 9033) {
            RealVerifyUtils.getInstance().startVerify(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 161 is handled here. Result 177 goes back to RealVerifyUtils as
        // success and 178 as failure; all other results get only the base handling.
        if (requestCode == 161) {
            if (resultCode == 177) {
                RealVerifyUtils.getInstance().onVerifySuccess(this, data);
            } else if(resultCode == 178) {
                RealVerifyUtils.getInstance().onVerifyFail(this, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: phone not empty, QQ not empty, password not empty when one is
        // required, then phone and QQ format. The first check that throws stops the rest, and the
        // catch below shows its message as a toast.
        try {
            ValidateUtils.checkEditTextNotEmpty(mPhoneEt, "请输入手机号");
            ValidateUtils.checkEditTextNotEmpty(mQqEt, "请输入QQ号");
            if (!noOrderPassword) {
                ValidateUtils.checkEditTextNotEmpty(mOrderPwdEt, "请输入接单密码");
            }
            ValidateUtils.checkPhoneNumber(mPhoneEt.getText().toString());
            ValidateUtils.checkQqNumber(mQqEt.getText().toString());
            // Submission only happens when a pay password is on record. The password text is sent
            // base64-encoded, together with the session, takeOrderId, phone and QQ.
            if (UserPrefs.hasPayPassword()) {
                HttpServiceProxy.createHttpService().submitTakeOrder(this,
                        "3yx045",
                        UserPrefs.getSession(),
                        takeOrderId,
                        EncryptUtils.base64Encode(mOrderPwdEt.getText().toString()),
                        mPhoneEt.getText().toString(),
                        mQqEt.getText().toString());
            } else {
                // Without a pay password, users with a verified phone are taken to
                // MyPayPasswordVerifyActivity; everyone else only gets a toast, and nothing is
                // submitted.
                if (UserPrefs.hasUserPhoneVerified()) {
                    ActivityNavigator.startActivity(this, MyPayPasswordVerifyActivity.class);
                } else {
                    ToastUtils.showToast("请先去3YX网站绑定手机");
                }
            }
        } catch (Exception e) {
            ToastUtils.showToast(e.getMessage());
        }
    }

}
