/*
 * Lets the user top up their balance by picking a preset or custom amount and a method (WeChat
 * Pay, Alipay or Alipay transfer), then submitting. On start the Alipay config is fetched and
 * cached in UserPrefs. Its rate drives the fee text that setServiceCharge writes into the two
 * Alipay radio labels whenever an amount is chosen or typed. Submitting sends rechargeOnlinePay
 * with the amount and payType, and a RechargeBean passed to refreshRechargeOnlinePay starts the
 * Alipay or WeChat SDK. Alipay results come back through mHandler, which reads the stored bean,
 * and the transfer option never submits an order.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.AppUtils;
import com.zalbetro.app.leveling.base.tools.DecimalMath;
import com.zalbetro.app.leveling.base.tools.DeviceInfo;
import com.zalbetro.app.leveling.base.tools.DialogHelper;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.service.entity.AlipayConfigBean;
import com.zalbetro.app.leveling.service.entity.RechargeBean;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.FancyButton;
import com.zalbetro.plugin.alipay.AlipayPayer;
import com.zalbetro.plugin.alipay.AlipayResultParser;
import com.zalbetro.plugin.weixin.WeixinPayer;
import org.apache.commons.lang.StringUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 充值
 */
public class MyWithRechargeActivity extends BaseActivity implements
        View.OnClickListener {
    private FancyButton mSubmitBtn;
    private RadioButton mWeixinPayRb, mAliPayRb, mAliPayRbNoServiceFee;
    private CheckBox mRechargeOtherCb, mRecharge1000Cb, mRecharge500Cb,
            mRecharge100Cb, mRecharge50Cb, mRecharge20Cb;
    private LinearLayout rechargeInputLayout;
    private EditText rechargeInputEt;
    private TextView mAlipayAccount, mMAlipayAccountName, mUserAccount,
            mAlipayRateExplain;
    /**
     * The six amount checkboxes, in the order findSelectedCb scans them. The array is built in
     * initComponent and is null before that.
     */
    private CheckBox[] cbArrays;

    /**
     * Order from the last refreshRechargeOnlinePay call, kept so the Alipay result handler can
     * show its pay fee.
     */
    private RechargeBean bean;

    /**
     * Pay type codes sent to the server with rechargeOnlinePay. payType is only ever assigned one
     * of these three constants, so the == checks below compare against the same instances.
     */
    private static final String WEIXIN_PAY = "110";
    private static final String ALIPAY = "10";
    private static final String ALIPAY_TRANSFER = "100";
    private String payType;
    /**
     * Message codes that mHandler switches on: one for pay results, one for check results.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * WeChat API bound to this activity. onCreate registers it with the stored app id before any
     * WeChat payment can start.
     */
    private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // msg.obj is cast to String for pay results and concatenated as-is into the toast for
        // check results. Any other code is ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    AlipayResultParser alipayResult = new AlipayResultParser(
                            (String) msg.obj);

                    String resultStatus = alipayResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast("支付成功");
                        // Relies on bean set by refreshRechargeOnlinePay, which is the only place
                        // in this class that hands mHandler to AlipayPayer.
                        DialogHelper.showRechargeSuccess(
                                MyWithRechargeActivity.this, bean.getPayFee());
                    } else {
                        // 支付结果确认中"8000"
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToast("支付结果确认中");
                        } else {
                            // 其他值为支付失败
                            ToastUtils.showToast("支付失败");
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(MyWithRechargeActivity.this,
                            "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_my_with_recharge);
        // Registers msgApi with the stored WeChat app id so the WeixinPayer built in
        // refreshRechargeOnlinePay can use it.
        msgApi.registerApp(UserPrefs.getWxappid());
    }

    @Override
    protected void findWidgets() {
        mSubmitBtn = findView(R.id.fancybtn_charge_submit);
        mWeixinPayRb = findView(R.id.radiobtn_charge_weixinpay);
        mAliPayRb = findView(R.id.radiobtn_charge_alipay);
        mAliPayRbNoServiceFee = findView(R.id.radiobtn_charge_alipay_transfer);
        mRechargeOtherCb = findView(R.id.cb_charge_other);
        mRecharge1000Cb = findView(R.id.cb_charge_1000);
        mRecharge500Cb = findView(R.id.cb_charge_500);
        mRecharge100Cb = findView(R.id.cb_charge_100);
        mRecharge50Cb = findView(R.id.cb_charge_50);
        mRecharge20Cb = findView(R.id.cb_charge_20);
        rechargeInputLayout = findView(R.id.ll_recharge_layout);
        rechargeInputEt = findView(R.id.et_recharge_money);
        mAlipayAccount = findView(R.id.chrage_alipay_account);
        mMAlipayAccountName = findView(R.id.alipay_account_name);
        mUserAccount = findView(R.id.chrage_user_account);
        mAlipayRateExplain = findView(R.id.alipay_rate_explain);
    }

    @Override
    protected void initComponent() {
        // Alipay is the default, and a switch value of "0" turns a method on. The Alipay check
        // runs last, so with both switches on payType ends as ALIPAY.
        payType = ALIPAY;
        cbArrays = new CheckBox[]{mRecharge20Cb, mRecharge50Cb,
                mRecharge100Cb, mRecharge500Cb, mRecharge1000Cb,
                mRechargeOtherCb};
        if ("0".equals(UserPrefs.getWxPaySwitch())) {
            payType = WEIXIN_PAY;
            mWeixinPayRb.setVisibility(View.VISIBLE);
        } else {
            mWeixinPayRb.setVisibility(View.GONE);
        }
        if ("0".equals(UserPrefs.getAliPaySwitch())) {
            payType = ALIPAY;
            mAliPayRb.setVisibility(View.VISIBLE);
        } else {
            mAliPayRb.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        mSubmitBtn.setOnClickListener(this);
        mWeixinPayRb.setOnClickListener(this);
        mAliPayRb.setOnClickListener(this);
        mAliPayRbNoServiceFee.setOnClickListener(this);
        mRechargeOtherCb.setOnClickListener(this);
        mRecharge1000Cb.setOnClickListener(this);
        mRecharge500Cb.setOnClickListener(this);
        mRecharge100Cb.setOnClickListener(this);
        mRecharge50Cb.setOnClickListener(this);
        mRecharge20Cb.setOnClickListener(this);
        findViewById(R.id.look_handle_explain).setOnClickListener(this);
        findViewById(R.id.copy_chrage_alipay_account).setOnClickListener(this);
        findViewById(R.id.copy_chrage_user_account).setOnClickListener(this);
        // Reprices both Alipay labels on every edit of the custom amount, using the raw text,
        // which is not trimmed as it is in the cb_charge_other click path.
        rechargeInputEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                setServiceCharge(s.toString(), mAliPayRb);
                setServiceCharge(s.toString(), mAliPayRbNoServiceFee);
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 刷新提交充值数据
     */
    protected void refreshRechargeOnlinePay(RechargeBean bean) {
        // Keeps the order for mHandler's success dialog. Any payType other than ALIPAY takes the
        // WeChat branch, but ALIPAY_TRANSFER never reaches submission because onClick shows a tip
        // instead.
        this.bean = bean;
        if (payType == ALIPAY) {// 支付宝
            AlipayPayer alipayPayer = new AlipayPayer(this, mHandler,
                    UserPrefs.getAliPartner(), UserPrefs.getAliSeller(),
                    UserPrefs.getAliRsaPrivate());
            alipayPayer.pay(bean.getRechargeNo(), bean.getOderDes(),
                    bean.getPayFee());
        } else {// 微信支付
            // Records the payment kind and amount in UserPrefs before the WeChat payment starts.
            UserPrefs.setWeixinPayType("ChongZhi");
            UserPrefs.setWeixinRechargeMoney(bean.getPayFee());// 充值余额类型的充值金额
            WeixinPayer weixinPayer = new WeixinPayer(this, msgApi,
                    UserPrefs.getWxappid(), UserPrefs.getWxMchid());
            weixinPayer.pay(bean.getRechargeNo(), getResources().getString(
                    R.string.app_name)
                    + "充值订单", bean.getPayFee());
        }
    }

    /**
     * Caches account, name and rate in UserPrefs, then fills the transfer labels from those stored
     * values. setServiceCharge reads the same stored rate. A rate of "0" hides the fee note;
     * otherwise the note states the percentage, e.g. "0.6" shows 0.6% with a 1-yuan minimum.
     */
    private void refreshGetAlipayConfig(AlipayConfigBean bean) {
        UserPrefs.setAliPayAccount(bean.getAlipayAccount());
        UserPrefs.setAlipayName(bean.getAlipayName());
        UserPrefs.setAlipayRate(bean.getAlipayRate());
        mAlipayAccount.setText("账号：" + UserPrefs.getAliPayAccount());
        mMAlipayAccountName.setText("户名：" + UserPrefs.getAlipayName());
        mUserAccount.setText("转账时请备注：" + UserPrefs.getUserAccount());
        if ("0".equals(bean.getAlipayRate())) {
            mAlipayRateExplain.setVisibility(View.GONE);
        } else {
            mAlipayRateExplain.setText("支付宝官方收取" + bean.getAlipayRate()
                    + "%手续费，手续费不足1元按1元收");
        }
    }

    @Override
    protected void asyncRetrive() {
        // Requests the Alipay config used by the transfer section and the fee labels.
        HttpServiceProxy.createHttpService().getAlipayConfig(this,
                "3yx045");
    }

    /**
     * 提交充值
     */
    private void submitRecharge() {
        // Every failure here is an exception whose message becomes the toast. findSelectedCb
        // throws when no amount is checked, and the ValidateUtils checks throw for an empty or
        // zero custom amount.
        String rechargeMoney;
        try {
            CheckBox tempCb = findSelectedCb();
            // The custom option is recognised by its label text, so this branch depends on that
            // exact label string.
            if (tempCb.getText().toString().equals("其他金额")) {
                ValidateUtils.checkEditTextNotEmpty(rechargeInputEt, "请输入充值金额");
                // The custom amount is rounded to two decimals before the zero check, so the check
                // sees the rounded value.
                rechargeMoney = DecimalMath.roundToTwoDecimals(rechargeInputEt
                        .getText().toString());
                ValidateUtils.checkNotZeroAmount(rechargeMoney, "请输入正确充值金额");
            } else {
                // A preset amount is taken from the first number in the checkbox label, not from a
                // constant.
                rechargeMoney = ValidateUtils.extractFirstNumber(tempCb
                        .getText().toString());
            }
            HttpServiceProxy.createHttpService().rechargeOnlinePay(this,
                    "3yx045", UserPrefs.getSession(), rechargeMoney,
                    payType, DeviceInfo.getDeviceId());
        } catch (Exception e) {
            ToastUtils.showToast(e.getMessage());
        }
    }

    /**
     * 设置手续费
     */
    private void setServiceCharge(String price, RadioButton type) {
        // Empty input, a lone "." or a zero rate resets both labels to their plain names and
        // returns early, so the parsing below never sees those values.
        if (StringUtils.isEmpty(price) || ".".equals(price)
                || "0".equals(UserPrefs.getAlipayRate())) {
            mAliPayRb.setText("支付宝");
            mAliPayRbNoServiceFee.setText("手机支付宝转账");
            return;
        }
        String content;
        // Minimum fee. A fee under 1 yuan is shown as 1.00, in line with the "不足1元按1元收" note.
        String serviceCharge = "1.00";
        // The fee is price × rate% for the plain Alipay button. For example, price "200" and rate
        // "0.6" give 200 × 0.6 × 0.01 = 1.2, shown rounded to two decimals. Price "100" gives 0.6,
        // which is under 1, so the 1.00 minimum stays.
        if (type == mAliPayRb) {
            double fee = Double.parseDouble(price) * Double.parseDouble(UserPrefs.getAlipayRate()) * 0.01;
            if (fee >= 1) {
                serviceCharge = String.valueOf(fee);
                serviceCharge = DecimalMath.roundToTwoDecimals(serviceCharge);
            }
            content = "支付宝 充值" + DecimalMath.roundToTwoDecimals(price) + "元，手续费"
                    + serviceCharge + "元";
        } else {
            // Any other button, here the transfer one, gets the fee-free wording.
            content = "手机支付宝转账 充值" + DecimalMath.roundToTwoDecimals(price) + "元，免手续费";
        }
        // Colours the text red from the first "充值" to the end, leaving the method name at the
        // start in the default colour.
        int start = content.indexOf("充值");
        int end = content.length();
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        style.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        type.setText(style);
    }

    /**
     * 查找已经选中充值金额CheckBox
     *
     * @return 所选中的充值金额
     */
    private CheckBox findSelectedCb() {
        // Returns the first checked box in cbArrays order. Clicking any amount box clears all the
        // others, so normally at most one is checked.
        for (CheckBox cb : cbArrays) {
            if (cb.isChecked()) {
                return cb;
            }
        }
        throw new IllegalStateException("请选择充值金额");
    }

    /**
     * 设置其他不选中
     */
    private void setOtherUnselectedAndSetVisibility(View v) {
        // Makes the amount boxes behave as a single choice by clearing every box except the
        // clicked one. The custom input row is shown only for the "other" box.
        for (CheckBox cb : cbArrays) {
            if (cb != v) {
                cb.setChecked(false);
            }
        }
        if (v == mRechargeOtherCb) {
            rechargeInputLayout.setVisibility(View.VISIBLE);
        } else {
            rechargeInputLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.fancybtn_charge_submit:
                // With the transfer option selected, submit creates no order and only shows the
                // transfer tip dialog.
                if (payType == ALIPAY_TRANSFER) {
                    DialogHelper.showAlipayTransferTip(this);
                } else {
                    submitRecharge();
                }
                break;
            case R.id.look_handle_explain:
                ActivityNavigator.startActivity(this,
                        AliTransferAccountExplainActivity.class);
                break;
            case R.id.copy_chrage_alipay_account:
                AppUtils.copyToClipboard(this, UserPrefs.getAliPayAccount());
                ToastUtils.showToast("账号已复制");
                break;
            case R.id.copy_chrage_user_account:
                AppUtils.copyToClipboard(this, UserPrefs.getUserAccount());
                ToastUtils.showToast("账号已复制");
                break;
            // The radio buttons only change payType; the server sees the choice on the next
            // submit.
            case R.id.radiobtn_charge_alipay:
                payType = ALIPAY;
                break;
            case R.id.radiobtn_charge_weixinpay:
                payType = WEIXIN_PAY;
                break;
            case R.id.radiobtn_charge_alipay_transfer:
                payType = ALIPAY_TRANSFER;
                break;
            // Each preset updates both Alipay labels with its own amount before clearing the other
            // boxes.
            case R.id.cb_charge_100:
                setServiceCharge("100", mAliPayRb);
                setServiceCharge("100", mAliPayRbNoServiceFee);
                setOtherUnselectedAndSetVisibility(v);
                break;
            case R.id.cb_charge_1000:
                setServiceCharge("1000", mAliPayRb);
                setServiceCharge("1000", mAliPayRbNoServiceFee);
                setOtherUnselectedAndSetVisibility(v);
                break;
            case R.id.cb_charge_500:
                setServiceCharge("500", mAliPayRb);
                setServiceCharge("500", mAliPayRbNoServiceFee);
                setOtherUnselectedAndSetVisibility(v);
                break;
            case R.id.cb_charge_50:
                setServiceCharge("50", mAliPayRb);
                setServiceCharge("50", mAliPayRbNoServiceFee);
                setOtherUnselectedAndSetVisibility(v);
                break;
            case R.id.cb_charge_20:
                setServiceCharge("20", mAliPayRb);
                setServiceCharge("20", mAliPayRbNoServiceFee);
                setOtherUnselectedAndSetVisibility(v);
                break;
            case R.id.cb_charge_other:
                // With an empty custom input the labels fall back to plain names; otherwise the
                // trimmed text is priced the same way as a preset.
                if (StringUtils.isEmpty(rechargeInputEt.getText().toString()
                        .trim())) {
                    mAliPayRb.setText("支付宝");
                    mAliPayRbNoServiceFee.setText("手机支付宝转账");
                } else {
                    setServiceCharge(rechargeInputEt.getText().toString()
                            .trim(), mAliPayRb);
                    setServiceCharge(rechargeInputEt.getText().toString()
                            .trim(), mAliPayRbNoServiceFee);
                }
                setOtherUnselectedAndSetVisibility(v);
                break;

            default:
                break;
        }
    }
}
