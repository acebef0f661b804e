/*
 * Shows the detail of an order the user published. Each resume requests the order by the orderId
 * intent extra, and refreshGetMyReleaseOrderDetail loads the reply's detail URL into the web view
 * and rebuilds the bottom row of buttons from the reply's button list. Each button name is both
 * the view tag and a key, into picMap for its icon and into the onClick switch. That switch opens
 * a web page with the button's operate URL, asks for confirmation before accepting the order, or
 * runs a pre-complaint check. mTag keeps the clicked name so the complaint reply can find its
 * button URL, and an accepted order posts refreshPublishOrder and closes the screen.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.app.Dialog;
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
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.service.entity.AppealBean;
import com.zalbetro.app.leveling.service.entity.MyTakeOrderDetailBean;
import com.zalbetro.app.leveling.service.entity.OperationBean;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.CustomDialog;
import com.zalbetro.app.leveling.ui.widget.XWebView;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class MyPublishOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Latest detail reply; onClick reads the button URLs and the order price from it. Clicks can
     * only come from buttons built after it is set, so it is not null then.
     */
    private MyTakeOrderDetailBean bean;
    /**
     * Name of the last clicked button, kept so refreshAppComplaintBefore, which acts on the reply
     * to the check request, still knows which button's URL to open.
     */
    private String mTag;
    private XWebView mWebView;
    private LinearLayout mBottomContainer;
    /**
     * Maps a button name to its icon drawable id; it must be filled before any button row is
     * built.
     */
    private Map<String, Integer> picMap = new HashMap<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so returning from an opened web page shows
        // the order's current state and buttons.
        HttpServiceProxy.createHttpService().getMyReleaseOrderDetail(this, "3yx045", UserPrefs.getSession(), getIntent().getStringExtra("orderId"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_my_publish_order_detail);
    }

    @Override
    protected void findWidgets() {
        mWebView = findView(R.id.xwv_my_publish_order_detail);
        mBottomContainer = findView(R.id.ll_my_publish_order_bottom_container);
    }

    @Override
    protected void initComponent() {
        // Every button name the server sends needs a key here: a missing key makes get return
        // null, which cannot unbox to the int drawable id.
        picMap.put("验收完成", R.drawable.icon_my_take_order_detail_submit);
        picMap.put("代练截图", R.drawable.icon_my_take_order_detail_upload);
        picMap.put("协商结算/退单", R.drawable.icon_my_take_order_detail_consult);
        picMap.put("协商/申诉历史", R.drawable.icon_my_take_order_detail_history);
        picMap.put("协商修改代练", R.drawable.icon_my_take_order_detail_update);
        picMap.put("查看协商结果", R.drawable.icon_my_take_order_detail_result);
        picMap.put("查看申诉结果", R.drawable.icon_my_take_order_detail_result);
        picMap.put("我要申诉", R.drawable.icon_my_take_order_detail_complaint);
        picMap.put("协商处理", R.drawable.icon_my_take_order_detail_negotiation);
    }

    protected void refreshGetMyReleaseOrderDetail(MyTakeOrderDetailBean bean) {
        this.bean = bean;
        mWebView.showWebPage(bean.getDetailUrl());
        // Clears the previous reply's buttons; each resume reloads the detail, so without this the
        // row would gain a full extra set each time.
        mBottomContainer.removeAllViews();
        for (MyTakeOrderDetailBean.ButtonsBean button : bean.getButtons()) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_order_bottom_button, mBottomContainer, false);
            tv.setTag(button.getButtonName());//Tag, ButtonName作为唯一标识
            tv.setText(button.getButtonName());//显示按钮名称
            //加载按钮上方的图标
            Drawable drawable = getResources().getDrawable(picMap.get(button.getButtonName()));
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size here; without bounds the icon has no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, drawable, null, null);
            tv.setOnClickListener(this);
            mBottomContainer.addView(tv);
        }
    }

    protected void refreshAcceptOrder(OperationBean bean) {
        // The payload is empty and only the refreshPublishOrder tag matters to subscribers; then
        // the toast shows the server's operation text and the screen closes.
        EventBus.getDefault().post("", "refreshPublishOrder");
        ToastUtils.showToast(bean.getOperation());
        finish();
    }

    private void startWebPage(String tag, String url, String title) {
        ActivityNavigator.startActivityWithExtras(this, WebViewActivity.class,
                ExtrasBuilder.create().put("URL", url).put("title", title).getParams());
    }

    /**
     * Tag(按钮名称): 验收完成, 代练截图, 协商结算/退单, 协商/申诉历史, 协商修改代练, 查看协商结果, 查看申诉结果, 我要申诉, 协商处理
     */
    @Override
    public void onClick(View v) {
        // The tag is the button name set when the row was built; an unmatched name falls through
        // the switch and does nothing.
        mTag = (String) v.getTag();
        switch (mTag) {
            case "验收完成":
                // The dialog text states the order's sum price; acceptOrder is only sent when the
                // dialog is confirmed, so declining sends nothing.
                String message = "验收完成将给打手支付" + bean.getOrderSumPrice() + "元代练费";
                new CustomDialog(this, message, new CustomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirmed) {
                        if (confirmed) {
                            HttpServiceProxy.createHttpService().acceptOrder(MyPublishOrderDetailActivity.this, "3yx045", UserPrefs.getSession(),getIntent().getStringExtra("orderId"));
                        }
                    }
                }).setTitle("确认验收").setNegativeButton("暂不验收").setPositiveButton("确认验收").show();
                break;
            case "代练截图":
                // findButton looks up the button by the clicked name, so the URL belongs to that
                // button; the last argument is the web page title.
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
                // The complaint page is not opened here; this request checks first, and
                // refreshAppComplaintBefore decides from its result.
                HttpServiceProxy.createHttpService().appComplaintBefore(this, "3yx045", getIntent().getStringExtra("orderId"), UserPrefs.getSession(), "wj");
                break;
            case "协商处理":
                startWebPage(mTag, bean.findButton(mTag).getButtonOperateUrl(), "协商处理");
                break;
        }
    }

    private void refreshAppComplaintBefore(AppealBean appealBean) {
        // success opens the complaint page with the URL of the button named by mTag;
        // stateException, noConsult and fail show fixed tips, and any other value is read as
        // minutes, so "30" gives a tip that a complaint is possible after 30 minutes.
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
