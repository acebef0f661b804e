/*
 * Confirms the logged-in user's phone by SMS code before the paying-password setup screen. The
 * bound number is read from the session and shown masked; tapping the captcha button disables it
 * and requests an SMS, and after a successful send a CountDownHandler ticks once per second,
 * relabelling the button until it is enabled again. Submitting reads the typed code, checks it is
 * non-empty and of valid length, and sends it for verification; on success
 * MyPayPasswordSetActivity opens and this screen finishes. An error callback zeroes the countdown
 * so the captcha button is usable again.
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
import com.zalbetro.app.leveling.base.tools.IntentUtils;
import com.zalbetro.app.leveling.base.tools.ProxyUtils;
import com.zalbetro.app.leveling.base.tools.RuleUtils;
import com.zalbetro.app.leveling.base.tools.SessionUtils;
import com.zalbetro.app.leveling.base.tools.TimeUtils;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.service.entity.OperationBean;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.FancyButton;

import org.apache.commons.lang.StringUtils;

/**
 * <b>支付密码验证手机</b>
 */
public class MyPayPasswordVerify extends BaseActivity implements View.OnClickListener{
	private static final int PHONE_LENGTH = 11;//手机限制的位数
	private static final int SMS_CODE_LENGTH = 6; //用户验证码长度
	/**
	 * Counted in seconds; the handler lowers it by one per tick, one tick every 1000 ms.
	 */
	private static final int COUNT_NUM = 60;//倒计时设置成60s
	private static final String PAY_PASSWORD_SUCESS = "1"; //创建支付密码成功

