/*
 * Shows a taken order's detail web page and its actions: copy the order number, reload the page,
 * go on to submission, view hero inscriptions and share. asyncRetrive requests the detail for the
 * intent's takeOrderId. refreshGetTakeOrderDetail stores the bean, requests share info and loads
 * the page, and refreshGetShareInfo then builds the share texts from both responses. Sharing takes
 * two steps: ShareDialog records the chosen type, then CopyDialog copies copyText, opens the
 * chosen app and reports the share through dlShareRecord.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.AppUtils;
import com.zalbetro.app.leveling.base.tools.DialogHelper;
import com.zalbetro.app.leveling.base.tools.ExtrasBuilder;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.OrderIdFormatter;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.service.entity.OrderShareInfo;
import com.zalbetro.app.leveling.service.entity.TakeOrderDetailBean;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.CopyDialog;
import com.zalbetro.app.leveling.ui.widget.ShareDialog;
import com.zalbetro.app.leveling.ui.widget.XWebView;

/**
 * 功能描述：接单详情页
 */
public class TakeOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private XWebView    mWebView;                                       // 订单详情页面
    private TextView    mCopyTxt;                                       // 复制
    private TextView    mRefreshTxt;                                    // 刷新
    private TextView    mSubmitTxt;                                     // 提交
    private TextView    mHeroTxt;                                       // 查看英雄铭文
    private ShareDialog shareDialog;                                    // 分享界面
    private CopyDialog  copyDialog;                                     // 分享复制界面
    private String      copyText;                                       // 分享复制内容
    private String      showText;                                       // 分享复制显示内容
    private int         type             = -1;                           // 0微信分享 1qq分享 2复制链接 -1初识未点击状态
    private String      takeOrderId;                                    // 订单编号
    private TakeOrderDetailBean bean;                                   // 订单bean
    private OrderShareInfo      orderShareInfo;                         // 订单分享信息

    private ImageView mShareImageView;                                  // 分享按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_take_order_detail);
    }

    @Override
    protected void findWidgets() {
        mWebView = findView(R.id.xwv_take_order_detail);
        mCopyTxt = findView(R.id.tv_take_order_detail_copy);
        mRefreshTxt = findView(R.id.tv_take_order_detail_refresh);
        mSubmitTxt = findView(R.id.tv_take_order_detail_submit);
        mHeroTxt = findView(R.id.tv_take_order_detail_hero);
        mShareImageView = findView(R.id.im_take_order_detail_share);
    }

    /**
     * asyncRetrive and jumpSumitOrderPage both read the takeOrderId set here; a missing extra
     * leaves it null.
     */
    @Override
    protected void initComponent() {
        takeOrderId = getIntent().getStringExtra("takeOrderId");
    }

    @Override
    protected void initListener() {
        mCopyTxt.setOnClickListener(this);
        mRefreshTxt.setOnClickListener(this);
        mSubmitTxt.setOnClickListener(this);
        mHeroTxt.setOnClickListener(this);
        mShareImageView.setOnClickListener(this);
    }

    @Override
    protected void asyncRetrive() {
        HttpServiceProxy.createHttpService().getTakeOrderDetail(this, "3yx045", takeOrderId);
    }

    protected void refreshGetTakeOrderDetail(TakeOrderDetailBean bean) {
        // bean is assigned before the share request, because refreshGetShareInfo reads
        // bean.getOrderNo() when it builds the text.
        this.bean = bean;
        // 获取分享信息
        HttpServiceProxy.createHttpService().getShareInfo(this, this.bean.getOrderNo());
        mWebView.showWebPage(bean.getDetailUrl());
        // Only the exact value "yes" shows the hero button; null or any other value hides it. The
        // null check comes first, so equals is never called on null.
        if (null != this.bean.getRegionForQQ() && this.bean.getRegionForQQ().equals("yes")) {
            mHeroTxt.setVisibility(View.VISIBLE);
        } else {
            mHeroTxt.setVisibility(View.GONE);
        }
    }

    @Override
    protected void refreshGetShareInfo(OrderShareInfo orderShareInfo) {
        this.orderShareInfo = orderShareInfo;
        // showText is built line by line: game info, order number, title, price, time
        // limit/deposit, download URL, then the formatted takeOrderId wrapped in ￥ and a prompt
        // with the app name.
        StringBuilder sb = new StringBuilder();
        sb.append(this.orderShareInfo.getGameInfo());
        sb.append("\n");
        sb.append(bean.getOrderNo());
        sb.append("\n");
        sb.append("订单标题：" + this.orderShareInfo.getGoodsName());
        sb.append("\n");
        sb.append("订单价格：" + this.orderShareInfo.getOrderSumFee());
        sb.append("\n");
        sb.append("时限/保证金：" + this.orderShareInfo.getPromiseFeeAndTime());
        sb.append("\n");
        sb.append(this.orderShareInfo.getDownloadUrl());
        sb.append("\n");
        sb.append("￥");
        sb.append(OrderIdFormatter.format(takeOrderId));
        sb.append("￥");
        sb.append("打开【");
        sb.append(getResources().getString(R.string.app_name));
        sb.append("APP】即可查看，或直接访问");

        // copyText moves the link to the end: each occurrence of the URL plus newline becomes
        // 复制本条消息, and the URL is appended after 或直接访问. For URL U, the part "…\nU\n￥id￥打开【…" in
        // showText becomes "…\n复制本条消息￥id￥打开【…" in copyText, which ends with "或直接访问U".
        copyText = sb.toString().replace(this.orderShareInfo.getDownloadUrl() + "\n",
                "复制本条消息") + this.orderShareInfo.getDownloadUrl();
        showText = sb.toString();
    }

    @Override
    public void onClick(View v) {
        try {
            // Copy, refresh, submit and hero all read bean, which only refreshGetTakeOrderDetail
            // sets. Any exception thrown in a case is caught below and its message shown as a
            // toast.
            switch (v.getId()) {
                case R.id.tv_take_order_detail_copy: // 复制单号
                    AppUtils.copyToClipboard(this, bean.getOrderNo());
                    ToastUtils.showToast("单号已复制");
                    break;
                case R.id.tv_take_order_detail_refresh: // 刷新
                    mWebView.showWebPage(bean.getDetailUrl());
                    break;
                case R.id.tv_take_order_detail_submit: // 提交订单
                    // requireLogin runs before anything opens; if it throws, the catch ends the
                    // submit path. When isFirstShowRuleDialog returns true, the page goes straight
                    // to SubmitTakeOrderActivity; otherwise the rule dialog is shown instead.
                    ValidateUtils.requireLogin(this);
                    if (UserPrefs.isFirstShowRuleDialog()) {
                        jumpSumitOrderPage();
                    } else {
                        DialogHelper.showTakeOrderRule(TakeOrderDetailActivity.this);
                    }
                    break;
                case R.id.tv_take_order_detail_hero:
                    ActivityNavigator.startActivityWithExtras(this,
                            WebViewActivity.class,
                            ExtrasBuilder.create()
                                    .put("URL", bean.getRecordUrlForQQ())
                                    .put("title", "英雄铭文详情")
                                    .getParams());
                    break;
                case R.id.im_take_order_detail_share: // 分享
                    // orderShareInfo stays null until refreshGetShareInfo runs, so this early
                    // return also keeps showCopyDialog from using showText and copyText before
                    // they are set.
                    if (orderShareInfo == null) {
                        ToastUtils.showToast("这个订单的分享信息为空，不能分享");
                        return;
                    }
                    shareDialog = new ShareDialog(this);
                    // The listener stores the chosen type on the activity before showCopyDialog,
                    // because the copy callback reads that field later.
                    shareDialog.setShareListener(new ShareDialog.ShareListener() {
                        @Override
                        public void shared(int type) {
                            TakeOrderDetailActivity.this.type = type;
                            showCopyDialog();
                        }
                    });
                    shareDialog.show();
                    break;
            }
        } catch (Exception e) {
            ToastUtils.showToast(e.getMessage());
        }
    }

    /**
     * Passes takeOrderId and the bean's orderPasswordFlag under the keys that
     * SubmitTakeOrderActivity.initComponent reads; that page treats a flag of "0" as no password.
     */
    public void jumpSumitOrderPage() {
        ActivityNavigator.startActivityWithExtras(this,
                SubmitTakeOrderActivity.class,
                ExtrasBuilder.create().put("takeOrderId", takeOrderId)
                        .put("orderPasswordFlag", bean.getOrderPasswordFlag())
                        .getParams());
    }

    private void showCopyDialog() {
        // A new CopyDialog is built for each share. It displays showText, while its copy action
        // puts copyText on the clipboard.
        copyDialog = new CopyDialog(this, showText);
        copyDialog.setCopyListener(new CopyDialog.CopyListener() {
            @Override
            public void copy() {
                // The clipboard is filled before any app is launched, so the text is ready to
                // paste in WeChat or QQ.
                AppUtils.copyToClipboard(TakeOrderDetailActivity.this, copyText);
                if (type == 0) {
                    try {
                        // getLaunchIntentForPackage returns null when the package is not
                        // installed; the failure from starting that null intent is caught and
                        // shown as the not-installed toast.
                        PackageManager packageManager = getPackageManager();
                        Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.showToast("检查到您手机没有安装微信，请安装后使用该功能");
                    }
                } else if (type == 1) {
                    try {
                        PackageManager packageManager = getPackageManager();
                        Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mobileqq");
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.showToast("检查到您手机没有安装QQ，请安装后使用该功能");
                    }
                } else if (type == 2) {
                    ToastUtils.showToast("订单信息已复制");
                }
                // The share record is sent after every copy, whatever the type, with the current
                // session.
                HttpServiceProxy.createHttpService().dlShareRecord(TakeOrderDetailActivity.this, bean.getOrderNo(), type, UserPrefs.getSession());
            }
        });
        copyDialog.show();
    }

    protected void refreshDlShareRecord(Object bean) {

    }
}
