/*
 * Shows a paged, filterable list of take-orders inside a drop-down menu panel and asks the server
 * for it again whenever a filter, sort order, keyword or page visibility changes. The filter state
 * is kept in string fields: game, area, server, keyword, sort, price range, scores and appType.
 * Every request reads all of these fields. Each path that starts a new query sets pageIndex back
 * to 1 before it calls getAllTakeOrderListOrCondition, while onLoadMore raises it instead.
 * refreshGetAllTakeOrderListOrCondition takes a page of orders and reads the current pageIndex to
 * decide between replacing the list and appending to it. The sort list is handled here through
 * saveFromComprehensive, and the two filter views have the public saveFromGameFilter and
 * saveFromHighFilter methods.
 */
package com.zalbetro.app.leveling.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.EncryptUtils;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.service.entity.TakeOrderListBean;
import com.zalbetro.app.leveling.ui.activity.TakeOrderDetailActivity;
import com.zalbetro.app.leveling.ui.activity.TakeOrderSearchActivity;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseViewHolder;
import com.zalbetro.app.leveling.ui.base.BaseFragment;
import com.zalbetro.app.leveling.ui.widget.DropDownMenu;
import com.zalbetro.app.leveling.ui.widget.TakeOrderGameFilterView;
import com.zalbetro.app.leveling.ui.widget.TakeOrderHighFilterView;
import com.zalbetro.app.leveling.ui.widget.XListView;
import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements IXListViewListener so the pull list can call onRefresh and onLoadMore here;
 * initListener registers this fragment with the list.
 */
public class TakeOrderBestFragment extends BaseFragment implements XListView.IXListViewListener {

    private LinearLayout mSearchLayout;
    private DropDownMenu mDropDownMenu;
    private ListView mComprehensiveList;
    private BaseQuickAdapter mComprehensiveAdapter;
    private XListView mXlvTakeOrderList;
    private FloatingActionButton mFloatActionButton;
    private TakeOrderGameFilterView mTakeOrderGameFilterView;
    private TakeOrderHighFilterView mTakeOrderHighFilterView;
    private View mContainer;
    /**
     * The drop-down panels, filled in initComponent in the same order as headers: game filter,
     * then sort list, then high filter.
     */
    private List<View> popupViews = new ArrayList<>();
    private TextView mSearchKeywordTxt;
    private ImageView mSearchKeywordDelImg;
    private String[] headers = {"游戏区服", "综合排序", "高级筛选"};
    /**
     * Sort labels for the sort drop-down. saveFromComprehensive maps each label to a sortCondition
     * from 1 to 5 by matching its text, so a changed label here needs the same change in that
     * switch.
     */
    private String[] comprehensive = {"综合排序", "价格由低到高", "价格由高到低", "保证金由低到高", "总时间由少到多"};
    /**
     * Index into comprehensive of the highlighted sort row. It starts at 0, the first label, which
     * matches the default sortCondition of 1.
     */
    private int checkPos;
    /**
     * Adapter for the order list. Its beans carry a selected flag that convert uses to grey out
     * orders the user has already opened.
     */
    private BaseQuickAdapter<TakeOrderListBean.TakeOrderBean> baseQuickAdapter;

    /**
     * These start empty and saveFromGameFilter overwrites all three together.
     */
    private String gameId = "";
    private String areaId = "";
    private String serverId = "";
    /**
     * Search text, which is Base64-encoded before it is sent. onActivityResult sets it and
     * resetKeyWord clears it.
     */
    private String keyword = "";
    /**
     * initComponent replaces this from the app name resource.
     */
    private String appType = "1";

    /**
     * current page index for paging request
     */
    private Integer pageIndex = 1;

    /**
     * No code assigns this again, so every request from this fragment sends it unchanged.
     */
    private String orderGrade = "2";

    /**
     * default sorted by comprehensive sorting
     */
    private String sortCondition = "1";


    /**
     * min and max price
     */
    private String minPrice = "";
    private String maxPrice = "";

    /**
     * The high filter sets this together with dlDoubleScore. Each request sends dlDoubleScore
     * twice, once Base64-encoded and once raw.
     */
    private String dlDoubleTargetScore = "0";

