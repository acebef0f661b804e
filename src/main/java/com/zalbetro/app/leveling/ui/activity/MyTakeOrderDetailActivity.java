/*
 * Shows the detail of an order the user took. Each resume requests the order by the orderId intent
 * extra, and refreshGetMyOrderDetail loads the detail URL, with an appType parameter chosen from
 * the app name, into the web view and rebuilds the bottom button row. Each button name is both the
 * view tag and a key, into picMap for its icon and into the onClick switch. That switch submits
 * completion, opens a web page with a button's operate URL, shows a cancel dialog, or runs a
 * pre-complaint check. mTag keeps the clicked name for the complaint reply, and cancel replies
 * close the screen and post refreshTakeOrder.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.DialogHelper;
import com.zalbetro.app.leveling.base.tools.ExtrasBuilder;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.service.entity.AppealBean;
import com.zalbetro.app.leveling.service.entity.MyTakeOrderDetailBean;
import com.zalbetro.app.leveling.service.entity.OperationBean;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.XWebView;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 我接的代练单的详情页面
 */
public class MyTakeOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Latest detail reply, stored mainly for the button URLs onClick reads. Buttons only exist
     * after it is set, so a click never finds it null.
     */
    private MyTakeOrderDetailBean bean;
    /**
     * Last clicked button name; refreshAppComplaintBefore uses it after the check request to find
     * the complaint button's URL.
     */
    private String mTag;
    private XWebView mWebView;
    private LinearLayout mBottomContainer;
    /**
     * Button name to icon id, including the exception and cancel-acceptance actions that the
     * publish screen does not have.
     */
    private Map<String, Integer> picMap = new HashMap<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so changes made in opened web pages or dialogs show when the
        // user returns.
        HttpServiceProxy.createHttpService().getMyOrderDetail(this, "3yx045", UserPrefs.getSession(), getIntent().getStringExtra("orderId"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_my_take_order_detail);
    }

    @Override
    protected void findWidgets() {
        mWebView = findView(R.id.xwv_my_take_order_detail);
        mBottomContainer = findView(R.id.ll_my_take_order_bottom_container);
    }

    @Override
    protected void initComponent() {
        // Each button name the server sends needs an entry: a missing name makes get return null,
        // which fails when unboxed to the int drawable id. Several names share one icon.
        picMap.put("提交完成", R.drawable.icon_my_take_order_detail_submit);
        picMap.put("上传截图", R.drawable.icon_my_take_order_detail_upload);
        picMap.put("协商结算/退单", R.drawable.icon_my_take_order_detail_consult);
        picMap.put("协商/申诉历史", R.drawable.icon_my_take_order_detail_history);
        picMap.put("协商修改代练", R.drawable.icon_my_take_order_detail_update);
        picMap.put("查看协商结果", R.drawable.icon_my_take_order_detail_result);
        picMap.put("查看申诉结果", R.drawable.icon_my_take_order_detail_result);
        picMap.put("我要申诉", R.drawable.icon_my_take_order_detail_complaint);
        picMap.put("协商处理", R.drawable.icon_my_take_order_detail_negotiation);
        picMap.put("提交异常", R.drawable.icon_my_take_order_detail_exception);
        picMap.put("取消异常", R.drawable.icon_my_take_order_detail_exception);
        picMap.put("取消验收", R.drawable.icon_my_take_order_detail_exception);
    }

    protected void refreshGetMyOrderDetail(MyTakeOrderDetailBean bean) {
        this.bean = bean;//赋值网络请求的数据到本地, 主要是用来获取按钮的URL
        // The app_name string resource picks the appType value appended to the detail URL, and a
        // name not listed falls to the default, which also gives appType=1. The value is joined
        // with "&", so the detail URL is expected to already carry a query string.
        switch (getResources().getString(R.string.app_name)) {
            case "打手管家":
                mWebView.showWebPage(bean.getDetailUrl() + "&appType=2");
                break;
            case "代练宝":
                mWebView.showWebPage(bean.getDetailUrl() + "&appType=1");
                break;
            case "王者代练":
                mWebView.showWebPage(bean.getDetailUrl() + "&appType=3");
                break;
            case "爱代练":
                mWebView.showWebPage(bean.getDetailUrl() + "&appType=4");
                break;
            default:
                mWebView.showWebPage(bean.getDetailUrl() + "&appType=1");
                break;
        }
        // Clears the previous reply's buttons; every resume rebuilds the row, so without this the
        // buttons would repeat.
        mBottomContainer.removeAllViews();
        for (MyTakeOrderDetailBean.ButtonsBean button : bean.getButtons()) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_order_bottom_button, mBottomContainer, false);
            tv.setTag(button.getButtonName());//Tag, ButtonName作为唯一标识
            tv.setText(button.getButtonName());//显示按钮名称
            //加载按钮上方的图标
            Drawable drawable = getResources().getDrawable(picMap.get(button.getButtonName()));
            // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
            // minimum size or the icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, drawable, null, null);
            tv.setOnClickListener(this);
            mBottomContainer.addView(tv);
        }
    }

    protected void refreshFinishOrder(OperationBean bean) {
        // Only shows a dialog with the server's operation text; unlike the cancel replies, this
        // method does not close the screen.
        DialogHelper.showTakeOrderSubmitSuccess(this, bean.getOperation());
    }

    protected void refreshCancelExceptionOrder(OperationBean bean) {
        // finish only schedules closing, so the event below still posts; its refreshTakeOrder tag
        // lets subscribers reload.
        finish();
        EventBus.getDefault().post("", "refreshTakeOrder");
    }

    protected void refreshCancelFinishOrder(OperationBean bean) {
        finish();
        EventBus.getDefault().post("", "refreshTakeOrder");
    }

    private void startWebPage(String tag, String url, String title) {
        ActivityNavigator.startActivityWithExtras(this, WebViewActivity.class,
                ExtrasBuilder.create().put("URL", url).put("title", title).getParams());
    }

    /**
     * 上传截图, 协商结算/退单, 协商/申诉历史, 协商修改代练, 查看协商结果, 查看申诉结果,  我要申诉, 协商处理, 提交异常, 取消异常, 取消验收, 提交完成
     */
    @Override
    public void onClick(View v) {
        // The tag is the button name set in refreshGetMyOrderDetail; unmatched names fall through
        // the switch with no action.
        mTag = (String) v.getTag();
        switch (mTag) {
            case "提交完成":
                // Completion is sent at once, with no confirmation dialog, unlike acceptance on
                // the publish screen.
                HttpServiceProxy.createHttpService().finishOrder(this, "3yx045", UserPrefs.getSession(), getIntent().getStringExtra("orderId"));
                break;
            case "上传截图":
                startWebPage(mTag, bean.findButton(mTag).getButtonOperateUrl(), "上传截图");
                break;
            case "协商结算/退单":
                startWebPage(mTag, bean.findButton(mTag).getButtonOperateUrl(), "协商结算/退单");
                break;
            case "协商/申诉历史":
                startWebPage(mTag, bean.findButton(mTag).getButtonOperateUrl(), "协商/申诉历史");
                break;
            case "协商修改代练":
                startWebPage(mTag, bean.findButton(mTag).getButtonOperateUrl(), "协商修改代练");
                break;
            case "查看协商结果":
                startWebPage(mTag, bean.findButton(mTag).getButtonOperateUrl(), "查看协商结果");
                break;
            case "查看申诉结果":
                startWebPage(mTag, bean.findButton(mTag).getButtonOperateUrl(), "查看申诉结果");
                break;
            case "我要申诉":
                // Checks first whether a complaint may be made, passing gzs where the publish
                // screen passes wj; refreshAppComplaintBefore acts on the result.
                HttpServiceProxy.createHttpService().appComplaintBefore(this, "3yx045", getIntent().getStringExtra("orderId"), UserPrefs.getSession(), "gzs");
                break;
            case "协商处理":
                startWebPage(mTag, bean.findButton(mTag).getButtonOperateUrl(), "协商处理");
                break;
            case "提交异常":
                startWebPage(mTag, bean.findButton(mTag).getButtonOperateUrl(), "提交异常");
                break;
            case "取消异常":
                // Cancelling is handed to a dialog given only the order id, not the button's
                // operate URL.
                DialogHelper.showCancelExceptionOrder(this, getIntent().getStringExtra("orderId"));
                break;
            case "取消验收":
                DialogHelper.showCancelFinishOrder(this, getIntent().getStringExtra("orderId"));
                break;
        }
    }

    private void refreshAppComplaintBefore(AppealBean appealBean) {
        // success opens the complaint page for the button named by mTag; stateException, noConsult
        // and fail show fixed tips, and any other value is read as minutes, so "15" gives a tip
        // that a complaint is possible after 15 minutes.
        if ("success".equals(appealBean.getResultStr())) {
            startWebPage(mTag, bean.findButton(mTag).getButtonOperateUrl(), "我要申诉");
        } else if ("stateException".equals(appealBean.getResultStr())) {
            DialogHelper.showAppealTip(this, "状态异常，不能申诉");
        } else if ("noConsult".equals(appealBean.getResultStr())) {
            DialogHelper.showAppealTip(this, "还未协商，不能申诉");
        } else if ("fail".equals(appealBean.getResultStr())) {
            DialogHelper.showAppealTip(this, "系统异常，不能申诉");
        } else {
            DialogHelper.showAppealTip(this, appealBean.getResultStr() + "分钟后可发起申诉");
        }
    }
}
