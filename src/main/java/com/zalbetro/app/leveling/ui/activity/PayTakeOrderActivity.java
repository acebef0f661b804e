/*
 * Collects the deposit for taking an order, either from the account balance with a pay password or
 * online through Alipay or WeChat. Tapping a payment radio button sets payType, which is null for
 * balance, and shows or hides the password field. The submit button saves the order ID to
 * UserPrefs and sends the matching request. For online payment, refreshPayTakeOrderByOnlinePay
 * starts the chosen SDK with the returned recharge number, description and fee, and Alipay results
 * are handled in mHandler. Each success path opens PayTakeOrderSuccessActivity and then pops back
 * to MainActivity.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalbetro.app.leveling.GameLevelingApplication;
import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.DeviceInfo;
import com.zalbetro.app.leveling.base.tools.EncryptUtils;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.service.entity.OperationBean;
import com.zalbetro.app.leveling.service.entity.PayRechargeBean;
import com.zalbetro.app.leveling.service.entity.SubmitTakeOrderBean;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.FancyButton;
import com.zalbetro.plugin.alipay.AlipayPayer;
import com.zalbetro.plugin.alipay.AlipayResultParser;
import com.zalbetro.plugin.weixin.WeixinPayer;

/**
 * 功能描述：接单支付保证金页面 (余额支付或在线支付)
 */
public class PayTakeOrderActivity extends BaseActivity implements View.OnClickListener {

    // 在线支付方式, 与充值相同
    private static final String WEIXIN_PAY = "110";
    /**
     * Any payType other than this value, WEIXIN_PAY included, takes the WeChat branch in
     * refreshPayTakeOrderByOnlinePay.
     */
    private static final String ALIPAY = "10";
    /**
     * mHandler acts only on messages whose what field equals this value and ignores every other
     * message.
     */
    private static final int SDK_PAY_FLAG = 1;

    private TextView mTitleTxt;
    private TextView mGameInfoTxt;
    private TextView mOrderNoTxt;
    private TextView mPayMoneyTxt;
    private RadioButton mBalanceRb;
    private RadioButton mAliPayRb;
    private RadioButton mWeixinPayRb;
    private EditText mPayPwdEt;
    private FancyButton mPayBtn;

    private SubmitTakeOrderBean bean;
    /**
     * Starts as null, so balance payment is the default until an online radio button is tapped.
     */
    private String payType; // null 为余额支付

    /**
     * Created during field initialization with this activity as context, then registered in
     * onCreate with the WeChat app ID that SplashActivity stored from the payment channel info.
     */
    private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