    private String dlDoubleScore = "0";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // reload the list from the first page whenever this page becomes visible
        if (isVisibleToUser) {
            pageIndex = 1;
            // The request reads every current filter field, so returning to this page keeps the
            // chosen filters but starts again at page one.
            HttpServiceProxy.createHttpService().getAllTakeOrderListOrCondition(
                    this,
                    "3yx045", gameId, areaId, serverId,
                    EncryptUtils.base64Encode(keyword), orderGrade,
                    sortCondition, minPrice, maxPrice,
                    EncryptUtils.base64Encode(dlDoubleScore),
                    pageIndex, UserPrefs.getSession(), appType, dlDoubleScore, dlDoubleTargetScore);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back from another tab: the same views, with the menu's labels and filters.
        if (mView != null) {
            return mView;
        }
        // This is reached only while mView is still null.
        View view = inflater.inflate(R.layout.fragment_take_order_best, container, false);
        return createView(view);
    }

    @Override
    protected void findWidgets() {
        mDropDownMenu = findView(R.id.ddm_best_take_order);
        mSearchLayout = findView(R.id.ll_best_take_order_search_layout);
        mSearchKeywordDelImg = findView(R.id.iv_take_order_best_del);
        mSearchKeywordTxt = findView(R.id.tv_take_order_best_search_keyword);

        // The list and the scroll button sit in a separate panel inflated against mDropDownMenu,
        // which setDropDownMenu later receives as its content. That is why they are looked up in
        // mContainer and not through findView.
        mContainer = LayoutInflater.from(getActivity()).inflate(R.layout.panel_take_order_best, mDropDownMenu, false);
        mXlvTakeOrderList = mContainer.findViewById(R.id.xlv_best_take_order_list);
        mFloatActionButton = mContainer.findViewById(R.id.fab_best_take_order);
    }

    @Override
    protected void initComponent() {
        // Maps the app_name string to the appType code sent with each request. Any name not listed
        // falls back to 1, the same as the field's default.
        String appName = getResources().getString(R.string.app_name);
        switch (appName) {
            case "代练宝":
                appType = "1";
                break;
            case "打手管家":
                appType = "2";
                break;
            case "王者代练":
                appType = "3";
                break;
            case "爱代练":
                appType = "4";
                break;
            default:
                appType = "1";
        }

        mXlvTakeOrderList.setPullLoadEnable(true);
        mXlvTakeOrderList.setPullRefreshEnable(true);

        // The button is attached to the list's scrolling, and its visibility is set again after
        // each first-page result.
        mFloatActionButton.attachToListView(mXlvTakeOrderList);

        // Draws the sort rows. The row at checkPos gets green text on the content background and
        // every other row gets black text on white, so calling notifyDataSetChanged after checkPos
        // changes moves the highlight.
        mComprehensiveAdapter = new BaseQuickAdapter<String>(getActivity(), R.layout.item_default_drop_down) {
            @Override
            public void convert(int position, BaseViewHolder holder, String label) {
                holder.setText(R.id.tv_drop_down_menu_txt, label);
                if (position == checkPos) {
                    holder.setTextColor(R.id.tv_drop_down_menu_txt, getResources().getColor(R.color.font_green));
                    holder.setBackgroundColor(R.id.ll_drop_down_menu_layout, getResources().getColor(R.color.bg_content));
                } else {
                    holder.setTextColor(R.id.tv_drop_down_menu_txt, getResources().getColor(R.color.font_black));
                    holder.setBackgroundColor(R.id.ll_drop_down_menu_layout, getResources().getColor(R.color.white));
                }
            }
        };

        mTakeOrderGameFilterView = new TakeOrderGameFilterView(getActivity(), this);
        mTakeOrderHighFilterView = new TakeOrderHighFilterView(getActivity(), this);
        mComprehensiveList = new ListView(getActivity());
        mComprehensiveList.setDividerHeight(0);
        mComprehensiveList.setAdapter(mComprehensiveAdapter);

        // Passes the adapter a growable copy of the labels rather than the fixed-size view that
        // Arrays.asList returns.
        mComprehensiveAdapter.refreshGridOrListViews(new ArrayList<>(Arrays.asList(comprehensive)));

        popupViews.add(mTakeOrderGameFilterView);
        popupViews.add(mComprehensiveList);
        popupViews.add(mTakeOrderHighFilterView);

        // The three headers and the three popupViews line up by index, and mContainer is the list
        // panel shown under them.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, mContainer);

        // initAdapter runs last, after the list has been configured above.
        this.initAdapter();
    }

