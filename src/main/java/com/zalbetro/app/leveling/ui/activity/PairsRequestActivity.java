/*
 * Shows one recommended order passed in the "item" intent extra and, when the apply button is
 * tapped, sends a pairing request that links the user's own requested order to that recommended
 * order. BaseActivity's onCreateView sets the order: widgets are looked up first, then
 * initComponent fills them from the extra, and only then is the click listener attached.
 * refreshApplyDouble shows the returned operation message as a toast and closes the page.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.service.entity.OperationBean;
import com.zalbetro.app.leveling.service.entity.PairsBean;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.FancyButton;
import com.zalbetro.app.leveling.ui.widget.SmartImageView;

/**
 * 功能描述：申请双排, 显示推荐的订单, 由自己的订单向它发出双排申请
 */
public class PairsRequestActivity extends BaseActivity implements View.OnClickListener {

    private SmartImageView mLogoImg;
    private TextView mTitleTxt;
    private TextView mGameInfoTxt;
    private TextView mBeaterTxt;
    private TextView mTimeTxt;
    private RatingBar mStarRb;
    private FancyButton mApplyBtn;
    /**
     * Deserialized in initComponent and read again in onClick for both order IDs; the listener is
     * attached after initComponent, so it is set before any tap.
     */
    private PairsBean.RecommendedOrdersBean item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_pairs_request);
    }

    @Override
    protected void findWidgets() {
        mLogoImg = findView(R.id.siv_pairs_request_logo);
        mTitleTxt = findView(R.id.tv_pairs_request_title);
        mGameInfoTxt = findView(R.id.tv_pairs_request_game_info);
        mBeaterTxt = findView(R.id.tv_pairs_request_beater);
        mTimeTxt = findView(R.id.tv_pairs_request_time);
        mStarRb = findView(R.id.rb_pairs_request_star);
        mApplyBtn = findView(R.id.fancybtn_pairs_request_apply);
    }

    @Override
    protected void initComponent() {
        // The caller must pass the "item" extra, because each of the following lines reads from
        // it.
        item = (PairsBean.RecommendedOrdersBean) getIntent().getSerializableExtra("item");
        mLogoImg.setImageUrl(item.getLogoUrl(), R.drawable.item_loading, R.drawable.item_loading);
        mTitleTxt.setText(item.getRecommendedOrderTitle());
        mGameInfoTxt.setText(item.getRecommendedorderGameInfo());
        mBeaterTxt.setText("打手：" + item.getBeaterAccount());
        mTimeTxt.setText("开始时间：" + item.getDlStartTime());
        // The mean score arrives as a string and is parsed here, so "4.5" gives a rating of 4.5,
        // and a non-numeric value throws NumberFormatException.
        mStarRb.setRating(Float.valueOf(item.getBeaterDoubleMeanScore()));
    }

    @Override
    protected void initListener() {
        mApplyBtn.setOnClickListener(this);
    }

    protected void refreshApplyDouble(OperationBean bean) {
        ToastUtils.showToast(bean.getOperation());
        finish();
    }

    @Override
    public void onClick(View v) {
        // The requested order ID goes first and the recommended order ID second, and the session
        // token identifies the user.
        HttpServiceProxy.createHttpService().applyDouble(this, "3yx045", UserPrefs.getSession(),
                item.getRequestedOrderId(), item.getRecommendedOrderId());
    }
}
