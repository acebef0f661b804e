/*
 * Shows a paged list of take-orders under a three-tab drop-down menu (game/area/server filter,
 * sort order, advanced filter) with a keyword search bar above it, and opens an order when a row
 * is tapped. Every query goes through getAllTakeOrderListOrCondition with the same set of fields.
 * A filter, sort or keyword change only updates those fields, sets pageIndex to 1 and resends the
 * query. The two filter views are given this fragment, and the public saveFromGameFilter and
 * saveFromHighFilter take their chosen values. The search screen returns its keyword through
 * onActivityResult. refreshGetAllTakeOrderListOrCondition reads pageIndex to choose between
 * replacing and appending rows, so pageIndex must match the page that was requested.
 */
package com.zalbetro.app.leveling.ui.fragment;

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
import com.zalbetro.app.leveling.base.tools.DialogHelper;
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

import org.apache.commons.lang.StringUtils;

/**
 * Implements the XListView listener so that pull-down refresh and pull-up load-more arrive as
 * onRefresh and onLoadMore.
 */
public class TakeOrderNormalFragment extends BaseFragment implements XListView.IXListViewListener {
    private DropDownMenu mDropDownMenu;
    private LinearLayout mSearchLayout;
    private ImageView mSearchKeywordDelImg;
    private TextView mSearchKeywordTxt;
    private ListView mComprehensiveList;
    private FloatingActionButton mFloatActionButton;
    private BaseQuickAdapter mComprehensiveAdapter;
    private TakeOrderGameFilterView mTakeOrderGameFilterView;//游戏区服筛选
    private TakeOrderHighFilterView mTakeOrderHighFilterView;//高级筛选
    /**
     * Popup panels for the menu, kept in the same order as headers; index 0 is the game filter,
     * which onActivityResult selects by position.
     */
    private List<View> popupViews = new ArrayList<>();
    private String headers[] = {"游戏区服", "综合排序", "高级筛选"};
    /**
     * Sort labels; index i maps to sortCondition i+1 in saveFromComprehensive and is also stored
     * in checkPos for highlighting.
     */
    private String comprehensive[] = {"综合排序", "价格由低到高", "价格由高到低", "保证金由低到高", "总时间由少到多"};
    private View mContainer;
    private XListView mXlvTakeOrderList;
    /**
     * Starts at 0, so the first label is highlighted, matching the initial sortCondition "1".
     */
    private int checkPos;//综合排序选中位置
    /**
     * The game, area and server ids start empty and are sent as they are until saveFromGameFilter
     * replaces them.
     */
    private String gameId = "";
    private String areaId = "";
    private String serverId = "";
    private String keyword = "";//搜索关键词
    /**
     * Page number sent with the next request; every reset path sets it to 1, and only onLoadMore
     * raises it.
     */
    private Integer pageIndex = 1;//列表页码
    /**
     * Sent with every query and never changed in this class.
     */
    private String orderGrade = "1";
    private String sortCondition = "1";//(1,综合排序 2,价格由低到高 3,价格由高到低 4,保证金由低到高 5,总时间由少到多)
    //高级筛选
    private String minPrice = "";//最低价格
    private String maxPrice = "";//最高价格
    /**
     * Both start as "0" and are replaced only by saveFromHighFilter.
     */
    private String dlDoubleScore = "0";
    private String dlDoubleTargetScore = "0";

    /**
     * Set in initComponent from the app name; it stays "1" until then and for names that match no
     * case.
     */
    private String appType = "1";
    /**
     * Adapter for the order rows; its items carry the selected flag that keeps a tapped row greyed
     * after it is rebound.
     */
    private BaseQuickAdapter<TakeOrderListBean.TakeOrderBean> baseQuickAdapter;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads the first page every time this tab becomes visible, using whatever filters and
        // keyword are current.
        if (isVisibleToUser) {
            pageIndex = 1;
            //查询所有代练或者根据条件查询
            HttpServiceProxy.createHttpService().getAllTakeOrderListOrCondition(this, "3yx045",
                    gameId, areaId, serverId, EncryptUtils.base64Encode(keyword), orderGrade, sortCondition, minPrice, maxPrice, EncryptUtils.base64Encode(dlDoubleScore),
                    pageIndex, UserPrefs.getSession(), appType, dlDoubleScore, dlDoubleTargetScore);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back from another tab: the same views, with the menu's labels and filters.
        if (mView != null) {
            return mView;
        }
        // Inflates only on first creation; the cached mView path above skips this, so the filter
        // fields and menu labels keep their values.
        View view = inflater.inflate(R.layout.fragment_take_order_normal, container, false);
        return super.createView(view);
    }