    // 支付宝支付结果
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // msg.obj is parsed as the Alipay result string. Only status "9000" leads to the
            // success page, "8000" just shows a pending toast, and any other status shows a
            // failure toast.
            if (msg.what == SDK_PAY_FLAG) {
                String resultStatus = new AlipayResultParser((String) msg.obj).getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showToast("支付成功");
                    jumpPaySuccessPage();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtils.showToast("支付结果确认中");
                } else {
                    ToastUtils.showToast("支付失败");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_pay_take_order);
        // This has to run before WeixinPayer uses msgApi in refreshPayTakeOrderByOnlinePay.
        msgApi.registerApp(UserPrefs.getWxappid());
    }

    @Override
    protected void findWidgets() {
        mTitleTxt = findView(R.id.tv_pay_take_order_title);
        mGameInfoTxt = findView(R.id.tv_pay_take_order_game_info);
        mOrderNoTxt = findView(R.id.tv_pay_take_order_no);
        mPayMoneyTxt = findView(R.id.tv_pay_take_order_money);
        mBalanceRb = findView(R.id.radiobtn_pay_take_order_balance);
        mAliPayRb = findView(R.id.radiobtn_pay_take_order_alipay);
        mWeixinPayRb = findView(R.id.radiobtn_pay_take_order_weixinpay);
        mPayPwdEt = findView(R.id.et_pay_take_order_pwd);
        mPayBtn = findView(R.id.fancybtn_pay_take_order_submit);
    }

    @Override
    protected void initComponent() {
        bean = (SubmitTakeOrderBean) getIntent().getSerializableExtra("bean");
        mTitleTxt.setText(bean.getOrderTitle());
        mGameInfoTxt.setText(bean.getGameInfo());
        mOrderNoTxt.setText("订单编号：" + bean.getOrderNo());
        // Shows the deposit and the current balance, so payMoney "50" and balance "120" give
        // 保证金：50元（余额120元）.
        mPayMoneyTxt.setText("保证金：" + bean.getPayMoney() + "元（余额" + bean.getUserBalance() + "元）");
        // 开关为 "0" 时显示对应的在线支付方式
        mAliPayRb.setVisibility("0".equals(UserPrefs.getAliPaySwitch()) ? View.VISIBLE : View.GONE);
        mWeixinPayRb.setVisibility("0".equals(UserPrefs.getWxPaySwitch()) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        mBalanceRb.setOnClickListener(this);
        mAliPayRb.setOnClickListener(this);
        mWeixinPayRb.setOnClickListener(this);
        mPayBtn.setOnClickListener(this);
    }

    /**
     * 余额支付成功
     */
    protected void refreshPayTakeOrderByBalance(OperationBean operationBean) {
        ToastUtils.showToast(operationBean.getOperation());
        jumpPaySuccessPage();
    }

    /**
     * 在线支付下单成功, 调起支付宝或微信
     */
    protected void refreshPayTakeOrderByOnlinePay(PayRechargeBean rechargeBean) {
        // Reads payType as it stands when the response arrives, not as it was when the request was
        // sent.
        if (payType == ALIPAY) {
            // The partner, seller and RSA key come from UserPrefs, where SplashActivity saved
            // them. mHandler is passed in so SDK_PAY_FLAG messages are handled there.
            new AlipayPayer(this, mHandler, UserPrefs.getAliPartner(), UserPrefs.getAliSeller(),
                    UserPrefs.getAliRsaPrivate()).pay(rechargeBean.getRechargeNo(), rechargeBean.getOderDes(),
                    rechargeBean.getPayFee());
        } else {
            // 支付类型告诉 WXPayEntryActivity 这是接单支付
            UserPrefs.setWeixinPayType("ZhiFu");
            // The order ID saved to UserPrefs on submit lets PayTakeOrderSuccessActivity load its
            // data even when it is started without extras.
            new WeixinPayer(this, msgApi, UserPrefs.getWxappid(), UserPrefs.getWxMchid())
                    .pay(rechargeBean.getRechargeNo(), rechargeBean.getOderDes(), rechargeBean.getPayFee());
        }
    }

    @Override
    protected void showErrorMessage(Integer code, String message) {
        super.showErrorMessage(code, message);
        // The password field is cleared after every request error, so a retry means typing the
        // password again.
        mPayPwdEt.setText("");
    }

    // 支付成功页按保存的订单ID取结果, 并关闭接单过程中的页面
    private void jumpPaySuccessPage() {
        ActivityNavigator.startActivity(this, PayTakeOrderSuccessActivity.class);
        GameLevelingApplication.popToActivity(MainActivity.class);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.radiobtn_pay_take_order_balance:
                    payType = null;
                    mPayPwdEt.setVisibility(View.VISIBLE);
                    break;
                case R.id.radiobtn_pay_take_order_alipay:
                    payType = ALIPAY;
                    mPayPwdEt.setVisibility(View.GONE);
                    break;
                case R.id.radiobtn_pay_take_order_weixinpay:
                    payType = WEIXIN_PAY;
                    mPayPwdEt.setVisibility(View.GONE);
                    break;
                case R.id.fancybtn_pay_take_order_submit:
                    // Saved before either request because PayTakeOrderSuccessActivity reads the
                    // order ID from UserPrefs, not from an intent extra.
                    UserPrefs.setOrderId(bean.getOrderId());
                    if (payType == null) {
                        // If this check throws, the request below is not sent and the catch block
                        // shows the exception's message.
                        ValidateUtils.checkEditTextNotEmpty(mPayPwdEt, "请输入支付密码");
                        // The password is sent as its MD5 with a fixed suffix appended. The pay
                        // type argument comes from the order bean, not from payType, which is null
                        // on this path.
                        HttpServiceProxy.createHttpService().payTakeOrderByBalance(this, "3yx045",
                                UserPrefs.getSession(), bean.getOrderId(),
                                EncryptUtils.md5(mPayPwdEt.getText().toString()) + "YOUR_PAY_PASSWORD_SALT",
                                bean.getPayType(), DeviceInfo.getDeviceId());
                    } else {
                        // Sends payType as the online payment code and passes an empty string in
                        // the following parameter. No password is read on this path.
                        HttpServiceProxy.createHttpService().payTakeOrderByOnlinePay(this, "3yx045",
                                UserPrefs.getSession(), bean.getOrderId(), payType, "", DeviceInfo.getDeviceId());
                    }
                    break;
            }
        } catch (Exception e) {
            // Catches both validation failures and errors thrown while building a request, and
            // shows the exception message as a toast.
            ToastUtils.showToast(e.getMessage());
        }
    }
}
