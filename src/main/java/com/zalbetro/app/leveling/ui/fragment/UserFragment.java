/*
 * Shows the account page: a ViewSwitcher picks the logged-out child (0) or the logged-in child (1)
 * from UserPrefs on every resume and pull-to-refresh. When logged in, the fragment requests user
 * info, and on resume also invite info, passing itself as the receiver. The user-info result is
 * saved into UserPrefs, read back to fill the name, nickname, balance and grade badge, and then
 * ends the refresh spinner. All clicks go through one onClick switch that opens screens or
 * WebViewActivity pages, mostly after a login check, and turns any exception into a toast. The
 * "invite" preference written by refreshInviteInfo decides whether the sign-up entry opens its
 * page.
 */
package com.zalbetro.app.leveling.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.constants.ErrorCodes;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.AppUtils;
import com.zalbetro.app.leveling.base.tools.DeviceInfo;
import com.zalbetro.app.leveling.base.tools.DialogHelper;
import com.zalbetro.app.leveling.base.tools.ExtrasBuilder;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.PreferenceHelper;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.service.entity.UserInfoBean;
import com.zalbetro.app.leveling.ui.activity.BeaterLevelActivity;
import com.zalbetro.app.leveling.ui.activity.HelperCenterActivity;
import com.zalbetro.app.leveling.ui.activity.LoginActivity;
import com.zalbetro.app.leveling.ui.activity.MyFinanceActivity;
import com.zalbetro.app.leveling.ui.activity.MyInfoActivity;
import com.zalbetro.app.leveling.ui.activity.MyPasswordActivity;
import com.zalbetro.app.leveling.ui.activity.MyWithDrawActivity;
import com.zalbetro.app.leveling.ui.activity.MyWithRechargeActivity;
import com.zalbetro.app.leveling.ui.activity.WebViewActivity;
import com.zalbetro.app.leveling.ui.base.BaseFragment;
import com.zalbetro.app.leveling.ui.widget.FancyButton;
import com.zalbetro.app.leveling.ui.widget.PullToRefresh;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 用户Fragment.
 */

public class UserFragment extends BaseFragment implements View.OnClickListener, PullToRefresh.RefreshListener {

    /**
     * Child 0 is the logged-out layout and child 1 the logged-in layout, as set by
     * switchUnloginView and switchLoginView.
     */
    private ViewSwitcher mViewSwitcher;
    private TextView mUserNameTxt, mUserNickTxt, mUserBalanceTxt, mUserInfoTxt, mUserPwdTxt, mUserAccountTxt, mUserAboutTxt, mUserVersionTxt, mUserFeedBackTxt, mHelperCenterTxt, mActiveSignUp, mGuessingTxt, tvUserCancellation;
    private FancyButton mWithDrawFancyBtn, mWithRechargeFancyBtn, mExitFancyBtn;
    private LinearLayout mUnloginLayout, mUserAboutLayout;
    /**
     * The spinner is closed in three places: after a user-info result, after any error, and one
     * second after a pull while logged out.
     */
    private PullToRefresh mRefreshableView;
    private ImageView mUserBeater;


