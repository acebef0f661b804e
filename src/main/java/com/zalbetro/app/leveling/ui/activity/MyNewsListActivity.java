/*
 * Shows the user's notices as a paged pull-to-refresh list. asyncRetrive requests the page held in
 * pageIndex: onRefresh resets it to 1 and onLoadMore advances it. refreshGetNoticeList hands page
 * 1 to pullRefresh and later pages to pullLoad, then sets the dot on TakeOrderFragment's notice
 * icon. Tapping a row opens NewsDetailActivity with the row id and detail URL and marks that
 * notice read locally. flag then makes onResume redraw the list so the row turns gray.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.DensityUtils;
import com.zalbetro.app.leveling.base.tools.ExtrasBuilder;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.service.entity.NewsListBean;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseViewHolder;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.fragment.TakeOrderFragment;
import com.zalbetro.app.leveling.ui.widget.XListView;

import java.util.List;

/**
 * 消息列表页
 */
public class MyNewsListActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView mXlvMyNewsList;

    private BaseQuickAdapter<NewsListBean.NewBean> baseQuickAdapter;

    /**
     * Last response handed to refreshGetNoticeList.
     */
    private NewsListBean mNewsListBean;

    /**
     * Stays 0 until the first row tap, then stays 1 for the rest of the activity's life, so every
     * later onResume calls notifyDataSetChanged.
     */
    private int flag = 0;// 用于判断是否刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_news_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The redraw is what shows the noticeState set on tap: convert paints state "1" gray, so
        // the opened notice goes from black to gray on return.
        if (flag == 1) {
            baseQuickAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void findWidgets() {
        mXlvMyNewsList = findView(R.id.xlv_my_news_list);
    }

    @Override
    protected void initListener() {
        mXlvMyNewsList.setXListViewListener(this);
        mXlvMyNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one ahead of the adapter index, so list position 1 reads
                // adapter item 0.
                NewsListBean.NewBean bean = baseQuickAdapter.getItem(position - 1);
                List<ExtrasBuilder.KeyValue> list = ExtrasBuilder.create().addParam("rowId", bean.getRowId())
                        .addParam("URL", bean.getNoticeDetailUrl()).getParams();
                ActivityNavigator.startActivityWithExtras(MyNewsListActivity.this, NewsDetailActivity.class, list);
                flag = 1;
                // Only the local bean changes here; it is repainted on the next onResume once flag
                // is 1.
                bean.setNoticeState("1");
            }
        });
    }

    @Override
    protected void showErrorMessage(Integer recode, String remsg) {
        ValidateUtils.checkListNoData(mXlvMyNewsList, recode, remsg);
        ValidateUtils.checkListLoadMoreEnd(mXlvMyNewsList, recode);
    }

    private void initAdapter() {
        baseQuickAdapter = new BaseQuickAdapter<NewsListBean.NewBean>(this, mXlvMyNewsList, R.layout.item_my_news_list) {

            @Override
            public void convert(int position, BaseViewHolder helper, NewsListBean.NewBean item) {// 这其中是适配器中的内容
                helper.setText(R.id.tv_item_my_news_list_title, item.getPushTitle());
                helper.setText(R.id.tv_item_my_news_list_time, item.getNoticePushTime());
                // Type "2" treats pushDescribe as an image URL and hides the text view; any other
                // value, null included, shows it as text.
                if ("2".equals(item.getPushDescribeType())) {
                    helper.showOrGoneView(R.id.tv_item_my_news_list_content_text, false);
                    helper.showOrGoneView(R.id.tv_item_my_news_list_content_img, true);
                    // Image width is a third of the screen less the 24 dimen: a 1080 px screen
                    // with that dimen at 48 px gives (1080 - 48) / 3 = 344 px.
                    helper.setImageByUrl(R.id.tv_item_my_news_list_content_img,
                            item.getPushDescribe(),
                            (DensityUtils.getScreenWidth(getApplicationContext()) - getResources().getDimensionPixelSize(
                                    R.dimen.distance_24_size)) / 3);
                } else {
                    helper.showOrGoneView(R.id.tv_item_my_news_list_content_text, true);
                    helper.showOrGoneView(R.id.tv_item_my_news_list_content_img, false);
                    helper.setText(R.id.tv_item_my_news_list_content_text, item.getPushDescribe());
                }
                // State "1" is painted gray; any other value, null included, is painted black, and
                // both title and content get the same color.
                if ("1".equals(item.getNoticeState())) {
                    helper.setTextColor(R.id.tv_item_my_news_list_title, getResources().getColor(R.color.font_gray));
                    helper.setTextColor(R.id.tv_item_my_news_list_content_text,
                            getResources().getColor(R.color.font_gray));
                } else {
                    helper.setTextColor(R.id.tv_item_my_news_list_title, getResources().getColor(R.color.font_black));
                    helper.setTextColor(R.id.tv_item_my_news_list_content_text,
                            getResources().getColor(R.color.font_black));
                }
            }
        };
        mXlvMyNewsList.setAdapter(baseQuickAdapter);
    }

    /**
     * Page number sent with each request; starts at 1 and is changed only by onRefresh and
     * onLoadMore.
     */
    private Integer pageIndex = 1;

    @Override
    protected void initComponent() {
        mXlvMyNewsList.setPullLoadEnable(true);
        mXlvMyNewsList.setPullRefreshEnable(true);
        initAdapter();
    }

    @Override
    protected void asyncRetrive() {// 请求消息列表
        HttpServiceProxy.createHttpService().getNoticeList(this, "YOUR_APP_ID", UserPrefs.getSession(),
                pageIndex);
    }

    private void refreshGetNoticeList(NewsListBean bean) {
        mNewsListBean = bean;
        // Page 1 goes through pullRefresh and scrolls back to the top; any later page goes through
        // pullLoad.
        if (pageIndex == 1) {
            baseQuickAdapter.pullRefresh(bean.getNotices());
            mXlvMyNewsList.smoothScrollToPosition(0);
        } else {
            baseQuickAdapter.pullLoad(bean.getNotices());
        }
        // Writes to a static view held by TakeOrderFragment, so that field must be set before a
        // response reaches this method.
        if (bean.isUnreadNotice()) {
            TakeOrderFragment.mImgNoticeList.setImageResource(R.drawable.hall_btn_message_dot);
        } else {
            TakeOrderFragment.mImgNoticeList.setImageResource(R.drawable.hall_btn_message);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 sends the next response down the pullRefresh branch.
        pageIndex = 1;
        asyncRetrive();
    }

    @Override
    public void onLoadMore() {
        // Two load-mores after a refresh take pageIndex 1 -> 2 -> 3, and each response goes
        // through pullLoad.
        pageIndex = pageIndex + 1;
        asyncRetrive();
    }

}
