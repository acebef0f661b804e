/*
 * Changes an existing pay password. onClick reads the old password and two copies of the new one
 * and validates them. setPayPassword then sends old and new as MD5 digests with the same fixed
 * suffix, along with the session. A successful response toasts the server's text and closes the
 * screen, while an error response goes through the base handling and is also toasted;
 * initComponent and excuteOther are overridden with empty bodies.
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
 * 修改支付密码
 */
public class MyPayPasswordUpdateActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Both password fields are set in onClick and read by setPayPassword on the same click.
	 */
	private String oldPayPassword;
	private String payPassword;
	private EditText oldPwdEt;
	private EditText pwdOneEt;
	private EditText pwdTwoEt;
	private FancyButton submitFancyBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_my_pay_password_update);
	}

	@Override
	protected void findWidgets() {
		oldPwdEt = findView(R.id.et_updatepaypassword_old);
		pwdOneEt = findView(R.id.et_setpaypassword_password_one);
		pwdTwoEt = findView(R.id.et_setpaypassword_password_two);
		submitFancyBtn = findView(R.id.fancybtn_updatePaypassword_submit);
	}

	@Override
	protected void initComponent() {
		
	}
	
	@Override
	protected void initListener() {
		submitFancyBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.fancybtn_updatePaypassword_submit:
				oldPayPassword = oldPwdEt.getText().toString();
				payPassword = pwdOneEt.getText().toString();
				String payPasswordAgain = pwdTwoEt.getText().toString();
				// The old password only has to be non-empty; the strength rules below apply to the
				// new one alone. Any failing check throws and the catch toasts its message before
				// any request is made.
				ValidateUtils.checkStringNotEmpty(oldPayPassword, "请输入原始支付密码");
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
	 * Uses the same digest-plus-suffix encoding as MyPayPasswordSetActivity, so both values are in
	 * the form that screen sends.
	 */
	private void setPayPassword() {
		// 提交原支付密码和新支付密码（MD5 后加盐）
		HttpServiceProxy.createHttpService().updatePayPassword(this, "3yx045", UserPrefs.getSession(),
				EncryptUtils.md5(oldPayPassword) + "YOUR_PAY_PASSWORD_SALT", EncryptUtils.md5(payPassword) + "YOUR_PAY_PASSWORD_SALT", DeviceInfo.getDeviceInfo());
	}

	protected void refreshUpdatePayPassword(OperationBean model) {
		ToastUtils.showToast(model.getOperation());
		finish();
	}
	
	@Override
	protected void showErrorMessage(Integer status, String message) {
		super.showErrorMessage(status, message);
		ToastUtils.showToast(message);
	}

	@Override
	protected void excuteOther() {
		
	}

}
