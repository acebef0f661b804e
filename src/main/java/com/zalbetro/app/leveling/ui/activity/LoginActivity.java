/*
 * Login screen that checks both fields and then sends a login request through the HTTP service
 * proxy. The call returns at once, and the parsed reply arrives later in refreshLogin. That method
 * stores the returned profile in UserPrefs, posts refresh events for the take-order and
 * publish-order lists, and closes the screen. Registration is started for a result, and an OK
 * result also closes this screen.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.DeviceInfo;
import com.zalbetro.app.leveling.base.tools.EncryptUtils;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.service.entity.LoginBean;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.FancyButton;

import org.simple.eventbus.EventBus;

/**
 * 登录: 成功后保存会话和用户信息并关闭; 注册成功返回时也关闭.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that links onActivityResult back to the registration screen.
     */
    private static final int REQUEST_CODE_REGISTER = 1;

    private EditText mEtAccount;
    private EditText mEtPassword;
    private FancyButton mLoginBtn;
    private TextView mRegisterTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set through the base class rather than through setContentView.
        super.onCreateView(R.layout.activity_login);
    }

    @Override
    protected void findWidgets() {
        mEtAccount = findView(R.id.et_login_account);
        mEtPassword = findView(R.id.et_login_password);
        mLoginBtn = findView(R.id.fancybtn_login);
        mRegisterTxt = findView(R.id.tv_login_register);
    }

    @Override
    protected void initListener() {
        mLoginBtn.setOnClickListener(this);
        mRegisterTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown in a branch, such as a failed field check, stops that branch and is
        // shown as a toast with its message, so no request is sent while a field is empty.
        try {
            switch (v.getId()) {
                case R.id.fancybtn_login:
                    String account = mEtAccount.getText().toString();
                    String password = mEtPassword.getText().toString();
                    ValidateUtils.checkStringNotEmpty(account, "请输入账号");
                    ValidateUtils.checkStringNotEmpty(password, "请输入密码");
                    // The password is sent as its MD5 hash, along with the device ID and the
                    // stored device token. This activity goes in the first slot, which the proxy
                    // uses as the response target for dialogs and callbacks.
                    HttpServiceProxy.createHttpService().login(this, "YOUR_APP_ID", account,
                            EncryptUtils.md5(password), DeviceInfo.getDeviceId(), UserPrefs.getDeviceToken());
                    break;
                case R.id.tv_login_register:
                    ActivityNavigator.startActivityForResult(this, VerifyRegisterActivity.class, REQUEST_CODE_REGISTER);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            ToastUtils.showToast(e.getMessage());
        }
    }

    /**
     * Has no caller in this class; the response handler calls refresh methods on the caller by
     * name, so a rename must match the service's refreshMethod.
     */
    protected void refreshLogin(LoginBean result) {
        // Every field is saved before the events below are posted, so anything reacting to them
        // reads the new session and profile.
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
        // The events carry an empty payload; only the tags refreshTakeOrder and
        // refreshPublishOrder select the subscribers.
        EventBus.getDefault().post("", "refreshTakeOrder");
        EventBus.getDefault().post("", "refreshPublishOrder");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful registration closes login; a cancelled one leaves the user here to log
        // in.
        if (requestCode == REQUEST_CODE_REGISTER && resultCode == RESULT_OK) {
            finish();
        }
    }
}
