/*
 * Collects the user's real name and ID card number, checks them, and sends them to the HTTP
 * service with the name Base64-encoded. When the OperationBean result comes back,
 * refreshSubmitUserAuthentication stores masked copies of both values and a real-name flag in
 * UserPrefs. It then opens MyAuthenticateSuccessActivity, which reads those masked values back,
 * and finishes with RESULT_OK.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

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

public class MyAuthenticateSetActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText mUerRealname;
	private EditText mUserCard;
	private FancyButton submitFancyBtn;

	/**
	 * Filled from the inputs on each submit click; refreshSubmitUserAuthentication reads them
	 * later to build the masked copies.
	 */
	private String userRealname;
	private String userCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_my_info_authenticate_set);
	}

	@Override
	protected void findWidgets() {
		mUerRealname = findView(R.id.et_myrealname_realname);
		mUserCard = findView(R.id.et_myrealname_card);
		submitFancyBtn = findView(R.id.fancybtn_submit_authenticate);

	}

	@Override
	protected void initListener() {
		submitFancyBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.fancybtn_submit_authenticate:
				userRealname = mUerRealname.getText().toString();
				userCard = mUserCard.getText().toString();
				
				// A failing check ends the case through the catch below, which toasts its message,
				// so submit is not reached; emptiness is checked before the ID format.
				ValidateUtils.checkStringNotEmpty(userRealname, "请输入真实姓名");
				ValidateUtils.checkStringNotEmpty(userCard, "请输入身份证号");
				ValidateUtils.checkIdCardNumber(userCard);

				submit();
			default:
				break;
			}
		} catch (Exception e) {
			ToastUtils.showToast(e.getMessage());
		}

	}

	protected void submit() {
		// NO_WRAP keeps the encoded name on one line with no trailing newline; the card number is
		// sent as typed.
		String codeRealname = Base64.encodeToString(userRealname.getBytes(),
				Base64.NO_WRAP);
		HttpServiceProxy.createHttpService().submitUserAuthentication(this,"YOUR_APP_ID", UserPrefs.getSession(), codeRealname, userCard , DeviceInfo.getDeviceId());
	}

	protected void refreshSubmitUserAuthentication(OperationBean data) {
		ToastUtils.showToast(data.getOperation());
		UserPrefs.setRealFlag("1");
	
			/* 姓名和身份证号打码显示 */
			int length = userRealname.length();
			// Keeps the first character and replaces each remaining one with an asterisk, e.g. a
			// four-character name becomes its first character plus three asterisks; the earlier
			// non-empty check keeps substring(0, 1) in range.
			String realNameChace = "";
			for (int i = 0; i < length - 1; i++) {
				realNameChace += "*";
			}

			realNameChace = userRealname.substring(0, 1) + realNameChace;

			int cardLength = userCard.length();
			String cardIDChace = "";
			// An 18-character ID keeps its first 3 and last 4 characters around 11 asterisks (3 +
			// 11 + 4 = 18); any other length keeps the first 4 and masks the rest, e.g. 15
			// characters give 4 kept plus 11 asterisks.
			if (cardLength == 18) {
				cardIDChace = userCard.substring(0, 3) + "***********"
						+ userCard.substring(14, 18);
			} else {
				for (int i = 0; i < cardLength - 4; i++) {
					cardIDChace += "*";
				}
				cardIDChace = userCard.substring(0, 4) + cardIDChace;
			}

			UserPrefs.setUserRealName(realNameChace);
			UserPrefs.setUserCard(cardIDChace);
			UserPrefs.setRealFlag("1");
		
		// The success screen reads the masked values just stored, so the UserPrefs writes must
		// come first.
		ActivityNavigator.startActivity(this, MyAuthenticateSuccessActivity.class);	
		setResult(RESULT_OK);
		finish();
	}
}
