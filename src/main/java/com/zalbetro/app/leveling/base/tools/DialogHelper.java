/*
 * Static helpers that build, show and dismiss Android dialogs for the app's screens, each inflated
 * from a layout with its buttons wired to dismiss the dialog, finish the host, open another screen
 * or send an HTTP request through HttpServiceProxy. Two shared maps track long-lived dialogs:
 * loading dialogs keyed by a caller tag, and error dialogs keyed by the host activity, with a
 * fragment always resolved to its activity so a fragment and its activity share one entry.
 * showLoading pairs with dismissLoading under the same tag, and showError pairs with dismissCommon
 * or the dialog's own dismiss listener, which frees the key for the next error. The two
 * pairs-setting dialogs are full-screen styled and resized by setDialogLayout only after show().
 */
package com.zalbetro.app.leveling.base.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.service.entity.PairsContentTypeBean;
import com.zalbetro.app.leveling.ui.activity.MyWithDrawActivity;
import com.zalbetro.app.leveling.ui.activity.MyWithRechargeActivity;
import com.zalbetro.app.leveling.ui.activity.SplashActivity;
import com.zalbetro.app.leveling.ui.activity.TakeOrderDetailActivity;
import com.zalbetro.app.leveling.ui.activity.WebViewActivity;
import com.zalbetro.app.leveling.ui.fragment.UserFragment;
import com.zalbetro.app.leveling.ui.widget.FancyButton;
import com.zalbetro.app.leveling.ui.widget.XWebView;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.simple.eventbus.EventBus;

public class DialogHelper {
    /**
     * Loading dialogs by caller tag; at most one entry per tag, and a newer dialog under the same
     * tag replaces and dismisses the older one.
     */
    private static ConcurrentHashMap<String, Dialog> loadingDialogs;
    /**
     * Error dialogs by host activity (or by the object passed if it is not a fragment); an entry
     * here makes showError a no-op for that host until it is removed.
     */
    private static ConcurrentHashMap<Object, Dialog> commonDialogs;

    static {
        // Both maps are concurrent because the static methods can be called from any thread
        // holding a host reference, and plain HashMap would not tolerate concurrent put/remove.
        loadingDialogs = new ConcurrentHashMap<>();
        commonDialogs = new ConcurrentHashMap<>();
    }

    /**
     * conTxt must be a support Fragment or a FragmentActivity; any other type fails the cast with
     * ClassCastException. A fragment contributes its activity as the dialog's context.
     */
    public static void showLoading(Object conTxt, String tag) {
        Dialog dialog = null;
        if(isFragment(conTxt)) {
            dialog = createDialog(((Fragment) conTxt).getActivity(), R.style.Dialog_Loading);
        } else {
            dialog = createDialog((FragmentActivity)conTxt, R.style.Dialog_Loading);
        }
        // put returns the dialog previously stored under this tag, so calling showLoading twice
        // with the same tag leaves only the newest dialog on screen and in the map.
        Dialog shown = loadingDialogs.put(tag, dialog);
        if (shown != null) {
            shown.dismiss();
        }
        dialog.setContentView(R.layout.dialog_loading);
        // Touching outside does not close the loading dialog; it stays until dismissLoading is
        // called with the same tag.
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Shows at most one error dialog per host activity; while one is registered, further calls
     * return at once. Any exception while building or showing it is printed and swallowed, so
     * callers never see a failure.
     */
    public static void showError(Object obj) {
        try {
            Dialog dialog = null;

            if (isFragment(obj)) {
                // The lookup uses the fragment's activity as key, matching the key used by put and
                // by dismissCommon.
                if (commonDialogs.get(((Fragment) obj).getActivity()) != null) {
                    return;
                }
                dialog = createDialog(((Fragment) obj).getActivity(),
                        R.style.Dialog_Common);
                commonDialogs.put(((Fragment) obj).getActivity(), dialog);
            } else {
                if (commonDialogs.get(obj) != null) {
                    return;
                }
                dialog = createDialog((FragmentActivity) obj, R.style.Dialog_Common);
                commonDialogs.put(obj, dialog);
            }
            // 对话框关闭(包括返回键)时移除记录, 之后的错误才能再次弹出
            final Object key = isFragment(obj) ? ((Fragment) obj).getActivity() : obj;
            // The two-argument remove deletes the entry only if it still maps to this exact
            // dialog, so dismissing an old dialog cannot evict a newer one stored under the same
            // key.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    commonDialogs.remove(key, d);
                }
            });

