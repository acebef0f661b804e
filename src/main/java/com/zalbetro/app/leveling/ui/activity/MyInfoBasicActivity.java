/*
 * Edits the user's mobile number and QQ, prefilled from UserPrefs, and submits them with the
 * session and device id. onClick copies the fields into userMobile and userQQ, validates them and
 * calls submit. refreshSubmitUserBasicInfo later stores those same values back in UserPrefs and
 * closes the screen.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.DeviceInfo;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.service.entity.OperationBean;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.FancyButton;

public class MyInfoBasicActivity extends BaseActivity implements View.OnClickListener {
    private EditText mUerMbileEt;
    private EditText mUserQQEt;

    private FancyButton submitFancyBtn;

    private String userMobile;
    private String userQQ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_my_info_basic);
    }

    @Override
    protected void findWidgets() {
        mUerMbileEt = findView(R.id.et_set_user_mobile);
        mUserQQEt = findView(R.id.et_set_user_qq);
        submitFancyBtn = findView(R.id.fancybtn_submit_basic_info);

        mUerMbileEt.setText(UserPrefs.getMobile());
        mUserQQEt.setText(UserPrefs.getQq());
    }

    @Override
    protected void initListener() {
        submitFancyBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.fancybtn_submit_basic_info:
                    // The values are captured into fields at tap time, so later edits change
                    // neither what submit sends nor what is saved afterward.
                    userMobile = mUerMbileEt.getText().toString();
                    userQQ = mUserQQEt.getText().toString();
                    // The checks run in order. If one throws, its message becomes the toast and
                    // submit is not reached, so the request goes out only when all three pass.
                    ValidateUtils.checkStringNotEmpty(userMobile, "请输入手机号码");
                    ValidateUtils.checkPhoneNumber(userMobile);
                    ValidateUtils.checkStringNotEmpty(userQQ, "请输入QQ号码");

                    submit();
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ToastUtils.showToast(ex.getMessage());
        }
    }

    protected void submit() {
        HttpServiceProxy.createHttpService().submitUserBasicInfo(MyInfoBasicActivity.this, "3yx045", UserPrefs.getSession(), userMobile, userQQ, DeviceInfo.getDeviceId());
    }

    protected void refreshSubmitUserBasicInfo(OperationBean result) {
        ToastUtils.showToast(result.getOperation());

        // Prefs are updated only in this response handler, not at submit time, so they keep the
        // old values until it runs.
        UserPrefs.setMobile(userMobile);
        UserPrefs.setQq(userQQ);
        finish();
    }
}