    @Override
    protected void showErrorMessage(Integer errorCode, String msg) {
        ValidateUtils.checkListNoData(mXlvTakeOrderList, errorCode, msg);
        ValidateUtils.checkListLoadMoreEnd(mXlvTakeOrderList, errorCode);
    }

    @Override
    protected void initListener() {
        mXlvTakeOrderList.setXListViewListener(this);
        // Clears the keyword and goes back to page one, then queries again with the remaining
        // filters.
        mSearchKeywordDelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetKeyWord();
                HttpServiceProxy.createHttpService().getAllTakeOrderListOrCondition(
                        TakeOrderBestFragment.this,
                        "3yx045", gameId, areaId, serverId,
                        EncryptUtils.base64Encode(keyword),
                        orderGrade, sortCondition,
                        minPrice, maxPrice,
                        EncryptUtils.base64Encode(dlDoubleScore),
                        pageIndex,
                        UserPrefs.getSession(),
                        appType,
                        dlDoubleScore, dlDoubleTargetScore);
            }
        });
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses request code 1. The result arrives in onActivityResult, which does not
                // check the request code and acts on any RESULT_OK.
                ActivityNavigator.startFragmentForResult(TakeOrderBestFragment.this, TakeOrderSearchActivity.class, 1);
            }
        });
        mFloatActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mXlvTakeOrderList.setSelection(0);
            }
        });
        mComprehensiveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                saveFromComprehensive(position);
            }
        });
        mXlvTakeOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Greys the tapped row at once, the same look convert gives a selected bean, so
                // the row looks visited before the adapter draws it again.
                TextView title = view.findViewById(R.id.tv_item_common_title);
                TextView server = view.findViewById(R.id.tv_item_common_server);
                TextView publish = view.findViewById(R.id.tv_item_common_publish);
                TextView price = view.findViewById(R.id.tv_item_common_price);
                TextView totalPrice = view.findViewById(R.id.tv_item_common_total_price);
                LinearLayout bgLayout = view.findViewById(R.id.ll_item_common_bg);

                title.setTextColor(getResources().getColor(R.color.font_gray));
                server.setTextColor(getResources().getColor(R.color.font_gray));
                publish.setTextColor(getResources().getColor(R.color.font_gray));
                price.setTextColor(getResources().getColor(R.color.font_gray));
                totalPrice.setTextColor(getResources().getColor(R.color.font_gray));
                bgLayout.setBackgroundColor(getResources().getColor(R.color.bg_panel));

                // position includes the list header, hence the offset
                TakeOrderListBean.TakeOrderBean item = baseQuickAdapter.getItem(position - 1);

                // Marks the bean so later redraws through convert keep the row grey.
                item.setSelected(true);

                // Opens the detail screen and passes the order id under the extra key takeOrderId.
                ActivityNavigator.startActivityWithStringExtra(getActivity(), TakeOrderDetailActivity.class, "takeOrderId",
                        item.getTakeOrderId());
            }
        });
    }

    /**
     * Clears the shown keyword and the field, hides the delete icon and sets pageIndex to 1. It
     * sends no request, so a caller that wants new results must query afterwards.
     */
    private void resetKeyWord() {
        mSearchKeywordTxt.setText("");
        mSearchKeywordDelImg.setVisibility(View.GONE);
        keyword = "";
        pageIndex = 1;
    }

    private void initAdapter() {
        // Each row shows the title, game info, publisher, bond and training time, and the total
        // price. Selected beans are drawn all grey on the panel background; the others get a black
        // title and a red total on white.
        baseQuickAdapter = new BaseQuickAdapter<TakeOrderListBean.TakeOrderBean>(getActivity(), mXlvTakeOrderList, R.layout.item_common_take_order) {

            @Override
            public void convert(int position, BaseViewHolder holder, TakeOrderListBean.TakeOrderBean bean) {
                holder.setText(R.id.tv_item_common_title, bean.getTakeOrderTitle());
                holder.setText(R.id.tv_item_common_server, bean.getGameInfo());
                holder.setText(R.id.tv_item_common_publish, bean.getPubliserInfo());
                holder.setText(R.id.tv_item_common_price, bean.getBondAndTrainTime());
                holder.setText(R.id.tv_item_common_total_price, bean.getTotalPrice());
                // set the status of list item.
                if (bean.isSelected()) {
                    holder.setTextColor(R.id.tv_item_common_title, getResources().getColor(R.color.font_gray));
                    holder.setTextColor(R.id.tv_item_common_server, getResources().getColor(R.color.font_gray));
                    holder.setTextColor(R.id.tv_item_common_publish, getResources().getColor(R.color.font_gray));
                    holder.setTextColor(R.id.tv_item_common_price, getResources().getColor(R.color.font_gray));
                    holder.setTextColor(R.id.tv_item_common_total_price, getResources().getColor(R.color.font_gray));
                    holder.setBackgroundColor(R.id.ll_item_common_bg, getResources().getColor(R.color.bg_panel));
                } else {
                    holder.setTextColor(R.id.tv_item_common_title, getResources().getColor(R.color.font_black));
                    holder.setTextColor(R.id.tv_item_common_server, getResources().getColor(R.color.font_gray));
                    holder.setTextColor(R.id.tv_item_common_publish, getResources().getColor(R.color.font_gray));
                    holder.setTextColor(R.id.tv_item_common_price, getResources().getColor(R.color.font_gray));
                    holder.setTextColor(R.id.tv_item_common_total_price, getResources().getColor(R.color.font_red));
                    holder.setBackgroundColor(R.id.ll_item_common_bg, getResources().getColor(R.color.white));
                }
            }
        };

        mXlvTakeOrderList.setAdapter(baseQuickAdapter);

    }

    /**
     * The sort handler and both filter handlers share this: it starts again at page one and
     * queries with every current field.
     */
    private void asyncContion() {
        pageIndex = 1;
        HttpServiceProxy.createHttpService().getAllTakeOrderListOrCondition(
                this,
                "3yx045", gameId, areaId, serverId,
                EncryptUtils.base64Encode(keyword), orderGrade,
                sortCondition, minPrice, maxPrice,
                EncryptUtils.base64Encode(dlDoubleScore),
                pageIndex, UserPrefs.getSession(), appType, dlDoubleScore, dlDoubleTargetScore);
    }

    /**
     * Custom treatment from comprehensive sorting list
     *
     * @param pos selected comprehensive pos value
     */
    private void saveFromComprehensive(int pos) {
        // The label at pos chooses the sort code. For example, pos 2 is the third label, which
        // sets sortCondition to 3.
        String comprehensive = TakeOrderBestFragment.this.comprehensive[pos];
        switch (comprehensive) {
            case "综合排序":
                sortCondition = "1";
                break;
            case "价格由低到高":
                sortCondition = "2";
                break;
            case "价格由高到低":
                sortCondition = "3";
                break;
            case "保证金由低到高":
                sortCondition = "4";
                break;
            case "总时间由少到多":
                sortCondition = "5";
                break;
        }
        // checkPos moves the highlight and the tab shows the chosen label before the menu closes
        // and the list reloads.
        checkPos = pos;
        mDropDownMenu.setTabText(comprehensive);
        mDropDownMenu.closeMenu();
        mComprehensiveAdapter.notifyDataSetChanged();
        asyncContion();
    }

    /**
     * Treatment from High Filter
     *
     * @param minFee              minimum fee from current filter
     * @param maxFee              maximum fee from current filter
     * @param level               score from current filter
     * @param tabText             tab text to show
     * @param dlDoubleTargetScore target score from current filter
     */
    public void saveFromHighFilter(String minFee, String maxFee, String level, String tabText, String dlDoubleTargetScore) {

        // The price bounds and both score values are stored exactly as given, with no check of
        // range or order.
        this.minPrice = minFee;
        this.maxPrice = maxFee;

        this.dlDoubleScore = level;
        this.dlDoubleTargetScore = dlDoubleTargetScore;

        // set tab text
        mDropDownMenu.setTabText(tabText);
        // closing drop drown menu
        mDropDownMenu.closeMenu();
        // perform search
        asyncContion();
    }

    /**
     * Treatment from Game Filter
     */
    public void saveFromGameFilter(String gameId, String areaId, String serverId, String tabText) {
        // saving game area for search
        this.gameId = gameId;
        this.areaId = areaId;
        this.serverId = serverId;
        // set tab text
        mDropDownMenu.setTabText(tabText);
        // closing drop drown menu
        mDropDownMenu.closeMenu();
        // perform search
        asyncContion();
    }

    /**
     * Takes one page of orders. When pageIndex is 1 it replaces the list through pullRefresh; for
     * any other page it appends through pullLoad.
     */
    protected void refreshGetAllTakeOrderListOrCondition(TakeOrderListBean takeOrderListBean) {

        if (pageIndex == 1) {

            // The scroll-to-top button shows only when the first page has at least 5 orders: 4
            // orders hide it and 5 show it. Later pages leave it as it is.
            if (takeOrderListBean.getTakeOrders().size() >= 5) {
                mFloatActionButton.setVisibility(View.VISIBLE);
            } else {
                mFloatActionButton.setVisibility(View.GONE);
            }

            baseQuickAdapter.pullRefresh(takeOrderListBean.getTakeOrders());
        } else {
            baseQuickAdapter.pullLoad(takeOrderListBean.getTakeOrders());
        }

        // update indicator icon state
        if (takeOrderListBean.isUnreadNotice()) {
            // Writes to the static icon in TakeOrderFragment, so that fragment's findWidgets must
            // have run before a result reaches this method.
            TakeOrderFragment.mImgNoticeList.setImageResource(R.drawable.hall_btn_message_dot);
        } else {
            TakeOrderFragment.mImgNoticeList.setImageResource(R.drawable.hall_btn_message);
        }
    }

    /**
     * Pulling down starts again at page one with the current filters.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;
        HttpServiceProxy.createHttpService().getAllTakeOrderListOrCondition(
                this,
                "3yx045", gameId, areaId, serverId,
                EncryptUtils.base64Encode(keyword),
                orderGrade, sortCondition,
                minPrice, maxPrice,
                EncryptUtils.base64Encode(dlDoubleScore),
                pageIndex,
                UserPrefs.getSession(),
                appType,
                dlDoubleScore, dlDoubleTargetScore);
    }

    @Override
    public void onLoadMore() {

        // Asks for the next page with the same filters. Because pageIndex is now above 1, the
        // result is appended.
        pageIndex += 1;

        HttpServiceProxy.createHttpService().getAllTakeOrderListOrCondition(
                this,
                "3yx045", gameId, areaId, serverId,
                EncryptUtils.base64Encode(keyword), orderGrade,
                sortCondition, minPrice, maxPrice,
                EncryptUtils.base64Encode(dlDoubleScore),
                pageIndex, UserPrefs.getSession(), appType, dlDoubleScore, dlDoubleTargetScore);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results are handled here.
        if (resultCode == Activity.RESULT_OK) {

            String keyword = data.getStringExtra("keyword");

            pageIndex = 1;

            // When chooseGameFromList returns true, the keyword is cleared and tab 0 is made
            // current, and this method sends no request itself.
            boolean isContainsGameName = mTakeOrderGameFilterView.chooseGameFromList(keyword);
            if (isContainsGameName) {
                mDropDownMenu.setCurrent_tab_position(0);
                resetKeyWord();
            } else {
                // Otherwise the text becomes the keyword and is shown with its delete icon, then
                // page one is requested with it Base64-encoded.
                TakeOrderBestFragment.this.keyword = keyword;
                mSearchKeywordTxt.setText(TakeOrderBestFragment.this.keyword);
                mSearchKeywordDelImg.setVisibility(View.VISIBLE);

                HttpServiceProxy.createHttpService().getAllTakeOrderListOrCondition(
                        this,
                        "3yx045", gameId, areaId, serverId,
                        EncryptUtils.base64Encode(keyword), orderGrade,
                        sortCondition, minPrice, maxPrice,
                        EncryptUtils.base64Encode(dlDoubleScore),
                        pageIndex, UserPrefs.getSession(), appType, dlDoubleScore, dlDoubleTargetScore);
            }
        }
        // The superclass call runs for every result code, after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
