/*
 * Confirms the user by SMS before a pay password is set again. initComponent shows the stored
 * phone with its middle digits masked. The captcha button disables itself and asks the server to
 * text a code; on success a CountDownHandler ticks once a second to show the wait on that button
 * and re-enables it when the count runs out. The submit button checks the entered code and calls
 * verifyUserPhone, and on success the user moves to MyPayPasswordSetActivity while this screen
 * closes; any error response stops the countdown at once so a new code can be requested.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.DeviceInfo;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.service.entity.OperationBean;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.FancyButton;

import org.apache.commons.lang.StringUtils;

/**
 * 修改支付密码验证
 */
public class MyPayPasswordVerifyActivity extends BaseActivity implements View.OnClickListener {

	private TextView bindNumberTxt;
	private EditText captchaEt;
	private FancyButton captchaFancyBtn;
	private FancyButton submitFancyBtn;
	/** 用户支付密码 */
	private String payPassword;
	/** 用户手机号 */
	private String userPhone;
	/** 短信验证码 */
	private String smsCaptcha;
	/**
	 * Created in initHandler, which must run before refreshSendSmsCaptcha or showErrorMessage use
	 * it.
	 */
	private CountDownHandler mHandler;
	private int count = 0;
	/**
	 * 标题内容
	 */
	private TextView mTvSetPayCodeTitle;
	/**
	 * 设置支付成功状态
	 */
	private static final String PAY_PASSWORD_SUCESS = "1";
	/**
	 * 短信验证码长度
	 */
	private static final int SMS_CODE_LENGTH = 6;
	/**
	 * 手机户长度
	 */
	private static final int PHONE_LENGTH = 11;
	/**
	 * 倒数时间
	 */
	private static final int COUNT_NUM = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_my_pay_password_verify);
	}

	@Override
	protected void findWidgets() {
		mTvSetPayCodeTitle = findView(R.id.tv_set_paycode_title);
		bindNumberTxt = findView(R.id.tv_setpaypassword_bind_number);
		captchaEt = findView(R.id.et_setpaypassword_captcha);
		captchaFancyBtn = findView(R.id.fancybtn_setpaypassword_captcha);
		submitFancyBtn = findView(R.id.fancybtn_verify_submit);
	}

	@Override
	protected void initListener() {
		captchaFancyBtn.setOnClickListener(this);
		submitFancyBtn.setOnClickListener(this);
	}

	@Override
	protected void initHandler() {
		mHandler = new CountDownHandler(this);
	}

	@Override
	protected void initComponent() {
		// 手机号码中间以星号替代
		userPhone = UserPrefs.getUserPhone();
		if (StringUtils.isNotEmpty(userPhone)) {
			// Keeps the first three characters and those from index 7 to 11, e.g. "abcdefghijk"
			// becomes "abc****hijk"; the number is expected to be 11 characters long.
			String replacePhone = userPhone.substring(0, 3) + "****" + userPhone.substring(7, PHONE_LENGTH);
			bindNumberTxt.setText("验证手机：" + replacePhone);
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 隐藏软键盘
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * userPhone is the value read in initComponent; the success reply arrives in
	 * refreshSendSmsCaptcha.
	 */
	protected void asyncGetSmsData() {
		HttpServiceProxy.createHttpService().sendSmsCaptcha(this, "3yx045", "80", userPhone, UserPrefs.getSession(),
				DeviceInfo.getDeviceInfo());
	}

	protected void refreshSendSmsCaptcha(OperationBean smsCaptchaBean) {
		ToastUtils.showToast("短信验证码已发送，请注意查收!");
		// Disables and greys the button, then starts the count at COUNT_NUM; the first tick runs
		// on the next loop pass and shows 59.
		setEnableFalse(captchaFancyBtn);
		mHandler.setmCountDown(COUNT_NUM);
		mHandler.sendEmptyMessage(CountDownHandler.MSG_COUNT_DOWN_FLAG);
		count = 0;
		// The handler's first tick is already queued and replaces this background with
		// btn_white_focus.
		captchaFancyBtn.setBackgroundColor(getResources().getColor(R.color.white));
	}

	private void verifyUserPhone() {
		HttpServiceProxy.createHttpService().verifyUserPhone(this, "3yx045", "80", userPhone, UserPrefs.getSession(), smsCaptcha,
				DeviceInfo.getDeviceInfo());
	}

	/**
	 * Success callback of verifyUserPhone; finishing after starting the set screen removes this
	 * step, so Back does not lead back to verification.
	 */
	protected void refreshVerifyUserPhone(OperationBean operationBean) {
			//用户验证成功下一步到修改支付密码页面
			ActivityNavigator.startActivity(this, MyPayPasswordSetActivity.class);
			finish();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.fancybtn_setpaypassword_captcha:
				// Disabled before the request goes out so repeated taps cannot ask for several
				// codes; it stays off until the countdown ends or an error resets it.
				captchaFancyBtn.setEnabled(false);
				asyncGetSmsData();
				break;
			case R.id.fancybtn_verify_submit:
				smsCaptcha = captchaEt.getText().toString();
				ValidateUtils.checkStringNotEmpty(smsCaptcha, "请输入验证码");
				// Both checks throw with a message that the catch toasts, so only a non-empty code
				// that passes the length rule is sent.
				ValidateUtils.checkSmsCodeLength(smsCaptcha);

				verifyUserPhone();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			ToastUtils.showToast(e.getMessage());
		}
	}

	@Override
	protected void showErrorMessage(Integer status, String message) {
		super.showErrorMessage(status, message);
		// A count of 0 makes the handler take its else branch on this message and restore the
		// button. This also ends a countdown that is already running, and it applies to a failed
		// verification as well as a failed send.
		mHandler.setmCountDown(0);
		mHandler.sendEmptyMessage(CountDownHandler.MSG_COUNT_DOWN_FLAG);
		ToastUtils.showToast(message);
	}

	/**
	 * An inner class, so it can reach captchaFancyBtn and the activity's resources, while the
	 * given context supplies strings and colors. Each message that finds a positive count
	 * decrements it, redraws the label and posts itself again one second later.
	 */
	public class CountDownHandler extends Handler {

		/** 短信发送间隔提醒更新时间标识 */
		public static final int MSG_COUNT_DOWN_FLAG = 1;
		private int mCountDown;
		private Context context;

		public CountDownHandler(Context context) {
			this.context = context;
		}

		public int getmCountDown() {
			return mCountDown;
		}

		public void setmCountDown(int countDown) {
			this.mCountDown = countDown;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_COUNT_DOWN_FLAG) {
				// Starting from 60, the label shows 59 down to 0 over about a minute; the message
				// after 0 finds the count at zero and re-enables the button.
				if (mCountDown > 0) {
					mCountDown -= 1;
					captchaFancyBtn.setText("倒计时" + Integer.toString(mCountDown) + context.getString(R.string.resend_peroid_nofity));
					captchaFancyBtn.setTextColor(context.getResources().getColor(R.color.font_gray));
					captchaFancyBtn.setBorderColor(getResources().getColor(R.color.font_gray));
					captchaFancyBtn.setBackgroundColor(getResources().getColor(R.color.btn_white_focus));
					sendEmptyMessageDelayed(MSG_COUNT_DOWN_FLAG, 1000);
				} else {
					captchaFancyBtn.setEnabled(true);
					captchaFancyBtn.setText(context.getString(R.string.verify));
					captchaFancyBtn.setBackgroundColor(context.getResources().getColor(R.color.font_red));
					captchaFancyBtn.setTextColor(context.getResources().getColor(R.color.white));
					captchaFancyBtn.setBorderColor(Color.parseColor("#ffffffff"));
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued ticks so none runs against the views after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}

	private void setEnableFalse(FancyButton button) {
		button.setEnabled(false);
		button.setBackgroundColor(getResources().getColor(R.color.font_gray));
	}

}
