/*
 * Shows a notice page in the shared web view layout and marks that notice as read on the server.
 * The page URL and the notice id come from the intent extras "URL" and "rowId". The read-state
 * response sets the message icon, held statically by TakeOrderFragment, to the dotted or plain
 * image depending on whether unread notices remain.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.service.entity.NoticeDetailBean;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.fragment.TakeOrderFragment;
import com.zalbetro.app.leveling.ui.widget.XWebView;

public class NewsDetailActivity extends BaseActivity {
    private XWebView mXWebView;
    private TextView mTitleTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_webview);
    }

    @Override
    protected void findWidgets() {
        mXWebView = findView(R.id.wv_common_webview);
        mTitleTxt = findView(R.id.tv_webview_title);
    }

    @Override
    protected void initComponent() {
        mTitleTxt.setText("消息详情");
    }

    @Override
    protected void asyncRetrive() {
        HttpServiceProxy.createHttpService().updateNoticeState(this,
                "3yx045", getIntent().getStringExtra("rowId"),
                UserPrefs.getSession());
    }

    private void refreshUpdateNoticeState(NoticeDetailBean bean) {
        // The dot image shows while bean still reports unread notices.
        // TakeOrderFragment.mImgNoticeList is reached directly as a static view, so it must
        // already exist when this runs.
        if (bean.isUnreadNotice()) {
            TakeOrderFragment.mImgNoticeList
                    .setImageResource(R.drawable.hall_btn_message_dot);
        } else {
            TakeOrderFragment.mImgNoticeList
                    .setImageResource(R.drawable.hall_btn_message);
        }
    }

    @Override
    protected void excuteOther() {
        mXWebView.showWebPage(getIntent().getStringExtra("URL"));
    }
}