    /**
     * Login state is read again from UserPrefs on each resume, so a login or logout made on
     * another screen shows here when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserPrefs.isLoggedIn()) {
            switchLoginView();
            // Both requests use the current session token; only getUserInfo also sends the app id
            // and the device id. onResume does not start the spinner, but refreshGetUserInfo still
            // calls finishRefresh.
            HttpServiceProxy.createHttpService().getUserInfo(this, "YOUR_APP_ID", UserPrefs.getSession(), DeviceInfo.getDeviceId());
            HttpServiceProxy.createHttpService().getInviteInfo(this, UserPrefs.getSession());
        } else {
            switchUnloginView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the host adds the view itself; the inflated view is handed
        // to the base class, which returns the view to use.
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        return super.createView(view);

    }

    @Override
    protected void findWidgets() {
        // initListener and initComponent dereference the fields assigned here, so this must run
        // before them.
        mViewSwitcher = findView(R.id.vs_user_switcher);
        mUserNameTxt = findView(R.id.tv_user_name);
        mUserNickTxt = findView(R.id.tv_user_nick);
        mUserBalanceTxt = findView(R.id.tv_user_balance);
        mUserInfoTxt = findView(R.id.tv_user_info);
        mUserBeater = findView(R.id.iv_user_beater);
        mUserPwdTxt = findView(R.id.tv_user_pwd);
        mUserAccountTxt = findView(R.id.tv_user_finance);
        mUserAboutTxt = findView(R.id.tv_user_about);
        mUserVersionTxt = findView(R.id.tv_user_version);
        mUserFeedBackTxt = findView(R.id.tv_user_feedback);
        mWithDrawFancyBtn = findView(R.id.fancybtn_user_with_draw);
        mWithRechargeFancyBtn = findView(R.id.fancybtn_user_with_recharge);
        mExitFancyBtn = findView(R.id.fancybtn_user_exit);
        mUnloginLayout = findView(R.id.ll_user_unlogin_layout);
        mUserAboutLayout = findView(R.id.ll_user_about_layout);
        mHelperCenterTxt = findView(R.id.tv_helper_center);
        mRefreshableView = findView(R.id.refresh_root);
        mActiveSignUp = findView(R.id.tv_active_sign_up);
        mGuessingTxt = findView(R.id.tv_user_guessing);
        tvUserCancellation = findView(R.id.tv_user_cancellation);
    }

    @Override
    protected void initListener() {
        mUserInfoTxt.setOnClickListener(this);
        mUserPwdTxt.setOnClickListener(this);
        mUserAboutLayout.setOnClickListener(this);
        mWithDrawFancyBtn.setOnClickListener(this);
        mWithRechargeFancyBtn.setOnClickListener(this);
        mExitFancyBtn.setOnClickListener(this);
        mUserAccountTxt.setOnClickListener(this);
        mGuessingTxt.setOnClickListener(this);
        mActiveSignUp.setOnClickListener(this);
        mUnloginLayout.setOnClickListener(this);
        mUserFeedBackTxt.setOnClickListener(this);
        mHelperCenterTxt.setOnClickListener(this);
        // The fragment is the pull listener, so a pull gesture calls onRefresh below.
        mRefreshableView.setRefreshListener(this);
        tvUserCancellation.setOnClickListener(this);
        // This view is looked up through mView only to attach the click that opens the grade
        // screen, so it has no field of its own.
        mView.findViewById(R.id.lv_user_beater).setOnClickListener(this);
    }

    @Override
    protected void initComponent() {
        super.initComponent();

        mUserAboutTxt.setText(mUserAboutTxt.getText());
        // With a versionName of "2.3.1", the label reads "V 2.3.1".
        mUserVersionTxt.setText("V " + AppUtils.getVersionName(getContext()));
    }

    @Override
    protected void showErrorMessage(final Integer errorCode, String errorMessage) {
        super.showErrorMessage(errorCode, errorMessage);
        // The spinner is closed on every error so that a failed pull does not stay stuck in the
        // refreshing state.
        mRefreshableView.finishRefresh();
        if (errorCode.intValue() == ErrorCodes.CODE_6002) {
            switchUnloginView();
        }
    }

    /**
     * 刷新获取用户信息
     */
    protected void refreshGetUserInfo(UserInfoBean result) {
        // Every field from the result is stored first, and the balance and grade shown below are
        // read back from UserPrefs rather than from the result.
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
        UserPrefs.setAdvancedRealnameFlag(result.getAdvancedRealnameFlag());
        UserPrefs.setVerifyNameFlag(result.getVerifyNameFlag());
        // The user name comes from UserPrefs.getUserAccount, which this method does not set, so it
        // shows the value stored earlier.
        mUserNameTxt.setText("用户名：" + UserPrefs.getUserAccount());
        // Each of the four grade strings maps to its badge drawable; any other grade string leaves
        // the image that is already shown.
        switch (UserPrefs.getBeaterGrade()) {
            case "初级":
                this.mUserBeater.setImageResource(R.drawable.level_primary);
                break;
            case "中级":
                this.mUserBeater.setImageResource(R.drawable.level_middle);
                break;
            case "高级":
                this.mUserBeater.setImageResource(R.drawable.level_high);
                break;
            case "精英":
                this.mUserBeater.setImageResource(R.drawable.level_elite);
                break;
        }

        // A stored balance of "12.50" is shown as "余额：12.50元".
        mUserBalanceTxt.setText("余额：" + UserPrefs.getUserAccountBalance() + "元");

        // The nickname is taken straight from the result and is not saved to UserPrefs.
        mUserNickTxt.setText("我的昵称：" + result.getNickName());
        mRefreshableView.finishRefresh();
    }


