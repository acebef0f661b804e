/*
 * Sets a first pay password. onClick reads both entries and runs them through the ValidateUtils
 * rules, and on success setPayPassword sends the MD5 digest with a fixed suffix together with the
 * session. The success callback toasts the server's message, records locally that a pay password
 * now exists, and closes the screen.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.DeviceInfo;
import com.zalbetro.app.leveling.base.tools.EncryptUtils;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.service.entity.OperationBean;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.FancyButton;

/**
 * 设置支付密码
 */
public class MyPayPasswordSetActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Filled in onClick just before setPayPassword reads it, so the send has to come after this
	 * assignment.
	 */
	private String payPassword;
	private EditText pwdOneEt;
	private EditText pwdTwoEt;
	private FancyButton submitFancyBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_my_pay_password_set);
	}

	@Override
	protected void findWidgets() {
		pwdOneEt = findView(R.id.et_setpaypassword_password_one);
		pwdTwoEt = findView(R.id.et_setpaypassword_password_two);
		submitFancyBtn = findView(R.id.fancybtn_setPaypassword_submit);
	}

	@Override
	protected void initListener() {
		submitFancyBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.fancybtn_setPaypassword_submit:
				payPassword = pwdOneEt.getText().toString();
				String payPasswordAgain = pwdTwoEt.getText().toString();
				// The checks run in order and the first failure throws, and the catch toasts its
				// message; the confirmation entry is only examined after the first entry passes
				// every rule.
				ValidateUtils.checkStringNotEmpty(payPassword, "请输入支付密码");
				ValidateUtils.checkNotAllDigits(payPassword);
				ValidateUtils.checkNotAllLetters(payPassword);
				ValidateUtils.checkNotSameChars(payPassword);
				ValidateUtils.checkPasswordLength(payPassword);
				ValidateUtils.checkStringNotEmpty(payPasswordAgain, "请再次输入支付密码");
				ValidateUtils.checkPasswordMatch(payPassword, payPasswordAgain);

				setPayPassword();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			ToastUtils.showToast(e.getMessage());
		}
	}

	/**
	 * The suffix is appended after hashing, so the value sent is the MD5 digest followed by the
	 * fixed string.
	 */
	private void setPayPassword() {
		// 提交支付密码（MD5 后加盐）
		HttpServiceProxy.createHttpService().setPayPassword(this, "3yx045", UserPrefs.getSession(),
				EncryptUtils.md5(payPassword) + "YOUR_PAY_PASSWORD_SALT", DeviceInfo.getDeviceInfo());
	}

	/**
	 * Success handler for the setPayPassword request; the local flag is written before finish so
	 * it is already stored when the screen closes.
	 */
	protected void refreshSetPayPassword(OperationBean model) {
		ToastUtils.showToast(model.getOperation());
		
		//设置过支付密码 将标志位置1
		UserPrefs.setPayPasswordFlag("1");
		finish();
	}

}
