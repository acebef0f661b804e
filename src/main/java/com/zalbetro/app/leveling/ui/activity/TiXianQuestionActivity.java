/*
 * Lists the help center's withdrawal questions and opens HelperDetailActivity with the chosen
 * QuestionBean. asyncRetrive requests the list, and refreshGetHelpCenterList stores the
 * QuestionListBean and refreshes the adapter. Both the adapter's row binding and the click handler
 * read that stored bean. Pull-to-refresh and load-more are turned off, so the list comes only from
 * that single request.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.service.entity.QuestionBean;
import com.zalbetro.app.leveling.service.entity.QuestionListBean;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseViewHolder;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.XListView;

/**
 * @功能: 帮助中心的提现问题
 */
public class TiXianQuestionActivity extends BaseActivity {

    private XListView              mXlvHelperCenterList;
    private BaseQuickAdapter<QuestionBean> mAdapter;
    private QuestionListBean mHelperListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_tixian_question);
    }

    @Override
    protected void findWidgets() {
        mXlvHelperCenterList = findView(R.id.xlv_helper_center_list);
    }

    @Override
    protected void asyncRetrive() {
        HttpServiceProxy.createHttpService().getWithdrawQuestionList(this, "3yx045", UserPrefs.getSession(), "1");
    }

    @Override
    protected void initListener() {
        mXlvHelperCenterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is reduced by one before indexing getQuestionList(). With
                // three questions, a click at position 1 opens index 0 and a click at position 3
                // opens index 2.
                ActivityNavigator.startActivityWithParcelable(TiXianQuestionActivity.this,
                        HelperDetailActivity.class,
                        "questionBean",
                        mHelperListBean.getQuestionList().get(position - 1));
            }
        });
    }

    @Override
    protected void initComponent() {
        initAdapter();
    }

    private void refreshGetHelpCenterList(QuestionListBean bean) {
        // Stored before the adapter refresh, because convert and the click handler both read
        // mHelperListBean.
        mHelperListBean = bean;
        mAdapter.refreshGridOrListViews(mHelperListBean.getQuestionList());
    }

    private void initAdapter() {
        mAdapter = new BaseQuickAdapter<QuestionBean>(this, mXlvHelperCenterList, R.layout.item_helper_center) {
            @Override
            public void convert(int position, BaseViewHolder helper, QuestionBean bean) {
                helper.setText(R.id.tv_helper_center_item, bean.getTitle());
                // The divider is hidden only on the row whose position equals the list size, which
                // treats positions as starting at one, as the click handler does. With three
                // questions, the row at position 3 has no divider.
                if (position == mHelperListBean.getQuestionList().size()) {
                    helper.showOrGoneView(R.id.v_helper_center_cut_line, false);
                } else {
                    helper.showOrGoneView(R.id.v_helper_center_cut_line, true);
                }
            }
        };
        mXlvHelperCenterList.setAdapter(mAdapter);
        // Both pull gestures are off, so no gesture reloads or pages the list after the first
        // fetch.
        mXlvHelperCenterList.setPullLoadEnable(false);
        mXlvHelperCenterList.setPullRefreshEnable(false);
    }

}
