/*
 * Lists password actions and shows only those that fit whether the user has a pay password.
 * initComponent sets row visibility from UserPrefs.hasPayPassword() and runs again on every
 * onResume, so the rows follow changes made on screens opened from here. Changing the login
 * password and recovering the pay password open WebViewActivity on a page URL carrying the session
 * and app id. Setting or changing the pay password opens native activities.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.ExtrasBuilder;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.base.BaseActivity;

/**
 * 密码管理
 */
public class MyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextView myUpdateLoginTxt, mySetPayTxt, myFindPayTxt, myUpdatePayTxt;

    private View setPayLine, findPayLine;

    @Override
    protected void onResume() {
        super.onResume();
        // Rerunning here re-reads UserPrefs each time the screen returns to the front, so a pay
        // password set on another screen shows up at once.
        initComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_my_password);
    }

    @Override
    protected void findWidgets() {
        myUpdateLoginTxt = findView(R.id.tv_my_password_update_login);
        mySetPayTxt = findView(R.id.tv_my_password_set_pay);
        myFindPayTxt = findView(R.id.tv_my_password_find_pay);
        myUpdatePayTxt = findView(R.id.tv_my_password_update_pay);
        setPayLine = findView(R.id.line_my_password_set_pay);
        findPayLine = findView(R.id.line_my_password_find_pay);
    }

    @Override
    protected void initComponent() {
        // With a pay password: hide the set row and its divider, show update, find and find's
        // divider. Without one: hide update, find and both dividers, and the set row keeps its
        // current visibility.
        if (UserPrefs.hasPayPassword()) {
            mySetPayTxt.setVisibility(View.GONE);
            setPayLine.setVisibility(View.GONE);
            myUpdatePayTxt.setVisibility(View.VISIBLE);
            myFindPayTxt.setVisibility(View.VISIBLE);
            findPayLine.setVisibility(View.VISIBLE);
        } else {
            setPayLine.setVisibility(View.GONE);
            myUpdatePayTxt.setVisibility(View.GONE);
            myFindPayTxt.setVisibility(View.GONE);
            findPayLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        myUpdateLoginTxt.setOnClickListener(this);
        mySetPayTxt.setOnClickListener(this);
        myFindPayTxt.setOnClickListener(this);
        myUpdatePayTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the four rows registered in initListener reach here; any other id falls through the
        // switch and does nothing.
        switch (v.getId()) {
            case R.id.tv_my_password_update_login:
                // The query string is dlbToken then appId, filled with the current session and app
                // id in that order; WebViewActivity gets it under the "URL" extra along with a
                // page title.
                String urlUpdate = String.format("%s?dlbToken=%s&appId=%s",
                        "https://api.example:8319/dl_pwd/to_logon_password",
                        UserPrefs.getSession(), "YOUR_APP_ID");
                ActivityNavigator.startActivityWithExtras(this,
                        WebViewActivity.class,
                        ExtrasBuilder.create().addParam("URL", urlUpdate).addParam("title", "修改登录密码").getParams());
                break;
            case R.id.tv_my_password_set_pay:
                ActivityNavigator.startActivity(this, MyPayPasswordVerifyActivity.class);
                break;
            case R.id.tv_my_password_find_pay:
                // Same query layout as the login page, on the pay-password recovery path.
                String urlFind = String.format("%s?dlbToken=%s&appId=%s",
                        "https://api.example:8319/dl_pwd/to_forgot_pay_password",
                        UserPrefs.getSession(), "YOUR_APP_ID");
                ActivityNavigator.startActivityWithExtras(this,
                        WebViewActivity.class,
                        ExtrasBuilder.create().addParam("URL", urlFind).addParam("title", "找回支付密码").getParams());
                break;
            case R.id.tv_my_password_update_pay:
                ActivityNavigator.startActivity(this, MyPayPasswordUpdateActivity.class);
                break;
        }
    }
}