            View root = View.inflate(dialog.getContext(),
                    R.layout.dialog_error, null);
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(false);
            // Back is allowed to close the error dialog; the dismiss listener above still clears
            // its map entry in that case.
            dialog.setCancelable(true);

            // Buttons are bound before the text is restyled; both work on the same inflated root.
            bindErrorButtons(obj, root);
            TextView textView = root.findViewById(R.id.message);
            // 将提示文字中的两段标红
            SpannableStringBuilder builder = new SpannableStringBuilder(
                    textView.getText().toString());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            ForegroundColorSpan redSpan2 = new ForegroundColorSpan(Color.RED);
            // Spans cover characters 6 to 7 and 12 to 13 of the layout's message text (end offsets
            // are exclusive). The text must be at least 14 characters long, otherwise setSpan
            // throws IndexOutOfBoundsException, the catch below absorbs it and the dialog is never
            // shown while its map entry remains.
            builder.setSpan(redSpan, 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(redSpan2, 12, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Logout confirmation owned by the user fragment; it is not tracked in either map, so several
     * can be opened.
     */
    public static void showExitDialog(final UserFragment fragment) {
        final Dialog dialog = createDialog(fragment.getActivity(),
                R.style.Dialog_Common);
        View root = View.inflate(dialog.getContext(),
                R.layout.dialog_exit, null);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        bindExitButtons(fragment, dialog, root);
        dialog.show();
    }

    /**
     * Removes the tag's entry before dismissing, so the map is cleared even if dismiss throws; an
     * unknown tag does nothing.
     */
    public static void dismissLoading(String tag) {
        Dialog dialog = loadingDialogs.get(tag);
        if (dialog != null) {
            loadingDialogs.remove(tag);
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts the same host objects as showError and resolves a fragment to its activity. The
     * entry is removed even when no dialog was registered; removal of a missing key is a no-op.
     */
    public static void dismissCommon(Object conTxt) {
        try {
            if(isFragment(conTxt)) {
                if (commonDialogs.get(((Fragment) conTxt).getActivity()) != null) {
                    // Dismissing also fires the listener set in showError, whose conditional
                    // remove then finds nothing left to remove after the explicit remove below.
                    commonDialogs.get(((Fragment) conTxt).getActivity()).dismiss();
                }
                commonDialogs.remove(((Fragment) conTxt).getActivity());
            } else {
                if(commonDialogs.get(conTxt) != null) {
                    commonDialogs.get(conTxt).dismiss();
                }
                commonDialogs.remove(conTxt);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Thin pass-through; a null dialog throws NullPointerException.
     */
    public static void dismiss(Dialog dialog) {
        dialog.dismiss();
    }

    /**
     * Single factory for every dialog here; a theme of 0 makes the Dialog use the context's
     * default dialog theme, as showPrivacyPolicy relies on.
     */
    public static Dialog createDialog(Context context, int theme) {
        return new Dialog(context, theme);
    }

    private static boolean isFragment(Object obj) {
        return obj instanceof Fragment;
    }

    /**
     * obj is the same host passed to showError, so retry and back act on the dialog registered for
     * that host.
     */
    private static void bindErrorButtons(final Object obj, View root) {
        ((FancyButton) root.findViewById(R.id.retry))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ReflectHelper is asked to call the no-argument method named retryRetrive
                        // on the host, letting any screen offer retry without a shared interface;
                        // the dialog is closed only after that call returns.
                        ReflectHelper.invokeNoArg(obj, "retryRetrive");
                        dismissCommon(obj);
                    }
                });
        ((FancyButton) root.findViewById(R.id.set_network))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isFragment(obj)) {
                            ActivityNavigator.openWifiSettings(((Fragment) obj).getActivity());
                        } else {
                            // A non-fragment host is cast to Context here, so it must be a Context
                            // for this button to work.
                            ActivityNavigator.openWifiSettings((Context) obj);
                        }
                    }
                });
        ((FancyButton) root.findViewById(R.id.back))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissCommon(obj);
                    }
                });
    }

    private static void bindExitButtons(final UserFragment fragment,
                                        final Dialog dialog, View root) {
        ((FancyButton) root
                .findViewById(R.id.fancybtn_home_personal_exit_confirm))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The session is cleared and every stored profile field is overwritten
                        // with an empty string before the fragment switches to its logged-out
                        // view, so that view reads no stale account data.
                        UserPrefs.clearSession();
                        UserPrefs.setUserAccount("");
                        UserPrefs.setUserAccountBalance("");
                        UserPrefs.setUserPhone("");
                        UserPrefs.setMobile("");
                        UserPrefs.setQq("");
                        UserPrefs.setUserRealName("");
                        UserPrefs.setUserCard("");
                        UserPrefs.setPayPasswordFlag("");
                        UserPrefs.setRealFlag("");
                        UserPrefs.setAccountSetFlag("");
                        UserPrefs.setUserPhoneYzFlag("");
                        UserPrefs.setLockAccountState("");
                        UserPrefs.setBeaterGrade("");

                        fragment.switchUnloginView();
                        // Dismissal comes last, after the fragment has already switched views.
                        DialogHelper.dismiss(dialog);
                    }
                });
        ((FancyButton) root
                .findViewById(R.id.fancybtn_home_personal_exit_cancel))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.dismiss(dialog);
                    }
                });
    }

    /**
     * 显示接单规则提示dialog
     */
    public static void showTakeOrderRule(final TakeOrderDetailActivity activity) {
        // Closes on outside touch or back without navigating; only the two buttons continue to the
        // submit page.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_show_take_order_rule, null);
        final Dialog dialog = createDialog(activity, R.style.Dialog_Common);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        FancyButton fancyBtnNoRecommand = view.findViewById(R.id.fancy_btn_show_take_order_rule_no_recommand);
        FancyButton fancyBtnIKnow= view.findViewById(R.id.fancy_btn_show_take_order_rule_i_know);

        fancyBtnNoRecommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button records that the rule dialog was shown before continuing; the other
                // button continues without recording it, so the dialog can appear again next time.
                UserPrefs.markFirstShowRuleDialogShown();
                dialog.dismiss();
                // The dialog is dismissed before navigation starts so it does not stay over the
                // new page.
                activity.jumpSumitOrderPage();
            }
        });

        fancyBtnIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.jumpSumitOrderPage();
            }
        });
        dialog.show();
    }

    /**
     * 显示支付宝充值时的转账提示界面
     */
    public static void showAlipayTransferTip(final MyWithRechargeActivity activity) {
        // Informational only: the single button just dismisses.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_alipay_transfer_tip, null);
        final Dialog dialog = createDialog(activity, R.style.Dialog_Common);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        FancyButton fancyBtnConfirm = view.findViewById(R.id.fancybtn_alipay_transfer_confirm);
        fancyBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 提现成功提示
     */
    public static void showWithdrawSuccess(final Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_withdraw_success, null);
        final Dialog dialog = createDialog(activity, R.style.Dialog_Common);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        // The close button dismisses and finishes the host; back or an outside touch only
        // dismisses the dialog and leaves the host open.
        FancyButton fancyBtnClose = view.findViewById(R.id.fancybtn_dialog_withdraw_close);
        fancyBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.show();
    }

    public static void showAppealTip(final Activity activity, String tip) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_appeal_tip, null);
        final Dialog dialog = createDialog(activity, R.style.Dialog_Common);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        FancyButton fancyBtnClose = view.findViewById(R.id.fancybtn_dialog_appeal_close);

        TextView tvTip = view.findViewById(R.id.tv_appeal_tip);
        // The tip replaces the layout's text entirely.
        tvTip.setText(tip);

        fancyBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 充值成功提示
     * @param content 显示的内容
     */
    public static void showRechargeSuccess(final Activity activity, String content) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_recharge_success, null);
        final Dialog dialog = createDialog(activity, R.style.Dialog_Common);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        TextView tvContentDesc = view.findViewById(R.id.tv_dialog_recharge_content_desc);
        FancyButton fancyBtnClose = view.findViewById(R.id.fancybtn_dialog_recharge_close);

        // append keeps the label already in the layout and adds the content after it.
        tvContentDesc.append(content);
        fancyBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishing happens only through this button; cancelling via back or an outside
                // tap leaves the activity open.
                activity.finish();
            }
        });

        dialog.show();
    }

    /**
     * @param forceUpdate 是否强制更新
     */
    public static void showUpdateApp(final Activity activity, final String downloadUrl, boolean forceUpdate) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_update_app, null);
        final Dialog dialog = createDialog(activity, R.style.Dialog_Common);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        TextView tvContentDesc = view.findViewById(R.id.tv_update_content_desc);
        ImageView ivNoWifi = view.findViewById(R.id.iv_update_no_wifi);
        FancyButton fbCancel = view.findViewById(R.id.fbtn_update_cancel);
        FancyButton fbConfirm = view.findViewById(R.id.fbtn_update_confirm);

        // On Wi-Fi the no-Wi-Fi icon is hidden and the question text is used; otherwise the
        // layout's default text and icon stay.
        if(NetworkUtils.isWifiConnected(activity)) {
            ivNoWifi.setVisibility(View.GONE);
            tvContentDesc.setText("是否更新应用?");
        }

        // The force branch runs after the Wi-Fi check and overwrites its text, so with Wi-Fi and
        // forceUpdate true the shown text is the force-update message.
        if(forceUpdate) {
            fbCancel.setVisibility(View.GONE);
            fbConfirm.setText("现在升级");
            tvContentDesc.setText("发现新版本，请更新新版本");
            dialog.setCanceledOnTouchOutside(false);
            // With cancel hidden and back and outside taps disabled, the confirm button is the
            // only way out of the forced dialog.
            dialog.setCancelable(false);
            fbConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The forced confirm does not dismiss, so the dialog stays in front after
                    // opening the download URL.
                    ActivityNavigator.openUrl(activity, downloadUrl);
                }
            });
        } else {
            fbCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            fbConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ActivityNavigator.openUrl(activity, downloadUrl);
                }
            });
        }
        dialog.show();
    }
    /**
     * 接单提交成功
     */
    public static void showTakeOrderSubmitSuccess(final Activity activity, String tip) {
        String str = "2、部分结算请发起【协商结算/退单】,请勿虚假提交,否则可能扣双金；";
        String redTipStr = "否则可能扣双金";
        // indexOf locates the phrase inside the fixed sentence, and the span ends at start plus
        // the phrase length, covering exactly the phrase. If either literal is edited so the
        // phrase is no longer found, indexOf returns -1 and setSpan throws.
        int currentIndex = str.indexOf(redTipStr);
        int total = redTipStr.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // EXCLUSIVE_INCLUSIVE means text later inserted right after the phrase would also turn
        // red, while text inserted before it would not.
        builder.setSpan(redSpan, currentIndex, currentIndex+total, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_my_take_order_submit_success, null);
        final Dialog dialog = createDialog(activity, R.style.Dialog_Common);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Not cancelable, so the host can only be left through the button below, which always
        // refreshes and finishes.
        dialog.setCancelable(false);

        TextView tvTip = view.findViewById(R.id.text_tip_dialog);
        TextView tvTip2 = view.findViewById(R.id.text_tip1_dialog);
        tvTip2.setText(tip);
        tvTip.setText(builder);
        FancyButton btn = view.findViewById(R.id.fancybtn_dialog_my_take_order_success);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts an empty-string event under the tag refreshTakeOrder on the default
                // EventBus so subscribers registered for that tag reload, then closes the dialog
                // and finishes the host.
                EventBus.getDefault().post("", "refreshTakeOrder");
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.show();
    }

    public static void showWithdrawPasswordWrong(final Activity activity, String tip) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_withdraw_password_wrong, null);
        final Dialog dialog = createDialog(activity, R.style.Dialog_Common);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView tvTip = view.findViewById(R.id.tv_dialog_withdraw_tip);
        FancyButton btnForgetPwd = view.findViewById(R.id.fancybtn_dialog_withdraw_forget_pwd);
        FancyButton btnRetry = view.findViewById(R.id.fancybtn_dialog_withdraw_retry);

        // append adds the tip after the layout's existing label.
        tvTip.append(tip);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyWithDrawActivity)activity).clearPwdTxt();
                dialog.dismiss();
            }
        });

        btnForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The query string carries the current session token from UserPrefs and the app
                // id; the page opens in WebViewActivity with the URL and a title passed as extras.
                String url = String.format("%s?dlbToken=%s&appId=%s",
                        "https://appapi.example:8319/dl_pwd/to_forgot_pay_password", UserPrefs.getSession(),
                        "YOUR_APP_ID");
                List<ExtrasBuilder.KeyValue> extras = ExtrasBuilder.create()
                        .put("URL", url)
                        .put("title", "找回支付密码").getParams();
                ActivityNavigator.startActivityWithExtras(activity,
                        WebViewActivity.class, extras);
            }
        });

        dialog.show();
    }

    /**
     * Same forgot-password flow as showWithdrawPasswordWrong, but with no retry button and with
     * the tip replacing the label instead of being appended.
     */
    public static void showWithdrawPasswordLocked(final Activity activity, String tip) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_withdraw_password_locked, null);
        final Dialog dialog = createDialog(activity, R.style.Dialog_Common);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView tvTip = view.findViewById(R.id.tv_dialog_withdraw_tip);
        FancyButton btnForgetPwd = view.findViewById(R.id.fancybtn_dialog_withdraw_forget_pwd);

        tvTip.setText(tip);
        btnForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String url = String.format("%s?dlbToken=%s&appId=%s",
                        "https://appapi.example:8319/dl_pwd/to_forgot_pay_password", UserPrefs.getSession(),
                        "YOUR_APP_ID");
                List<ExtrasBuilder.KeyValue> extras = ExtrasBuilder.create()
                        .put("URL", url)
                        .put("title", "找回支付密码").getParams();
                ActivityNavigator.startActivityWithExtras(activity,
                        WebViewActivity.class, extras);
            }
        });

        dialog.show();
    }

    /**
     * 复用提现密码锁定的布局，显示标题和提示信息
     */
    public static void showWithdrawNotice(final Activity activity, String title, String msg) {
        // Reuses the locked-password layout, so its ids, including the forgot-password button, are
        // reused here with new text and colours.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_withdraw_password_locked, null);
        final Dialog dialog = createDialog(activity, R.style.Dialog_Common);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView tvTip = view.findViewById(R.id.tv_dialog_withdraw_tip);
        TextView tvTitle = view.findViewById(R.id.tv_dialog_withdraw_title);

        tvTip.setTextColor(ContextCompat.getColor(activity, R.color.text_color));

        FancyButton btnForgetPwd = view.findViewById(R.id.fancybtn_dialog_withdraw_forget_pwd);

        tvTitle.setText(title);
        tvTip.setText(msg);
        btnForgetPwd.setTextColor(ContextCompat.getColor(activity, R.color.blue_copy));
        // The button is relabelled as an acknowledgement and below only dismisses, with no
        // navigation.
        btnForgetPwd.setText("我知道了");

        btnForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 扫码登录提示，关闭后启动王者荣耀
     */
    public static void showQrcodeLogin(final Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_qrcode_login, null);
        final Dialog dialog = createDialog(activity, R.style.Dialog_Common);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        FancyButton fancyBtnClose = view.findViewById(R.id.fancybtn_dialog_qrcode_login_close);
        fancyBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // After dismissing, AppUtils is asked to launch another installed app by its
                // package name.
                AppUtils.launchApp(activity, "com.tencent.tmgp.sgame");
            }
        });

        dialog.show();
    }

    /**
     * Plain informational dialog; the close button only dismisses.
     */
    public static void showPairsRule(final Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_pairs_rule, null);
        final Dialog dialog = createDialog(activity, R.style.Dialog_Common);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        FancyButton btnClose = view.findViewById(R.id.fancybtn_dialog_pairs_rule_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public static void showPairsClose(final Fragment fragment, final String orderId) {
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_pairs_close, null);
        final Dialog dialog = createDialog(fragment.getActivity(), R.style.Dialog_Common);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        FancyButton btnCancel = view.findViewById(R.id.fancybtn_dialog_pairs_close_cancel);
        FancyButton btnConfirm = view.findViewById(R.id.fancybtn_dialog_pairs_close_confirm);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is passed to the request together with the session and order id,
                // and the dialog is dismissed right after the call is made.
                HttpServiceProxy.createHttpService().closeDoubleState(fragment, "YOUR_APP_ID", UserPrefs.getSession(), orderId);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public static void showPrivacyPolicy(final Activity activity, final String url) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_pravicy_policy, null);
        // Theme 0 uses the default dialog theme; the window is then styled by hand below instead
        // of through a style resource.
        final Dialog dialog = createDialog(activity, 0);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        if(window != null) {
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(R.color.transparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is the display width minus DensityUtils.dp2px(activity, 20f); if that returns
            // 60 on a 1080-pixel display, the dialog is 1020 pixels wide, with height wrapping its
            // content.
            layoutParams.width = window.getWindowManager().getDefaultDisplay().getWidth() - DensityUtils.dp2px(activity, 20f);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        TextView btnCancel = view.findViewById(R.id.fancybtn_dialog_privacy_policy_close_cancel);
        TextView btnConfirm = view.findViewById(R.id.fancybtn_dialog_privacy_policy_close_confirm);

        XWebView xWebView = view.findViewById(R.id.privacy_policy);
        // The policy page is loaded into the embedded XWebView from the given url.
        xWebView.showWebPage(url);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining ends the whole process with exit status 0 rather than only closing the
                // dialog.
                System.exit(0);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a SplashActivity host continues app start-up here; for other hosts the
                // click just stores the confirmation and closes.
                if(activity instanceof SplashActivity) {
                    ((SplashActivity) activity).initApp();
                }
                // The confirmation flag is stored only on this path, since the dialog cannot be
                // cancelled and the other button exits.
                UserPrefs.setPravicyPolicyConfirm(true);
                dialog.dismiss();
            }
        });

        dialog.show();


    }

    public static void showTakeOrderWechat(final Fragment fragment, final String orderId) {
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_take_order_wechat, null);
        final Dialog dialog = createDialog(fragment.getActivity(), R.style.Dialog_Common);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        FancyButton btnCancel = view.findViewById(R.id.fancybtn_dialog_wechat_cancel);
        FancyButton btnConfirm = view.findViewById(R.id.fancybtn_dialog_wechat_confirm);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens TakeOrderDetailActivity with the order id as the takeOrderId string extra,
                // using the fragment's activity as the starting context.
                ActivityNavigator.startActivityWithStringExtra(fragment.getActivity(), TakeOrderDetailActivity.class, "takeOrderId", orderId);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showCancelExceptionOrder(final Activity activity, final String orderId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_cancel_exception_order, null);
        final Dialog dialog = createDialog(activity, R.style.Dialog_Common);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        FancyButton btnCancel = view.findViewById(R.id.fancybtn_dialog_cancel_exception_order_cancel);
        FancyButton btnConfirm = view.findViewById(R.id.fancybtn_dialog_cancel_exception_order_confirm);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is passed to the request with the session and order id; the dialog
                // closes right after the call is made.
                HttpServiceProxy.createHttpService().cancelExceptionOrder(activity, "YOUR_APP_ID", UserPrefs.getSession(),
                        orderId);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showCancelFinishOrder(final Activity activity, final String orderId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_cancel_finish_order, null);
        final Dialog dialog = createDialog(activity, R.style.Dialog_Common);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        FancyButton btnCancel = view.findViewById(R.id.fancybtn_dialog_cancel_finish_order_cancel);
        FancyButton btnConfirm = view.findViewById(R.id.fancybtn_dialog_cancel_finish_order_confirm);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirm pattern as showCancelExceptionOrder, but issues cancelFinishOrder.
                HttpServiceProxy.createHttpService().cancelFinishOrder(activity, "YOUR_APP_ID", UserPrefs.getSession(),
                        orderId);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showPublishDelete(final Fragment fragment, final String orderId) {
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_publish_delete, null);
        final Dialog dialog = createDialog(fragment.getActivity(), R.style.Dialog_Common);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        FancyButton btnCancel = view.findViewById(R.id.fancybtn_dialog_delete_publish_cancel);
        FancyButton btnConfirm = view.findViewById(R.id.fancybtn_dialog_delete_publish_confirm);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment, not its activity, is passed to the request call.
                HttpServiceProxy.createHttpService().wjCancelDlOrder(fragment, "YOUR_APP_ID", UserPrefs.getSession(),
                        orderId);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public static void showPayAccountDelete(final Activity activity, final String payAccountId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_pay_account_delete, null);
        final Dialog dialog = createDialog(activity, R.style.Dialog_Common);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        FancyButton btnCancel = view.findViewById(R.id.fancybtn_dialog_delete_pay_account_cancel);
        FancyButton btnConfirm = view.findViewById(R.id.fancybtn_dialog_delete_pay_account_confirm);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides session and account id, the device id from DeviceInfo is sent with the
                // deletion request.
                HttpServiceProxy.createHttpService().deleteUserPayAccount(activity, "YOUR_APP_ID", UserPrefs.getSession(), payAccountId,
                        DeviceInfo.getDeviceId());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static void showPairsSettingFromActivity(final Activity activity, final String orderId, String orderNo, String gameInfo,
                                                    String orderTitle, PairsContentTypeBean bean) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_pairs_setting, null);
        // FullScreen style; the final size and right alignment come from setDialogLayout after
        // show().
        final Dialog dialog = createDialog(activity, R.style.FullScreen);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        TextView tvOrderNo = view.findViewById(R.id.tv_dialog_pairs_order_no);
        TextView tvGameInfo = view.findViewById(R.id.tv_dialog_pairs_game_info);
        TextView tvOrderTitle = view.findViewById(R.id.tv_dialog_pairs_order_title);

        final Spinner spStart = view.findViewById(R.id.spinner_dialog_pairs_select_start);
        final Spinner spEnd = view.findViewById(R.id.spinner_dialog_pairs_select_end);
        FancyButton btnConfirm = view.findViewById(R.id.fancybtn_dialog_pairs_confirm);
        final LinearLayout llInterval = view.findViewById(R.id.ll_dialog_pairs_interval);
        final View line = view.findViewById(R.id.view_dialog_pairs_select_line);
        final EditText etStartInput = view.findViewById(R.id.et_dialog_pairs_input_start);
        final EditText etEndInput = view.findViewById(R.id.et_dialog_pairs_input_end);
        // Both spinners share this one adapter over the bean's content-type labels, so positions
        // and labels match between them.
        final ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, bean.getContentTypeList());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Each value is appended after the label already present in its TextView.
        tvOrderNo.append(orderNo);
        tvGameInfo.append(gameInfo);
        tvOrderTitle.append(orderTitle);

        spStart.setAdapter(adapter);
        spEnd.setAdapter(adapter);
        spStart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectStartItem = (String) adapter.getItem(position);
                String selectEndItem = spEnd.getSelectedItem().toString();
                // StringUtils.contains checks whether the selected label occurs inside the fixed
                // list text, e.g. choosing the item labelled 熟练度 hides the interval row, divider
                // and end spinner.
                if(StringUtils.contains("熟练度、赏金、成就、经验", selectStartItem)) {
                    llInterval.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    spEnd.setVisibility(View.GONE);
                } else if(StringUtils.contains("请选择、段位-青铜、段位-白银、段位-黄金、段位-铂金、段位-钻石、段位-王者", selectStartItem)) {
                    llInterval.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    spEnd.setVisibility(View.VISIBLE);
                } else if(StringUtils.equals("请选择", selectStartItem) && StringUtils.equals("请选择", selectEndItem)) {
                    llInterval.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    spEnd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spEnd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectStartItem = spStart.getSelectedItem().toString();
                String selectEndItem = (String) adapter.getItem(position);
                // The end spinner refuses a choice while the start spinner is still on the
                // placeholder: it shows a toast and resets itself to position 0.
                if(StringUtils.equals("请选择", selectStartItem)) {
                    ToastUtils.showToast("请先选择左边代练类型");
                    spEnd.setSelection(0);
                    return;
                }
                // Worked example: start and end both 段位-黄金 show the interval row; start 段位-黄金 with
                // end 段位-钻石 hide it while the divider and end spinner stay visible.
                if(selectStartItem.equals(selectEndItem)) {
                    llInterval.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    spEnd.setVisibility(View.VISIBLE);
                } else if(!selectStartItem.equals(selectEndItem)) {
                    llInterval.setVisibility(View.GONE);
                    line.setVisibility(View.VISIBLE);
                    spEnd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected labels are mapped back to type ids through bean.findTypeId; the two
                // input fields are sent as raw text without checks.
                String startTypeId = bean.findTypeId(spStart.getSelectedItem().toString());
                String endTypeId = bean.findTypeId(spEnd.getSelectedItem().toString());
                String startValue = etStartInput.getText().toString();
                String endValue = etEndInput.getText().toString();
                HttpServiceProxy.createHttpService().saveDoubleConditionByOrder(activity, "YOUR_APP_ID", UserPrefs.getSession(), orderId,
                        startTypeId, endTypeId, startValue, endValue);
                dialog.dismiss();
            }
        });

        dialog.show();
        // Runs after show(), so the width, gravity and height it sets are applied to the window
        // already on screen.
        setDialogLayout(dialog, activity);
    }

    /**
     * Same dialog and listener logic as showPairsSettingFromActivity; only the context comes from
     * the fragment's activity, and the fragment itself is passed to the save request.
     */
    public static void showPairsSettingFromFragment(final Fragment fragment, final String orderId, String orderNo, String gameInfo,
                                                    String orderTitle, PairsContentTypeBean bean) {
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_pairs_setting, null);
        // The fragment must be attached, since getActivity supplies the context for the dialog and
        // the adapter.
        final Dialog dialog = createDialog(fragment.getActivity(), R.style.FullScreen);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        TextView tvOrderNo = view.findViewById(R.id.tv_dialog_pairs_order_no);
        TextView tvGameInfo = view.findViewById(R.id.tv_dialog_pairs_game_info);
        TextView tvOrderTitle = view.findViewById(R.id.tv_dialog_pairs_order_title);

        final Spinner spStart = view.findViewById(R.id.spinner_dialog_pairs_select_start);
        final Spinner spEnd = view.findViewById(R.id.spinner_dialog_pairs_select_end);
        FancyButton btnConfirm = view.findViewById(R.id.fancybtn_dialog_pairs_confirm);
        final LinearLayout llInterval = view.findViewById(R.id.ll_dialog_pairs_interval);
        final View line = view.findViewById(R.id.view_dialog_pairs_select_line);
        final EditText etStartInput = view.findViewById(R.id.et_dialog_pairs_input_start);
        final EditText etEndInput = view.findViewById(R.id.et_dialog_pairs_input_end);
        final ArrayAdapter adapter = new ArrayAdapter(fragment.getActivity(), android.R.layout.simple_spinner_item, bean.getContentTypeList());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        tvOrderNo.append(orderNo);
        tvGameInfo.append(gameInfo);
        tvOrderTitle.append(orderTitle);

        spStart.setAdapter(adapter);
        spEnd.setAdapter(adapter);
        spStart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectStartItem = (String) adapter.getItem(position);
                String selectEndItem = spEnd.getSelectedItem().toString();
                // Same visibility rules as the activity version: a label found in this list text
                // hides the interval row, divider and end spinner.
                if(StringUtils.contains("熟练度、赏金、成就、经验", selectStartItem)) {
                    llInterval.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    spEnd.setVisibility(View.GONE);
                } else if(StringUtils.contains("请选择、段位-青铜、段位-白银、段位-黄金、段位-铂金、段位-钻石、段位-王者", selectStartItem)) {
                    llInterval.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    spEnd.setVisibility(View.VISIBLE);
                } else if(StringUtils.equals("请选择", selectStartItem) && StringUtils.equals("请选择", selectEndItem)) {
                    llInterval.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    spEnd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spEnd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectStartItem = spStart.getSelectedItem().toString();
                String selectEndItem = (String) adapter.getItem(position);
                // Same guard as the activity version: picking an end type before a start type
                // resets the end spinner to position 0 after a toast.
                if(StringUtils.equals("请选择", selectStartItem)) {
                    ToastUtils.showToast("请先选择左边代练类型");
                    spEnd.setSelection(0);
                    return;
                }
                if(selectStartItem.equals(selectEndItem)) {
                    llInterval.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    spEnd.setVisibility(View.VISIBLE);
                } else if(!selectStartItem.equals(selectEndItem)) {
                    llInterval.setVisibility(View.GONE);
                    line.setVisibility(View.VISIBLE);
                    spEnd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startTypeId = bean.findTypeId(spStart.getSelectedItem().toString());
                String endTypeId = bean.findTypeId(spEnd.getSelectedItem().toString());
                String startValue = etStartInput.getText().toString();
                String endValue = etEndInput.getText().toString();
                // The fragment is passed here, whereas the activity version passes the activity.
                HttpServiceProxy.createHttpService().saveDoubleConditionByOrder(fragment, "YOUR_APP_ID", UserPrefs.getSession(), orderId,
                        startTypeId, endTypeId, startValue, endValue);
                dialog.dismiss();
            }
        });

        dialog.show();
        // Called after show() with the fragment's activity as the context for the screen width.
        setDialogLayout(dialog, fragment.getActivity());
    }

    /**
     * 靠右显示，宽度为屏幕宽度的85%，高度占满
     */
    public static void setDialogLayout(Dialog dialog, Context context) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.RIGHT;
        // Width is 85% of the screen width, truncated to int, e.g. 1080 pixels gives 918.
        lp.width = (int)(DensityUtils.getScreenWidth(context) * 0.85);
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The modified attributes must be written back with setAttributes to reach the window.
        dialog.getWindow().setAttributes(lp);
    }
}