    /**
     * 刷新活动信息
     */
    protected void refreshInviteInfo(Object result) {
        // The result is ignored. A response alone stores "1", which makes the sign-up check in
        // onClick pass; nothing in this fragment clears it.
        PreferenceHelper.putString("invite", "1");
    }

    /**
     * 切换到未登录视图
     */
    public void switchUnloginView() {
        // The logged-out view also hides the exit button, so logout is offered only while the
        // logged-in child is shown.
        mViewSwitcher.setDisplayedChild(0);
        mExitFancyBtn.setVisibility(View.GONE);
    }

    /**
     * 切换到已登录视图
     */
    private void switchLoginView() {
        mViewSwitcher.setDisplayedChild(1);
        mExitFancyBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // One try covers the whole switch. If any step in a case throws, including a requireLogin
        // check, the rest of that case is skipped and the message is shown as a toast.
        try {
            switch (v.getId()) {
                case R.id.tv_user_info:
                    ValidateUtils.requireLogin(getActivity());
                    ActivityNavigator.startActivity(getActivity(), MyInfoActivity.class);
                    break;
                case R.id.tv_user_pwd:
                    ValidateUtils.requireLogin(getActivity());
                    ActivityNavigator.startActivity(getActivity(), MyPasswordActivity.class);
                    break;
                case R.id.tv_user_finance:
                    ValidateUtils.requireLogin(getActivity());
                    ActivityNavigator.startActivity(getActivity(), MyFinanceActivity.class);
                    break;
                case R.id.ll_user_about_layout:
                    // The about page and the login entry are the only targets opened without a
                    // requireLogin call.
                    List<ExtrasBuilder.KeyValue> aboutUsParams = ExtrasBuilder.create()
                            .put("URL", "http://app-api.example:8319/aboutUs").put("title", "联系我们")
                            .getParams();
                    ActivityNavigator.startActivityWithExtras(getActivity(), WebViewActivity.class,
                            aboutUsParams);
                    break;
                case R.id.fancybtn_user_with_draw:
                    ValidateUtils.requireLogin(getActivity());
                    ActivityNavigator.startActivity(getActivity(), MyWithDrawActivity.class);
                    break;
                case R.id.fancybtn_user_with_recharge:
                    ValidateUtils.requireLogin(getActivity());
                    ActivityNavigator.startActivity(getActivity(), MyWithRechargeActivity.class);
                    break;
                case R.id.fancybtn_user_exit:
                    DialogHelper.showExitDialog(this);
                    break;
                case R.id.tv_user_feedback:
                    ValidateUtils.requireLogin(getActivity());
                    // The session token is appended as the dlbToken query parameter when the user
                    // clicks, so the page gets whatever session is stored at that moment.
                    List<ExtrasBuilder.KeyValue> feedbackParams = ExtrasBuilder.create()
                            .put("URL", "https://app-api.example:8319/dl_feedback/to_my_feedback?appId=YOUR_APP_ID&dlbToken=" + UserPrefs.getSession()).put("title", "我要吐槽")
                            .getParams();
                    ActivityNavigator.startActivityWithExtras(getActivity(), WebViewActivity.class,
                            feedbackParams);
                    break;
                case R.id.tv_user_guessing:
                    ValidateUtils.requireLogin(getActivity());
                    List<ExtrasBuilder.KeyValue> inviteParams = ExtrasBuilder.create()
                            .put("URL", "https://app-api.example:8319/view/dl/invite/index.html?appId=YOUR_APP_ID&dlbToken=" + UserPrefs.getSession()).put("title", "邀请有奖")
                            .getParams();
                    ActivityNavigator.startActivityWithExtras(getActivity(), WebViewActivity.class,
                            inviteParams);
                    break;
                case R.id.tv_active_sign_up:
                    ValidateUtils.requireLogin(getActivity());
                    // A missing or empty "invite" preference means no invite response has been
                    // stored, so only a toast is shown.
                    if (StringUtils.isEmpty(PreferenceHelper.getString("invite", ""))) {
                        ToastUtils.showToast("活动暂未开始");
                    } else {
                        // The extra rightText and rightUrl pair gives the web page a second link
                        // for the rules, which the other pages do not get.
                        List<ExtrasBuilder.KeyValue> signUpParams = ExtrasBuilder.create()
                                .put("URL", "https://app-api.example:8319/view/dl/invite/index.html?appId=YOUR_APP_ID&dlbToken=" + UserPrefs.getSession()).put("title", "邀请有奖")
                                .put("rightText", "活动规则")
                                .put("rightUrl", "http://app-api.example:8319/view/dl/invite/rules_details.html?appId=YOUR_APP_ID")
                                .getParams();
                        ActivityNavigator.startActivityWithExtras(getActivity(), WebViewActivity.class,
                                signUpParams);
                    }

                    break;
                case R.id.ll_user_unlogin_layout:
                    ActivityNavigator.startActivity(getActivity(), LoginActivity.class);
                    break;
                case R.id.tv_helper_center:
                    ValidateUtils.requireLogin(getActivity());
                    ActivityNavigator.startActivity(getActivity(), HelperCenterActivity.class);
                    break;
                case R.id.tv_user_cancellation:
                    ValidateUtils.requireLogin(getActivity());
                    // The mobile is masked by keeping the first three characters and everything
                    // from index 7 on, so "13812345678" becomes "138****5678". A stored value
                    // shorter than seven characters makes substring throw, and the catch turns
                    // that into a toast.
                    String mobile = UserPrefs.getMobile().substring(0, 3) + "****" + UserPrefs.getMobile().substring(7);
                    List<ExtrasBuilder.KeyValue> cancellationParams = ExtrasBuilder.create()
                            .put("URL", "https://app-api.example:8319/view/logoutApply.jsp?appId=YOUR_APP_ID&phone=" + mobile + "&dlbToken=" + UserPrefs.getSession()).put("title", "注销账号")
                            .getParams();
                    ActivityNavigator.startActivityWithExtras(getActivity(), WebViewActivity.class,
                            cancellationParams);
                    break;
                case R.id.lv_user_beater:
                    ValidateUtils.requireLogin(getActivity());
                    ActivityNavigator.startActivity(getActivity(), BeaterLevelActivity.class);
                    break;
            }
        } catch (Exception error) {
            // Any exception from a case ends up here, and only its message is shown.
            ToastUtils.showToast(error.getMessage());
        }
    }

    @Override
    public void onRefresh(PullToRefresh view) {
        // Unlike onResume, a pull requests only user info and not invite info.
        if (UserPrefs.isLoggedIn()) {
            switchLoginView();
            // The spinner is closed later by refreshGetUserInfo or showErrorMessage, whichever the
            // response reaches.
            HttpServiceProxy.createHttpService().getUserInfo(this, "YOUR_APP_ID", UserPrefs.getSession(), DeviceInfo.getDeviceId());
        } else {
            switchUnloginView();
            // No request is sent while logged out, so the spinner is closed after a fixed 1000 ms
            // through a Handler on the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshableView.finishRefresh();
                }
            }, 1000);
        }
    }
}
