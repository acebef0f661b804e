/*
 * Confirms the user's bound phone by SMS code before real-name setup. A captcha button asks the
 * HTTP service to send a code, and the send callback disables the button and starts
 * CountDownHandler, which relabels the button each second and re-enables it when the count reaches
 * zero. The submit button checks the typed code and sends it for verification, and a successful
 * result opens MyAuthenticateSetActivity and finishes this screen. The handler and the activity
 * share the countdown value and the captcha button, and onDestroy clears pending ticks.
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

public class MyAuthenticateVerifyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Seconds before another code can be requested; loaded into the handler on each successful
	 * send.
	 */
	private static final int COUNT_NUM = 60;
	private static final int PHONE_LENGTH = 11;
	private static final int SMS_CODE_LENGTH = 6;
	private static final String PAY_PASSWORD_SUCESS = "1";
	
	private TextView mTvSetPayCodeTitle;
	private TextView bindNumberTxt;
	private EditText captchaEt;
	private FancyButton captchaFancyBtn;
	private FancyButton submitFancyBtn;
	
	private CountDownHandler mHandler;
	private int count = 0;
	private String userPhone;
	private String payPassword;
	private String smsCaptcha;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_my_info_authenticate_verify);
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
		userPhone = UserPrefs.getUserPhone();
		// Assumes the stored phone has at least 11 characters; shows the first 3 and characters 7
		// to 10, e.g. 12345678901 becomes 123****8901.
		String maskedPhone = userPhone.substring(0, 3) + "****" + userPhone.substring(7, 11);
		bindNumberTxt.setText("验证手机：" + maskedPhone);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only on a press, and only if a focused view has a window token, is the soft keyboard
		// hidden; the event still goes on to the default handling.
		if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				inputmanger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(motionevent);
	}

	protected void asyncGetSmsData() {
		// Uses the phone read in initComponent and the current session; the same fixed code is
		// passed to verifyUserPhone.
		HttpServiceProxy.createHttpService().sendSmsCaptcha(this, "YOUR_APP_ID", "9906", userPhone, UserPrefs.getSession(), DeviceInfo.getDeviceId());
	}

	/**
	 * 获取手机验证码回调
	 * 
	 * @param data
	 */
	protected void refreshSendSmsCaptcha(OperationBean data) {
		ToastUtils.showToast("短信验证码已发送，请注意查收!");
		// Stays disabled until the countdown's zero branch turns it back on.
		setEnableFalse(captchaFancyBtn);
		mHandler.setmCountDown(COUNT_NUM);

		// The first tick runs at once and takes the count from 60 to 59, then repeats every 1000
		// ms. About 60 s after sending, the button is enabled again. A tick still pending from an
		// earlier send is dropped, so only one chain counts down.
		mHandler.removeMessages(CountDownHandler.MSG_COUNT_DOWN_FLAG);
		mHandler.sendEmptyMessage(CountDownHandler.MSG_COUNT_DOWN_FLAG);
		count = 0;
		captchaFancyBtn.setBackgroundColor(getResources().getColor(R.color.white));
	}

	/**
	 * 验证手机号码
	 */
	private void verifyUserPhone() {
		HttpServiceProxy.createHttpService().verifyUserPhone(this, "YOUR_APP_ID", "9906", userPhone, UserPrefs.getSession(), smsCaptcha, DeviceInfo.getDeviceId());
	}
	
	protected void refreshVerifyUserPhone(OperationBean data) {
		// Finishing removes this screen from the back stack, so going back from the setup screen
		// does not return to verification.
		ActivityNavigator.startActivity(this, MyAuthenticateSetActivity.class);
		finish();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.fancybtn_setpaypassword_captcha:
				asyncGetSmsData();
				break;
			case R.id.fancybtn_verify_submit:
				// The empty check runs before the length check, so an empty field reports the
				// empty-code message; a failing check skips verifyUserPhone and the catch toasts
				// its message.
				smsCaptcha = captchaEt.getText().toString();

				ValidateUtils.checkStringNotEmpty(smsCaptcha, "请输入验证码");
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

	/**
	 * 处理页面上的异常提示
	 * 
	 * @param code
	 * @param message
	 */
	@Override
	protected void showErrorMessage(Integer code, String message) {
		super.showErrorMessage(code, message);

		// 倒计时置0，按钮恢复可点
		mHandler.setmCountDown(0);
	}

	private void setEnableFalse(FancyButton btn) {
		btn.setEnabled(false);
		btn.setBackgroundColor(getResources().getColor(R.color.font_gray));
	}

	/**
	 * Inner, non-static class: it updates the activity's captchaFancyBtn directly and takes
	 * resources through context. It is built with the no-argument Handler constructor, so it uses
	 * the looper of the thread that creates it.
	 */
	public class CountDownHandler extends Handler {

		/** 倒计时中 */
		public static final int MSG_COUNT_DOWN_FLAG = 1;

		private Context context;
		/**
		 * Seconds left; set to 60 by a successful send and to 0 by an error. Each tick reads it:
		 * above zero it counts down and reschedules, at zero it restores the button and stops the
		 * chain.
		 */
		private int mCountDown;

		public CountDownHandler(Context context) {
			super();
			this.context = context;
		}

		public int getmCountDown() {
			return mCountDown;
		}

		public void setmCountDown(int newVal) {
			this.mCountDown = newVal;
		}

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == MSG_COUNT_DOWN_FLAG) {
				if (mCountDown > 0) {
					// Decrements before display, so the first tick shows 59 and the last shown
					// number is 0; the tick after that takes the restore branch.
					mCountDown--;

					captchaFancyBtn.setText("倒计时" + Integer.toString(mCountDown)
							+ context.getString(R.string.resend_peroid_nofity));
					captchaFancyBtn.setTextColor(context.getResources().getColor(
							R.color.font_gray));
					captchaFancyBtn.setBorderColor(getResources().getColor(
							R.color.font_gray));
					captchaFancyBtn.setBackgroundColor(getResources().getColor(
							R.color.btn_white_focus));

					// 1s 后继续发送
					sendEmptyMessageDelayed(MSG_COUNT_DOWN_FLAG, 1000);
				} else {

					// 恢复可用按钮
					captchaFancyBtn.setEnabled(true);
					captchaFancyBtn.setText(context.getString(R.string.verify));
					captchaFancyBtn.setBackgroundColor(
							context.getResources().getColor(R.color.font_red));
					captchaFancyBtn.setTextColor(context.getResources().getColor(
							R.color.white));
					captchaFancyBtn.setBorderColor(Color.parseColor("#ffffffff"));
				}
			}
		}
	};

	@Override
	protected void excuteOther() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops every pending tick so the delayed chain stops touching this activity's views after
		// destruction.
		mHandler.removeCallbacksAndMessages(null);
	}
}