    /**
     * Looks up the menu, search bar and keyword views first; initComponent and initListener use
     * these fields, so this must run before them.
     */
    @Override
    protected void findWidgets() {
        mDropDownMenu = findView(R.id.ddm_normal_take_order);

        mSearchLayout = findView(R.id.ll_normal_take_order_search_layout);

        mSearchKeywordDelImg = findView(R.id.iv_take_order_normal_del);

        mSearchKeywordTxt = findView(R.id.tv_take_order_normal_search_keyword);


        // The panel is inflated with the menu as its layout parent but is not attached;
        // initComponent later hands it to setDropDownMenu as the content under the tabs.
        mContainer = LayoutInflater.from(getActivity()).inflate(R.layout.panel_take_order_normal, mDropDownMenu, false);

        // The order list and the scroll-to-top button live inside that panel, so they are looked
        // up on mContainer rather than through findView.
        mXlvTakeOrderList = mContainer.findViewById(R.id.xlv_normal_take_order_list);

        mFloatActionButton = mContainer.findViewById(R.id.fab_normal_take_order);
    }

    /**
     * Must run before initListener, which sets a click listener on mComprehensiveList, and that
     * list is only created here.
     */
    @Override
    protected void initComponent() {
        //应用类型 1.代练宝2.打手管家3.王者代练4.爱代练
        switch (getResources().getString(R.string.app_name)) {
            // Matches the app_name string resource; for example, a build named "打手管家" gets appType
            // "2".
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
                break;
        }
        //设置上拉加载和下拉刷新
        mXlvTakeOrderList.setPullLoadEnable(true);
        mXlvTakeOrderList.setPullRefreshEnable(true);
        //设置悬浮按钮与列表绑定
        mFloatActionButton.attachToListView(mXlvTakeOrderList);
        //综合排序的适配器
        mComprehensiveAdapter = new BaseQuickAdapter<String>(getActivity(), R.layout.item_default_drop_down) {

            @Override
            public void convert(int position, BaseViewHolder baseViewHolder, String label) {
                baseViewHolder.setText(R.id.tv_drop_down_menu_txt, label);

                // checkPos is the last tapped sort index, so only that row gets green text on the
                // content background; saveFromComprehensive calls notifyDataSetChanged to redraw
                // after changing it.
                if (position == checkPos) {
                    baseViewHolder.setTextColor(R.id.tv_drop_down_menu_txt, getResources().getColor(R.color.font_green));
                    baseViewHolder.setBackgroundColor(R.id.ll_drop_down_menu_layout, getResources().getColor(R.color.bg_content));
                } else {
                    baseViewHolder.setTextColor(R.id.tv_drop_down_menu_txt, getResources().getColor(R.color.font_black));
                    baseViewHolder.setBackgroundColor(R.id.ll_drop_down_menu_layout, getResources().getColor(R.color.white));
                }
            }
        };
        //游戏区服
        mTakeOrderGameFilterView = new TakeOrderGameFilterView(getActivity(), this);
        //高级筛选
        mTakeOrderHighFilterView = new TakeOrderHighFilterView(getActivity(), this);
        //综合排序
        mComprehensiveList = new ListView(getActivity());
        mComprehensiveList.setDividerHeight(0);
        mComprehensiveList.setAdapter(mComprehensiveAdapter);
        // Fills the sort popup with a fresh mutable copy of the labels.
        mComprehensiveAdapter.refreshGridOrListViews(new ArrayList<>(Arrays.asList(comprehensive)));

        popupViews.add(mTakeOrderGameFilterView);//游戏区服筛选
        popupViews.add(mComprehensiveList);//综合排序
        popupViews.add(mTakeOrderHighFilterView);//高级筛选

        // The header labels and popupViews pair up by index, so their orders must stay the same.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, mContainer);

        initAdapter();
    }

    @Override
    protected void showErrorMessage(Integer code, String msg) {
        // Delegates to ValidateUtils, which uses the server's code and message to show the list's
        // no-data state and to end load-more.
        ValidateUtils.checkListNoData(mXlvTakeOrderList, code, msg);
        ValidateUtils.checkListLoadMoreEnd(mXlvTakeOrderList, code);
    }

