/*
 * Shows the user's verification status and routes to the real-name, basic-info and face
 * verification flows. setFaceVerify sets the face label from UserPrefs.getVerifyNameFlag, both
 * during setup and again when the face flow returns. initComponent sets the real-name label from
 * hasRealName and getAdvancedRealnameFlag. Each click first passes ValidateUtils.requireLogin, and
 * an exception there or in any branch ends as a toast.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.RealVerifyUtils;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.ui.base.BaseActivity;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView mMyAuthenticationTxt;
    private TextView mMyAuthenticationFaceTxt;
    private TextView mBasicInfoTxt;
    private TextView mFaceRealNameType;
    private TextView mRealNameType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_my_info);
    }

    @Override
    protected void findWidgets() {
        mMyAuthenticationTxt = findView(R.id.tv_my_info_authentication);
        mMyAuthenticationFaceTxt = findView(R.id.tv_my_face_authentication);
        mFaceRealNameType = findView(R.id.face_real_name_type);
        // Called right after mFaceRealNameType is found, because setFaceVerify writes into it.
        setFaceVerify();
        mBasicInfoTxt = findView(R.id.tv_my_info_basic_info);
        mRealNameType = findView(R.id.real_name_type);
    }

    private void setFaceVerify() {
        // Flags "1" and "-1" get fixed labels, and every other value falls to the default
        // not-verified label.
        switch (UserPrefs.getVerifyNameFlag()){
            case "1":
                mFaceRealNameType.setText("已认证");
                break;
            case "-1":
                mFaceRealNameType.setText("暂无开启");
                break;
            default:
                mFaceRealNameType.setText("未认证");
                break;
        }
    }

    @Override
    protected void initComponent() {
        super.initComponent();

        // With a real name on record, advanced flags "1" and "2" each get their own label, and any
        // other flag keeps the text from the layout.
        if(!UserPrefs.hasRealName()){
            mRealNameType.setText("立即认证");
        }else{
            if("1".equals(UserPrefs.getAdvancedRealnameFlag())){
                mRealNameType.setText("实名高级认证");
            }else if("2".equals(UserPrefs.getAdvancedRealnameFlag())){
                mRealNameType.setText("已认证");
            }
        }

    }

    @Override
    protected void initListener() {
        mMyAuthenticationTxt.setOnClickListener(this);
        mBasicInfoTxt.setOnClickListener(this);
        mMyAuthenticationFaceTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            ValidateUtils.requireLogin(this);

            switch (v.getId()) {
                case R.id.tv_my_info_authentication:
                    // Users who already have a real name go to the success screen. Otherwise a
                    // verified phone is required first, and without one only a toast is shown.
                    if (UserPrefs.hasRealName()) {
                        ActivityNavigator.startActivity(MyInfoActivity.this, MyAuthenticateSuccessActivity.class);
                    } else {
                        if(!UserPrefs.hasUserPhoneVerified()){
                            ToastUtils.showToast("请先去Demo网站绑定手机");
                        }else{
                            ActivityNavigator.startActivity(MyInfoActivity.this, MyAuthenticateVerifyActivity.class);
                        }
                    }
                    break;
                case R.id.tv_my_info_basic_info:
                    ActivityNavigator.startActivity(MyInfoActivity.this, MyInfoBasicActivity.class);
                    break;
                case R.id.tv_my_face_authentication:
                    // Flag "-1" shows a toast and flag "1" returns silently, so startVerify runs
                    // only for other flag values.
                    if("-1".equals(UserPrefs.getVerifyNameFlag())){
                        ToastUtils.showToast("暂未开启");
                        return;
                    }
                    if("1".equals(UserPrefs.getVerifyNameFlag())){
                        return;
                    }
                    RealVerifyUtils.getInstance().startVerify(this);
                    break;
            }

        } catch (Exception ex) {
            ToastUtils.showToast(ex.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the face verification flow
        if (requestCode == 161) {
            // The label is refreshed on every return with this request code, whatever the result
            // code. Only result code 178 also hands the data to onVerifyFail.
            setFaceVerify();
            if(resultCode == 178) {
                RealVerifyUtils.getInstance().onVerifyFail(this, data);
            }
        }
    }
}
