/*
 * Phone verification before registration: the user enters a phone number, requests an SMS code,
 * types the code, ticks the agreement icon and submits. Two text watchers enable the send button
 * once the number has 11 characters and the verify button once the code has 6. onClick validates
 * the input and starts the HTTP calls. refreshSendSmsCaptcha starts a countdown on
 * CountDownHandler that relabels the send button each second and re-enables it at zero.
 * refreshVerifyUserPhone opens RegisterActivity for a result, and an OK result from it closes this
 * screen with OK too. findWidgets must run before the other hooks, because they all use the view
 * fields it fills.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.AppUtils;
import com.zalbetro.app.leveling.base.tools.DeviceInfo;
import com.zalbetro.app.leveling.base.tools.ExtrasBuilder;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.service.entity.OperationBean;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.FancyButton;

import java.util.List;

public class VerifyRegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Number of countdown ticks. With the 1000 ms delay in handleMessage, this is about 60 seconds
     * before the send button works again.
     */
    private static final int COUNT_NUM = 60;
    private ImageView  mLoginRuleAgreeIcon;
    private int count = 0;
    private EditText mEtTel;
    private EditText mEtCode;
    private FancyButton mBtnObtain;
    private String smsCaptcha;
    /**
     * Read again from the phone field at the start of every click, so both requests and the
     * RegisterActivity extra use the number as it was at the last click.
     */
    private String mTel;
    private FancyButton mtvRegisterVerify;
    private TextView mConfirmAgreementTv;
    private CountDownHandler mHandler;

    /**
     * Only a length gate for the watcher: 10 characters keeps sending disabled and 11 enables it.
     * The real format check is ValidateUtils.checkPhoneNumber on click.
     */
    private static final int PHONE_LENGTH = 11;
    private static final int SMS_CODE_LENGTH = 6;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_register_verify);
    }

    @Override
    protected void findWidgets() {
        mEtTel = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_verify_code);
        mBtnObtain = findView(R.id.bt_send_sms_obtain);
        mtvRegisterVerify = findViewById(R.id.bt_verify);
        mConfirmAgreementTv = findView(R.id.tv_confirm_agreement_tip);
        mLoginRuleAgreeIcon = findView(R.id.login_rule_agree_icon);
    }

    @Override
    protected void initListener() {
        mLoginRuleAgreeIcon.setOnClickListener(this);
        //点击事件
        mBtnObtain.setOnClickListener(this);
        mtvRegisterVerify.setOnClickListener(this);

        mEtTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches leave the button alone while its label contains "s". So the
                // current label, and not only the field length, decides whether typing can change
                // the button.
                if (mEtTel.getText().length() < PHONE_LENGTH) {
                    if (!mBtnObtain.getmText().contains("s")) {
                        setEnableFalse(mBtnObtain);
                    }
                } else {
                    if (!mBtnObtain.getmText().contains("s")) {
                        mBtnObtain.setEnabled(true);
                        mBtnObtain.setBackgroundColor(getResources().getColor(R.color.btn_red_default));
                        mBtnObtain.setTextColor(getResources().getColor(R.color.white));
                        mBtnObtain.setBorderColor(getResources().getColor(R.color.font_light_gray));
                    }
                }
            }
        });

        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Five characters keep the verify button gray; a sixth enables it and turns it
                // green.
                if (mEtCode.getText().length() < SMS_CODE_LENGTH) {
                    setEnableFalse(mtvRegisterVerify);
                } else {
                    mtvRegisterVerify.setEnabled(true);
                    mtvRegisterVerify.setBackgroundColor(getResources().getColor(R.color.btn_green_default));
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Read before the switch, so every branch and the async request that follows see the
        // current field text.
        mTel = mEtTel.getText().toString();
        try {
            // The checks are followed directly by the request, so a check can stop the request
            // only by throwing. Whatever is thrown reaches the catch below, which shows its
            // message as a toast.
            switch (v.getId()) {
                case R.id.bt_send_sms_obtain:  //获取验证码
                    ValidateUtils.checkStringNotEmpty(mTel, "请输入手机号码");
                    ValidateUtils.checkPhoneNumber(mTel);
                    asyncGetSmsData();
                    break;
                case R.id.bt_verify:
                    // The agreement gate comes before any input check. An unticked icon returns
                    // with its own toast and sends nothing.
                    if (!mLoginRuleAgreeIcon.isSelected()) {
                        ToastUtils.showToast("请先阅读并勾选用户注册协议");
                        return;
                    }
                    smsCaptcha = mEtCode.getText().toString();
                    ValidateUtils.checkStringNotEmpty(mTel, "请输入手机号码");
                    ValidateUtils.checkPhoneNumber(mTel);
                    ValidateUtils.checkStringNotEmpty(smsCaptcha, "请输入验证码");
                    ValidateUtils.checkSmsCodeLength(smsCaptcha);
                    asyncVerifyData();
                    break;
                case R.id.login_rule_agree_icon:
                    // The icon's selected state is the agreement flag that the bt_verify branch
                    // reads.
                    v.setSelected(!v.isSelected());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            ToastUtils.showToast(e.getMessage());
        }
    }

    @Override
    protected void initComponent() {
        // Prefills the stored account. The send button starts enabled only if that value passes
        // isMobileNumber. Verify always starts disabled until six code characters are typed.
        mEtTel.setText(UserPrefs.getUserAccount());
        if (!ValidateUtils.isMobileNumber(UserPrefs.getUserAccount())) {
            setEnableFalse(mBtnObtain);
        } else {
            mBtnObtain.setEnabled(true);
        }

        setEnableFalse(mtvRegisterVerify);
        appendLawAndAgreement();
    }

    private void appendLawAndAgreement() {
        // The string has 14 chars. Span [0,6) covers the first bracketed title. Span [7,14) covers
        // the space at index 7 plus the second title at 8 to 13.
        SpannableString spanStr = new SpannableString("《用户协议》和 《隐私政策》");

        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link drawing but forces the red color and removes the
                // underline.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.font_red));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Opens WebViewActivity with the extras "title" and "URL", the keys that
                // WebViewActivity reads in initComponent and excuteOther.
                List<ExtrasBuilder.KeyValue> params = ExtrasBuilder.create()
                        .put("title", getResources().getString(R.string.dlb_register_agreement_title))
                        .put("URL", "http://api.example:8319/registerAgreement")
                        .getParams();
                ActivityNavigator.startActivityWithExtras(
                        VerifyRegisterActivity.this, WebViewActivity.class, params);
            }
        }, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.font_red));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                List<ExtrasBuilder.KeyValue> params = ExtrasBuilder.create()
                        .put("title", "隐私政策")
                        .put("URL", "http://help.example/dlApp/to_view_help?rowId=15")
                        .getParams();
                ActivityNavigator.startActivityWithExtras(
                        VerifyRegisterActivity.this, WebViewActivity.class, params);
            }
        }, 7, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The transparent highlight hides the tap flash. append adds the links after the text
        // already in the view. LinkMovementMethod is what lets the ClickableSpans receive taps.
        mConfirmAgreementTv.setHighlightColor(Color.TRANSPARENT);
        mConfirmAgreementTv.append(spanStr);
        mConfirmAgreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Only disables the button and grays its background. Every re-enable path sets its own
     * background, text and border colors again.
     */
    private void setEnableFalse(FancyButton button) {
        button.setEnabled(false);
        button.setBackgroundColor(getResources().getColor(R.color.font_gray));
    }

    @Override
    protected void initHandler() {
        // refreshSendSmsCaptcha and onDestroy dereference mHandler, so this hook must have run
        // before either is reached.
        mHandler = new CountDownHandler(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An activity gets onTouchEvent only for touches no view consumed. A press on empty space
        // therefore hides the keyboard of whichever view has focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                AppUtils.hideKeyboard(getCurrentFocus().getWindowToken(), VerifyRegisterActivity.this);
            }
        }
        return super.onTouchEvent(event);
    }


    protected void asyncGetSmsData() {
        HttpServiceProxy.createHttpService().sendSmsCaptcha(this, "YOUR_CHANNEL_CODE", "9901", mTel, "", DeviceInfo.getDeviceInfo());
    }

    protected void refreshSendSmsCaptcha(OperationBean data) {
        ToastUtils.showToast("短信验证码已发送，请注意查收!");

        // Disables the button, arms 60 ticks and posts the first tick at once. That tick shows 59
        // and schedules the next one 1000 ms later.
        setEnableFalse(mBtnObtain);
        mHandler.setmCountDown(COUNT_NUM);
        mHandler.sendEmptyMessage(CountDownHandler.MSG_COUNT_DOWN_FLAG);
        count = 0;
        mBtnObtain.setBackgroundColor(getResources().getColor(R.color.white));

    }

    protected void asyncVerifyData() {
        HttpServiceProxy.createHttpService().verifyUserPhone(this, "YOUR_CHANNEL_CODE", "9901", mTel, "", smsCaptcha, DeviceInfo.getDeviceInfo());
    }

    protected void refreshVerifyUserPhone(OperationBean data) {
        // Uses request code 1 and passes the verified number as the "userPhone" extra.
        ActivityNavigator.startActivityForResultWithExtra(
                this, RegisterActivity.class, "userPhone", mTel, 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked: any child that returns RESULT_OK makes this screen finish
        // with RESULT_OK as well.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown messages so no tick touches the button after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * An inner (non-static) Handler, so it reaches mBtnObtain and the resources of the enclosing
     * activity directly. mCountDown is the only state it keeps between ticks.
     */
    public class CountDownHandler extends android.os.Handler {

        public static final int MSG_COUNT_DOWN_FLAG = 0x01;
        private int mCountDown;
        private Context context;

        public CountDownHandler(Context context) {
            this.context = context;
        }

        public void setmCountDown(int mCountDown) {
            this.mCountDown = mCountDown;
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_COUNT_DOWN_FLAG:
                    // Trace from 60: the ticks show 59 down to 0, and the tick that shows 0 still
                    // schedules one more. That last tick finds 0 and takes the else branch, so 61
                    // messages in total, about 60 seconds.
                    if (mCountDown > 0) {
                        mCountDown -= 1;
                        mBtnObtain.setText("倒计时" + Integer.toString(mCountDown) + context.getString(R.string.resend_peroid_nofity));
                        mBtnObtain.setTextColor(context.getResources().getColor(R.color.font_gray));
                        mBtnObtain.setBorderColor(getResources().getColor(R.color.font_gray));
                        mBtnObtain.setBackgroundColor(getResources().getColor(R.color.btn_white_focus));
                        sendEmptyMessageDelayed(CountDownHandler.MSG_COUNT_DOWN_FLAG, 1000);
                    } else {
                        // Restores the button to its enabled state with the R.string.verify label,
                        // red background, white text and white border.
                        mBtnObtain.setEnabled(true);
                        mBtnObtain.setText(context.getString(R.string.verify));
                        mBtnObtain.setBackgroundColor(context.getResources().getColor(R.color.btn_red_default));
                        mBtnObtain.setTextColor(context.getResources().getColor(R.color.white));
                        mBtnObtain.setBorderColor(Color.parseColor("#ffffffff"));
                    }
                    break;

                default:
                    break;
            }
        }

    }

}