	/** 获取验证码按钮 */
	private FancyButton captchaFancyBtn;
	/** 提交按钮 */
	private FancyButton submitFancyBtn;
	/** 验证码文本编辑器 */
	private EditText captchaEt;
	/** 显示绑定手机号码文本显示 */
	private TextView bindNumberTxt;
	private String payPassword;
	private String userPhone;
	private String smsCaptcha;
	private TextView mTvSetPayCodeTitle;
	private int count = 0;
	/**
	 * Created in initHandler and shared by refreshSendSmsCaptcha, showErrorMessage and onDestroy.
	 */
	private CountDownHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_my_pay_password_verify);
	}

	@Override
	protected void findWidgets() {
		// 获取widget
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
		userPhone = SessionUtils.getUserPhone();

		if(StringUtils.isNotEmpty(userPhone)){
			// Keeps the first three and last four characters of an 11-character number, e.g.
			// "13812345678" shows as "138****5678".
			String bindPhone = userPhone.substring(0,3)+"****"+userPhone.substring(7,11);
			bindNumberTxt.setText("验证手机："+bindPhone);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Activity.onTouchEvent only gets touches no view consumed, so pressing on empty space
		// hides the keyboard of the focused window before default handling.
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 发送短信验证码
	 */
	protected void asyncGetSmsData() {
			ProxyUtils.getHttpProxy().sendSmsCaptcha(
					this,
					"3yx045",
					"80",
					userPhone,
					SessionUtils.getSession(), TimeUtils.getCurrentTime());
	}

	/**
	 * 发送验证码
	 * @param data
	 */
	protected void refreshSendSmsCaptcha(final OperationBean data) {
		ToastUtils.custom("短信验证码已发送，请注意查收!");
		// The first tick is sent at once, so with 60 the button shows 59 immediately, reaches 0
		// after about 59 s, and the following tick enables it again.
		setEnableFalse(captchaFancyBtn);
		mHandler.setmCountDown(COUNT_NUM);
		mHandler.sendEmptyMessage(CountDownHandler.MSG_COUNT_DOWN_FLAG);
		count = 0;
		// Replaces the grey from setEnableFalse only briefly, since the queued first tick runs
		// after this method returns and sets its own background.
		captchaFancyBtn.setBackgroundColor(getResources().getColor(R.color.white));
	}

	/**
	 * 验证用户手机
	 */
	private void verifyUserPhone() {
		ProxyUtils.getHttpProxy().verifyUserPhone(
				this,
				"3yx045",
				"80",
                userPhone,
				SessionUtils.getSession(),
				smsCaptcha,
				TimeUtils.getCurrentTime());
	}

	/**
	 * 验证用户手机
	 * @param data
	 */
	protected void refreshVerifyUserPhone(OperationBean data) {
		// Finishing removes this screen from the back stack, so leaving the setup screen does not
		// return here.
		IntentUtils.startAty(this, MyPayPasswordSetActivity.class);
		finish();
	}

	/**
	 * 响应用户交互事件
	 *
	 * @param v  视图对象
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.fancybtn_setpaypassword_captcha:
					// Disabled before the request so repeated taps send no further SMS while it is
					// in flight; showErrorMessage enables it again on failure.
					captchaFancyBtn.setEnabled(false);
					asyncGetSmsData();
					break;
				case R.id.fancybtn_verify_submit:
					// Any exception from the checks skips verifyUserPhone, and its message is
					// shown as a toast by the catch below.
					smsCaptcha = captchaEt.getText().toString();
					RuleUtils.checkEmpty(smsCaptcha,"请输入验证码");
					RuleUtils.checkSMSCaptchaLength(smsCaptcha);
					verifyUserPhone();
					break;
			}
		} catch (Exception e) {
			ToastUtils.custom(e.getMessage());
		}
	}

	@Override
	protected void showErrorMessage(Integer errorCode, String errorMessage) {
		super.showErrorMessage(errorCode, errorMessage);
		// Setting the countdown to zero makes the next tick take the else branch, which restores
		// the button; one is sent at once, as a failed send leaves no tick pending.
		mHandler.setmCountDown(0);
		mHandler.sendEmptyMessage(CountDownHandler.MSG_COUNT_DOWN_FLAG);
		ToastUtils.custom(errorMessage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending message, ending the self-rescheduling countdown so no
		// tick touches the button after destroy.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 设置控件失效
	 */
	private void setEnableFalse(FancyButton fancyButton){
		fancyButton.setEnabled(false);
		fancyButton.setBackgroundColor(getResources()
				.getColor(R.color.font_gray));
	}

	/**
	 * 验证码倒计时
	 */
	public class CountDownHandler extends Handler {

		/** 倒计时更新的消息标志 */
		public static final int MSG_COUNT_DOWN_FLAG = 0x01;

		/** 当前正在使用的Context */
		private Context context;

		/** 当前倒计时值，单位为秒 */
		private int mCountDown;

		/** 构造函数， 需要一个context */
		public CountDownHandler(Context context) {
			// The context given is the activity itself and is used for strings and colours.
			this.context = context;
		}
		public int getmCountDown() {
			return mCountDown;
		}
		public void setmCountDown(int mCountDown) {
			this.mCountDown = mCountDown;
		}

		/** 响应倒计时消息 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_COUNT_DOWN_FLAG:
					// Each tick lowers the count first and shows the new value, then schedules the
					// next tick; the chain ends at the tick that finds 0.
					if (mCountDown > 0) {
						mCountDown--;
						captchaFancyBtn.setText("倒计时"
								+Integer.toString(mCountDown)
								+context.getString(R.string.resend_peroid_nofity));
						captchaFancyBtn.setTextColor(context.getResources().getColor(R.color.font_gray));
						// Handler has no getResources, so this call goes to the enclosing
						// activity; being a non-static inner class also gives this handler access
						// to captchaFancyBtn.
						captchaFancyBtn.setBorderColor(getResources()
								.getColor(R.color.font_gray));
						captchaFancyBtn.setBackgroundColor(getResources().getColor(R.color.btn_white_focus));
						sendEmptyMessageDelayed(MSG_COUNT_DOWN_FLAG, 1000);
					} else {
						// Restores the clickable state with the verify label, red background,
						// white text and a white border.
						captchaFancyBtn.setEnabled(true);
						captchaFancyBtn.setText(context.getString(R.string.verify));
						captchaFancyBtn.setBackgroundColor(context.getResources().getColor(R.color.font_red));
						captchaFancyBtn.setTextColor(context.getResources().getColor(R.color.white));
						captchaFancyBtn.setBorderColor(Color.parseColor("#ffffffff"));
					}
					break;
			}
		}
	}

}
