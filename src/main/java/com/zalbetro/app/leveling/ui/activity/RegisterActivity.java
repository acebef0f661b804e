/*
 * Validates the two password fields and sends the register request. All checks sit in one try
 * block, so the first check that throws stops the request and its message is shown as a toast. The
 * password reaches the server only as an MD5 value, along with the phone read in initComponent and
 * the device ID. refreshRegister copies every returned field into UserPrefs before finishing, so
 * the caller has a logged-in session by the time it gets the result.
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
import com.zalbetro.app.leveling.service.entity.RegisterBean;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.FancyButton;

/**
 * 注册: 手机号已验证 (extra userPhone), 设置登录密码; 成功后保存会话并返回 RESULT_OK.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtPassword;
    private EditText mEtRepeatPassword;
    private FancyButton mSubmitBtn;

    /**
     * Read once in initComponent and sent unchanged with the register request. It is null if the
     * extra is missing.
     */
    private String userPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_register);
    }

    @Override
    protected void findWidgets() {
        mEtPassword = findView(R.id.et_register_password);
        mEtRepeatPassword = findView(R.id.et_register_repeat_password);
        mSubmitBtn = findView(R.id.fancybtn_register_submit);
    }

    @Override
    protected void initComponent() {
        userPhone = getIntent().getStringExtra("userPhone");
    }

    @Override
    protected void initListener() {
        mSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            String password = mEtPassword.getText().toString();
            // The checks run in this order, so the first rule that fails decides the message. The
            // repeat field is compared only after the password has passed every rule.
            ValidateUtils.checkStringNotEmpty(password, "请输入密码");
            ValidateUtils.checkPasswordLength(password);
            ValidateUtils.checkNotAllDigits(password);
            ValidateUtils.checkNotAllLetters(password);
            ValidateUtils.checkNotSameChars(password);
            ValidateUtils.checkPasswordMatch(password, mEtRepeatPassword.getText().toString());
            // fromType: 本应用的 appType
            HttpServiceProxy.createHttpService().register(this, "YOUR_APP_ID", userPhone,
                    EncryptUtils.md5(password), DeviceInfo.getDeviceId(), "3");
        } catch (Exception e) {
            // When a check has thrown, no request is sent and only that check's message is shown.
            ToastUtils.showToast(e.getMessage());
        }
    }

    protected void refreshRegister(RegisterBean result) {
        // The returned token becomes the session that later requests read through
        // UserPrefs.getSession.
        UserPrefs.setSession(result.getDlbToken());
        UserPrefs.setUserAccount(result.getUserAccount());
        UserPrefs.setUserAccountBalance(result.getUserBalance());
        UserPrefs.setUserPhone(result.getUserPhone());
        UserPrefs.setMobile(result.getMobile());
        UserPrefs.setQq(result.getQq());
        UserPrefs.setUserRealName(result.getUserRealName());
        UserPrefs.setUserCard(result.getUserCard());
        UserPrefs.setPayPasswordFlag(result.getPayPasswordFlag());
        UserPrefs.setRealFlag(result.getRealFlag());
        UserPrefs.setAccountSetFlag(result.getAccountSetFlag());
        UserPrefs.setUserPhoneYzFlag(result.getUserPhoneYzFlag());
        UserPrefs.setLockAccountState(result.getLockAccountState());
        UserPrefs.setBeaterGrade(result.getBeaterGrade());
        // RESULT_OK is set only here, so backing out or a failed request leaves the caller with
        // the default canceled result.
        setResult(RESULT_OK);
        finish();
    }
}