    @Override
    protected void initListener() {
        mXlvTakeOrderList.setXListViewListener(this);
        //清除关键词搜索
        mSearchKeywordDelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the keyword also returns to page 1; the query below is then resent with
                // the other filters unchanged.
                resetKeyWord();
                //查询所有代练或者根据条件查询
                HttpServiceProxy.createHttpService().getAllTakeOrderListOrCondition(TakeOrderNormalFragment.this, "3yx045",
                        gameId, areaId, serverId, EncryptUtils.base64Encode(keyword), orderGrade, sortCondition, minPrice, maxPrice, EncryptUtils.base64Encode(dlDoubleScore),
                        pageIndex, UserPrefs.getSession(), appType, dlDoubleScore, dlDoubleTargetScore);
            }
        });

        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1; onActivityResult reads the result without checking the request
                // code.
                ActivityNavigator.startFragmentForResult(TakeOrderNormalFragment.this, TakeOrderSearchActivity.class, 1);
            }
        });

        mFloatActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls the list back to its first row.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's views are recoloured at once to the greyed look that convert
                // draws for selected items, so the change shows without rebinding.
                TextView mTvItemCommonTitle = view.findViewById(R.id.tv_item_common_title);
                TextView mTvItemCommonServer = view.findViewById(R.id.tv_item_common_server);
                TextView mTvItemCommonPublish = view.findViewById(R.id.tv_item_common_publish);
                TextView mTvItemCommonPrice = view.findViewById(R.id.tv_item_common_price);
                TextView mTvItemCommonTotalPrice = view.findViewById(R.id.tv_item_common_total_price);
                LinearLayout mLlItemCommonBg = view.findViewById(R.id.ll_item_common_bg);

                mTvItemCommonTitle.setTextColor(getResources().getColor(R.color.font_gray));
                mTvItemCommonServer.setTextColor(getResources().getColor(R.color.font_gray));
                mTvItemCommonPublish.setTextColor(getResources().getColor(R.color.font_gray));
                mTvItemCommonPrice.setTextColor(getResources().getColor(R.color.font_gray));
                mTvItemCommonTotalPrice.setTextColor(getResources().getColor(R.color.font_gray));
                mLlItemCommonBg.setBackgroundColor(getResources().getColor(R.color.bg_panel));
                // The list's positions run one ahead of the adapter's items, so tapping position 3
                // reads item 2.
                TakeOrderListBean.TakeOrderBean item = baseQuickAdapter.getItem(position - 1);
                //设置点中
                item.setSelected(true);
                // Only the "打手管家" build checks the order: when getWechatOrder() is "1" it shows a
                // dialog instead of opening details. Every other build, including unmatched names,
                // opens TakeOrderDetailActivity with the order id under "takeOrderId".
                switch (getResources().getString(R.string.app_name)) {
                    case "代练宝":
                        ActivityNavigator.startActivityWithStringExtra(getActivity(), TakeOrderDetailActivity.class, "takeOrderId", item.getTakeOrderId());
                        break;
                    case "打手管家":
                        if (StringUtils.equals(item.getWechatOrder(), "1")) {//微信订单
                            DialogHelper.showTakeOrderWechat(TakeOrderNormalFragment.this, item.getTakeOrderId());
                        } else {
                            ActivityNavigator.startActivityWithStringExtra(getActivity(), TakeOrderDetailActivity.class, "takeOrderId", item.getTakeOrderId());
                        }
                        break;
                    case "王者代练":
                        ActivityNavigator.startActivityWithStringExtra(getActivity(), TakeOrderDetailActivity.class, "takeOrderId", item.getTakeOrderId());
                        break;
                    case "爱代练":
                        ActivityNavigator.startActivityWithStringExtra(getActivity(), TakeOrderDetailActivity.class, "takeOrderId", item.getTakeOrderId());
                        break;
                    default:
                        ActivityNavigator.startActivityWithStringExtra(getActivity(), TakeOrderDetailActivity.class, "takeOrderId", item.getTakeOrderId());
                        break;
                }
            }
        });
    }

    private void initAdapter() {
        baseQuickAdapter = new BaseQuickAdapter<TakeOrderListBean.TakeOrderBean>(getActivity(), mXlvTakeOrderList, R.layout.item_common_take_order) {
            @Override
            public void convert(int position, BaseViewHolder baseViewHolder, TakeOrderListBean.TakeOrderBean takeOrderBean) {
                baseViewHolder.setText(R.id.tv_item_common_title, takeOrderBean.getTakeOrderTitle());
                baseViewHolder.setText(R.id.tv_item_common_server, takeOrderBean.getGameInfo());
                baseViewHolder.setText(R.id.tv_item_common_publish, takeOrderBean.getPubliserInfo());
                baseViewHolder.setText(R.id.tv_item_common_price, takeOrderBean.getBondAndTrainTime());
                baseViewHolder.setText(R.id.tv_item_common_total_price, takeOrderBean.getTotalPrice());

                // Rows tapped earlier draw all text grey on the panel background; other rows use a
                // black title, a red total price and a white background.
                if (takeOrderBean.isSelected()) {
                    baseViewHolder.setTextColor(R.id.tv_item_common_title, getResources().getColor(R.color.font_gray));
                    baseViewHolder.setTextColor(R.id.tv_item_common_server, getResources().getColor(R.color.font_gray));
                    baseViewHolder.setTextColor(R.id.tv_item_common_publish, getResources().getColor(R.color.font_gray));
                    baseViewHolder.setTextColor(R.id.tv_item_common_price, getResources().getColor(R.color.font_gray));
                    baseViewHolder.setTextColor(R.id.tv_item_common_total_price, getResources().getColor(R.color.font_gray));
                    baseViewHolder.setBackgroundColor(R.id.ll_item_common_bg, getResources().getColor(R.color.bg_panel));
                } else {
                    baseViewHolder.setTextColor(R.id.tv_item_common_title, getResources().getColor(R.color.font_black));
                    baseViewHolder.setTextColor(R.id.tv_item_common_server, getResources().getColor(R.color.font_gray));
                    baseViewHolder.setTextColor(R.id.tv_item_common_publish, getResources().getColor(R.color.font_gray));
                    baseViewHolder.setTextColor(R.id.tv_item_common_price, getResources().getColor(R.color.font_gray));
                    baseViewHolder.setTextColor(R.id.tv_item_common_total_price, getResources().getColor(R.color.font_red));
                    baseViewHolder.setBackgroundColor(R.id.ll_item_common_bg, getResources().getColor(R.color.white));
                }
            }
        };
        // The adapter is set on the list in the panel, which is the list used for refresh,
        // load-more and item clicks.
        mXlvTakeOrderList.setAdapter(baseQuickAdapter);
    }

    /**
     * Shared by the three filter callbacks: resets to page 1 and resends the query with all
     * current fields.
     */
    private void asyncContion() {
        pageIndex = 1;
        //查询所有代练或者根据条件查询
        HttpServiceProxy.createHttpService().getAllTakeOrderListOrCondition(TakeOrderNormalFragment.this, "3yx045",
                gameId, areaId, serverId, EncryptUtils.base64Encode(keyword), orderGrade, sortCondition, minPrice, maxPrice, EncryptUtils.base64Encode(dlDoubleScore),
                pageIndex, UserPrefs.getSession(), appType, dlDoubleScore, dlDoubleTargetScore);
    }

    //保存数值从综合排序视图
    private void saveFromComprehensive(int i) {
        // i comes straight from the sort ListView, so it indexes comprehensive; for example, i = 3
        // gives "保证金由低到高" and sortCondition "4".
        String tabText = comprehensive[i];

        switch (tabText) {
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
            default:
                break;
        }

        checkPos = i;

        // The sort tab shows the chosen label, and the menu is closed before the request is sent.
        mDropDownMenu.setTabText(tabText);
        mDropDownMenu.closeMenu();

        mComprehensiveAdapter.notifyDataSetChanged();
        asyncContion();
    }

    //保存数值从高级筛选视图
    public void saveFromHighFilter(String minPrice, String maxPrice, String dlDoubleScore, String tabText, String dlDoubleTargetScore) {
        // Stores the advanced-filter values as given; they are sent with every later query,
        // including refresh and load-more, until the next call replaces them.
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.dlDoubleScore = dlDoubleScore;
        this.dlDoubleTargetScore = dlDoubleTargetScore;

        mDropDownMenu.setTabText(tabText);
        mDropDownMenu.closeMenu();
        asyncContion();
    }

    //保存数值从游戏区服筛选
    public void saveFromGameFilter(String gameId, String areaId, String serverId, String tabText) {
        // A new game selection keeps the current keyword, sort and advanced filters.
        this.gameId = gameId;
        this.areaId = areaId;
        this.serverId = serverId;

        mDropDownMenu.setTabText(tabText);
        mDropDownMenu.closeMenu();
        asyncContion();
    }

    /**
     * 刷新“查询所有代练或者根据条件查询”的列表
     *
     * @param takeOrderList
     */
    protected void refreshGetAllTakeOrderListOrCondition(TakeOrderListBean takeOrderList) {
        //查询所有代练或者根据条件查询
        if (pageIndex == 1) {
            // On page 1 the scroll-to-top button is shown only when there are at least 5 orders,
            // so 4 hides it; later pages leave it as it was.
            if (takeOrderList.getTakeOrders().size() >= 5) {
                mFloatActionButton.setVisibility(View.VISIBLE);
            } else {
                mFloatActionButton.setVisibility(View.GONE);
            }
            // pullRefresh replaces the rows, while pullLoad below appends the new page to them.
            baseQuickAdapter.pullRefresh(takeOrderList.getTakeOrders());
        } else {
            baseQuickAdapter.pullLoad(takeOrderList.getTakeOrders());
        }
        // Switches the notice icon held in TakeOrderFragment's static mImgNoticeList between the
        // dotted and the plain image.
        if (takeOrderList.isUnreadNotice()) {
            TakeOrderFragment.mImgNoticeList.setImageResource(R.drawable.hall_btn_message_dot);
        } else {
            TakeOrderFragment.mImgNoticeList.setImageResource(R.drawable.hall_btn_message);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-down refresh reloads page 1 but keeps all filters and the keyword.
        pageIndex = 1;
        //查询所有代练或者根据条件查询
        HttpServiceProxy.createHttpService().getAllTakeOrderListOrCondition(TakeOrderNormalFragment.this, "3yx045",
                gameId, areaId, serverId, EncryptUtils.base64Encode(keyword), orderGrade, sortCondition, minPrice, maxPrice, EncryptUtils.base64Encode(dlDoubleScore),
                pageIndex, UserPrefs.getSession(), appType, dlDoubleScore, dlDoubleTargetScore);
    }

    @Override
    public void onLoadMore() {
        // Raises the page before sending, so a request made from page 1 asks for page 2 and its
        // response is appended.
        pageIndex = pageIndex + 1;
        HttpServiceProxy.createHttpService().getAllTakeOrderListOrCondition(this, "3yx045", gameId, areaId, serverId,
                EncryptUtils.base64Encode(keyword), orderGrade, sortCondition, minPrice, maxPrice, EncryptUtils.base64Encode(dlDoubleScore),
                pageIndex, UserPrefs.getSession(), appType, dlDoubleScore, dlDoubleTargetScore);
    }

    //接受从搜索界面传过来的数值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //搜索关键词归类
        if (resultCode == getActivity().RESULT_OK) {
            // Only RESULT_OK results are handled, and the keyword is read from their data.
            keyword = data.getStringExtra("keyword");
            pageIndex = 1;
            //判断是不是关键词跟游戏列表重合
            if (mTakeOrderGameFilterView.chooseGameFromList(keyword)) {
                mDropDownMenu.setCurrent_tab_position(0);
                //删除关键字按钮以及搜索框中的关键字
                resetKeyWord();
            } else {
                // Otherwise the keyword is shown with its delete button, and page 1 is queried
                // with it.
                mSearchKeywordTxt.setText(keyword);
                mSearchKeywordDelImg.setVisibility(View.VISIBLE);
                //查询所有代练或者根据条件查询
                HttpServiceProxy.createHttpService().getAllTakeOrderListOrCondition(TakeOrderNormalFragment.this, "3yx045",
                        gameId, areaId, serverId, EncryptUtils.base64Encode(keyword), orderGrade, sortCondition, minPrice, maxPrice, EncryptUtils.base64Encode(dlDoubleScore),
                        pageIndex, UserPrefs.getSession(), appType, dlDoubleScore, dlDoubleTargetScore);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only resets the fields and views; callers decide whether to query afterwards.
     */
    private void resetKeyWord() {
        mSearchKeywordTxt.setText("");
        mSearchKeywordDelImg.setVisibility(View.GONE);
        keyword = "";
        pageIndex = 1;
    }
}
