/*
 * Lets the user narrow order taking to a game, then an area, then a server, and hands the chosen
 * ids back to the calling activity as its result. One XListView shows whichever of three adapters
 * matches the current level. Item clicks tell the levels apart by which adapter the list wraps,
 * then request the next level through the HTTP proxy. The game, area and server labels act as tabs
 * that clear the choices below them and reload that level. Server lists are paged and can be
 * filtered by a keyword sent Base64-encoded; pageIndex and keyword are shared by search, area
 * selection and load-more.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ProxyUtils;
import com.zalbetro.app.leveling.base.tools.RuleUtils;
import com.zalbetro.app.leveling.base.tools.SecurityUtils;
import com.zalbetro.app.leveling.base.tools.TimeUtils;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.service.entity.GameAreaListBean;
import com.zalbetro.app.leveling.service.entity.GameListBean;
import com.zalbetro.app.leveling.service.entity.GameServerListBean;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseViewHolder;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.XListView;

/**
 * 接单筛选
 */
@SuppressWarnings("deprecation")
public class TakeOrderFilterActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    /**
     * The ids start empty, and the tab resets clear them again; setResultData sends them as they
     * stand, so a level left unchosen is returned as an empty string.
     */
    private String gameId = "";//游戏ID
    private String areaId = "";//游戏区ID
    private String serverId = "";//游戏服ID
    private String keyword = "";//搜索游戏服关键字
    /**
     * Server page to request; at 1 the response replaces the list, above 1 it is appended (see
     * refreshGetServersListByAreaId).
     */
    private Integer pageIndex = 1;//页码

    private TextView mGameTxt;
    private TextView mAreaTxt;
    private TextView mServerTxt;
    private LinearLayout mRightContentLayout;
    private LinearLayout mSearchLayout;
    private XListView mRightXlv;
    private EditText mSearchServerEt;


    /**
     * Built once in initAdapter and swapped onto mRightXlv; the item click handler compares the
     * wrapped adapter with these references to know which level is showing.
     */
    private BaseQuickAdapter<GameListBean.GameBean> gameQuickAdapter;
    private BaseQuickAdapter<GameAreaListBean.AreaBean> areaQuickAdapter;
    private BaseQuickAdapter<GameServerListBean.ServerBean> serverQuickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_take_order_filter);
    }

    @Override
    protected void findWidgets() {
        mGameTxt = findView(R.id.tv_take_order_filter_game);
        mAreaTxt = findView(R.id.tv_take_order_filter_area);
        mServerTxt = findView(R.id.tv_take_order_filter_server);
        mRightContentLayout = findView(R.id.ll_take_order_filter_right_layout);
        mSearchLayout = findView(R.id.ll_take_order_filter_search_layout);
        mRightXlv = findView(R.id.xlv_take_order_filter_list);
        mSearchServerEt = findView(R.id.et_taker_order_filter_server_search);
    }

    @Override
    protected void initComponent() {
        // Pull-load stays off until a server page arrives, since the game and area lists are not
        // paged here.
        mRightXlv.setPullLoadEnable(false);
        mRightXlv.setPullRefreshEnable(false);
        initAdapter();
    }

    @Override
    protected void initListener() {
        mGameTxt.setOnClickListener(this);
        mAreaTxt.setOnClickListener(this);
        mServerTxt.setOnClickListener(this);
        mRightXlv.setXListViewListener(this);

        mRightXlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position - 1 skips the list header
                if (((HeaderViewListAdapter) mRightXlv.getAdapter()).getWrappedAdapter() == gameQuickAdapter) {
                    GameListBean.GameBean gameBean = gameQuickAdapter.getItem(position - 1);
                    String gameName = gameBean.getGameName();
                    mGameTxt.setText(gameName);
                    mGameTxt.setBackgroundColor(getResources().getColor(R.color.bg_content));
                    mGameTxt.setBackgroundResource(R.drawable.icon_take_order_filter_choose_del);
                    mAreaTxt.setBackgroundColor(getResources().getColor(R.color.white));
                    gameId = gameBean.getGameId();
                    // Id "0" ends the filter at the game level without asking for an area or
                    // server; any other id loads that game's areas.
                    if ("0".equals(gameId)) {
                        setResultData();
                        finish();
                    } else {
                        ProxyUtils.getHttpProxy().getAreasListByGameId(TakeOrderFilterActivity.this, "3yx045", gameId, TimeUtils.getCurrentTime());
                    }
                } else if (((HeaderViewListAdapter) mRightXlv.getAdapter()).getWrappedAdapter() == areaQuickAdapter) {
                    GameAreaListBean.AreaBean areaBean = areaQuickAdapter.getItem(position - 1);
                    String areaName = areaBean.getAreaName();
                    mAreaTxt.setText(areaName);
                    mAreaTxt.setBackgroundColor(getResources().getColor(R.color.bg_content));
                    mAreaTxt.setBackgroundResource(R.drawable.icon_take_order_filter_choose_del);
                    mServerTxt.setBackgroundColor(getResources().getColor(R.color.white));
                    // The server search box appears only once an area is picked; the game and area
                    // tabs hide it again.
                    mSearchLayout.setVisibility(View.VISIBLE);
                    areaId = areaBean.getAreaId();
                    if ("0".equals(areaId)) {
                        setResultData();
                        finish();
                    } else {
                        // Sends the current keyword and pageIndex, so with pageIndex at 1 the
                        // response replaces the list and sets the server adapter.
                        ProxyUtils.getHttpProxy().getServersListByAreaId(TakeOrderFilterActivity.this, "3yx045", gameId, areaId, SecurityUtils.encodeBase64String(keyword), TimeUtils.getCurrentTime(), pageIndex);
                    }
                } else if (((HeaderViewListAdapter) mRightXlv.getAdapter()).getWrappedAdapter() == serverQuickAdapter) {
                    GameServerListBean.ServerBean serverBean = serverQuickAdapter.getItem(position - 1);
                    // Picking a server completes all three levels, so the result is set and the
                    // screen closes at once.
                    serverId = serverBean.getServerId();
                    setResultData();
                    finish();
                }

            }
        });

        mSearchServerEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A new search restarts at page 1 so its response replaces the list instead of
                    // being appended to the previous results.
                    pageIndex = 1;
                    keyword = mSearchServerEt.getText().toString();
                    // An empty keyword reloads the area's servers unfiltered.
                    ProxyUtils.getHttpProxy().getServersListByAreaId(TakeOrderFilterActivity.this, "3yx045", gameId, areaId, SecurityUtils.encodeBase64String(keyword), TimeUtils.getCurrentTime(), pageIndex);
                }
                // Returning true consumes every editor action, not only the search action.
                return true;
            }
        });
    }

    @Override
    protected void asyncRetrive() {
        // First load shows the game list, the top level of the filter.
        ProxyUtils.getHttpProxy().getGamesList(this, "3yx045");
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        // All three adapters share one row layout and show only the item's name in it.
        gameQuickAdapter = new BaseQuickAdapter<GameListBean.GameBean>(this, mRightXlv, R.layout.item_take_order_filter) {
            @Override
            public void convert(int position, BaseViewHolder helper,
                                GameListBean.GameBean item) {
                helper.setText(R.id.tv_take_order_filter_content, item.getGameName());
            }
        };
        areaQuickAdapter = new BaseQuickAdapter<GameAreaListBean.AreaBean>(this, mRightXlv, R.layout.item_take_order_filter) {
            @Override
            public void convert(int position, BaseViewHolder helper,
                                GameAreaListBean.AreaBean item) {
                helper.setText(R.id.tv_take_order_filter_content, item.getAreaName());
            }
        };
        serverQuickAdapter = new BaseQuickAdapter<GameServerListBean.ServerBean>(this, mRightXlv, R.layout.item_take_order_filter) {
            @Override
            public void convert(int position, BaseViewHolder helper,
                                GameServerListBean.ServerBean item) {
                helper.setText(R.id.tv_take_order_filter_content, item.getServerName());
            }
        };
    }

    /**
     * 获取游戏列表
     */
    protected void refreshGetGameList(GameListBean bean) {
        mRightXlv.setPullLoadEnable(false);
        gameQuickAdapter.pullRefresh(bean.getGames());
        // Setting this adapter on the list is what makes later item clicks take the game branch.
        mRightXlv.setAdapter(gameQuickAdapter);
    }

    /**
     * 获取游戏区列表
     */
    protected void refreshGetAreasListByGameId(GameAreaListBean bean) {
        mRightXlv.setPullLoadEnable(false);
        areaQuickAdapter.pullRefresh(bean.getAreas());
        // From here on item clicks take the area branch.
        mRightXlv.setAdapter(areaQuickAdapter);
    }

    /**
     * 获取服务器列表
     */
    protected void refreshGetServersListByAreaId(GameServerListBean bean) {
        // Pull-load turns on only for servers so onLoadMore can fetch more pages. Example: a
        // search sets page 1, which replaces the list and sets the adapter; two load-mores then
        // request pages 2 and 3, which go through pullLoad and keep the current adapter.
        mRightXlv.setPullLoadEnable(true);
        if (pageIndex == 1) {
            serverQuickAdapter.pullRefresh(bean.getServers());
            mRightXlv.setAdapter(serverQuickAdapter);
        } else {
            serverQuickAdapter.pullLoad(bean.getServers());
        }
    }


    /**
     * 设置返回数据
     */
    private void setResultData() {
        // The caller reads the ids under the keys gameId, areaId and serverId, with RESULT_OK as
        // the result code.
        Intent intent = new Intent();
        intent.putExtra("gameId", gameId);
        intent.putExtra("areaId", areaId);
        intent.putExtra("serverId", serverId);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * 重置参数
     */
    private void restoreData() {
        // Used by the game tab: clears every choice along with the search keyword and page.
        gameId = "";
        areaId = "";
        serverId = "";
        keyword = "";
        pageIndex = 1;
    }

    /**
     * 重置参数二
     */
    private void restorePartData() {
        // Used by the area tab: keeps gameId so the areas of the same game can be loaded again.
        areaId = "";
        serverId = "";
        keyword = "";
        pageIndex = 1;
    }

    @Override
    public void onClick(View v) {
        // If RuleUtils.checkEmpty throws, the rest of that case is skipped and the catch shows the
        // exception message as a toast.
        try {
            switch (v.getId()) {
                case R.id.tv_take_order_filter_game:
                    restoreData();
                    mGameTxt.setBackgroundColor(getResources().getColor(R.color.white));
                    mGameTxt.setText("游戏");
                    mAreaTxt.setBackgroundColor(getResources().getColor(R.color.bg_content));
                    mAreaTxt.setText("游戏区");
                    mServerTxt.setBackgroundColor(getResources().getColor(R.color.bg_content));
                    mServerTxt.setText("游戏服");
                    mSearchLayout.setVisibility(View.GONE);
                    ProxyUtils.getHttpProxy().getGamesList(this, "3yx045");
                    break;
                case R.id.tv_take_order_filter_area:
                    // The reset runs before the check, so area, server, keyword and page are
                    // cleared even when no game has been chosen.
                    restorePartData();
                    RuleUtils.checkEmpty(gameId, "请先选择游戏");
                    mAreaTxt.setBackgroundColor(getResources().getColor(R.color.white));
                    mServerTxt.setBackgroundColor(getResources().getColor(R.color.bg_content));
                    mAreaTxt.setText("游戏区");
                    mSearchLayout.setVisibility(View.GONE);
                    ProxyUtils.getHttpProxy().getAreasListByGameId(this, "3yx045", gameId, TimeUtils.getCurrentTime());
                    break;
                case R.id.tv_take_order_filter_server:
                    // The server tab only checks that an area is chosen and requests nothing.
                    RuleUtils.checkEmpty(areaId, "请先选择游戏区");
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            ToastUtils.custom(e.getMessage());
        }
    }

    /**
     * Pull-to-refresh is turned off in initComponent, so nothing is done here.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Advances the page before requesting it with the same game, area and keyword; since
        // pageIndex is then above 1, the response is appended.
        ++pageIndex;
        ProxyUtils.getHttpProxy().getServersListByAreaId(this, "3yx045", gameId, areaId, SecurityUtils.encodeBase64String(keyword), TimeUtils.getCurrentTime(), pageIndex);
    }
}
