/*
 * A ListView whose pull-down header triggers onRefresh and whose footer triggers onLoadMore, both
 * through one IXListViewListener. Dragging at the top grows the header's content height, and
 * releasing at or past the bar height starts a refresh that lasts until stopRefresh. Load-more
 * starts from a tap on the footer hint or from scrolling to the end. It is refused while
 * refreshing or already loading, after no-more is set, while the no-data view shows, or when the
 * adapter is empty. A DataSetObserver hides the no-data view when rows appear and re-runs
 * updateFooter, which derives the footer hint from these flags and the row count.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;

/**
 * 下拉刷新、上拉加载的列表。
 * It adds exactly one header (the pull-to-refresh bar), so a row's click position is its data
 * index + 1. The footer holds the load-more hint and the no-data view.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Drag distance is divided by this value, so 90 px of finger travel opens the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f; // 下拉阻尼

    private LinearLayout mHeaderContent;
    private View mHeaderProgress;
    private TextView mHeaderHint;
    /**
     * Read from the bar's declared layout height; a pull must open the header at least this far to
     * refresh.
     */
    private int mHeaderHeight; // 触发刷新的高度
    private TextView mFooterHint;
    private View mNoDataLayout;
    private ImageView mNoDataImage;
    private TextView mNoDataText;

    private IXListViewListener mListener;
    private OnScrollListener mScrollListener;
    private ListAdapter mAdapter;
    private int mScrollState = SCROLL_STATE_IDLE;
    /**
     * -1 marks that no gesture is active. A MOVE with no prior DOWN starts measuring from its own
     * position.
     */
    private float mLastY = -1;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    private boolean mNoMore = false;
    /**
     * Set by closePullLoadMore, so callers choose whether the "no more" hint shows or hides.
     */
    private int mNoMoreVisibility = View.VISIBLE;
    private boolean mNoDataShown = false;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // An empty data set does not bring the no-data view back; only showNoDataView does.
            if (getDataCount() > 0) {
                showDataView();
            }
            updateFooter();
        }
    };

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View header = LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, false);
        mHeaderContent = header.findViewById(R.id.xlistview_header_content);
        mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = header.findViewById(R.id.xlistview_header_hint);
        // The height comes from the layout params before any layout pass, so the bar needs a fixed
        // height declared in its layout.
        mHeaderHeight = header.findViewById(R.id.xlistview_header_bar).getLayoutParams().height;
        // The header is added with null data and isSelectable false, so its row cannot be clicked
        // as an item.
        addHeaderView(header, null, false);

        View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
        mFooterHint = footer.findViewById(R.id.xlistview_footer_hint);
        mNoDataLayout = footer.findViewById(R.id.xlistview_nodata);
        mNoDataImage = footer.findViewById(R.id.xlistview_nodata_image);
        mNoDataText = footer.findViewById(R.id.xlistview_nodata_text);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);

        // super is called directly because the override below only stores an outside listener.
        // onScroll and onScrollStateChanged forward to that listener after their own work.
        super.setOnScrollListener(this);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapses a partly pulled header, while a refresh already in progress keeps its
            // flags.
            setVisibleHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        updateFooter();
    }

    // 结束下拉刷新；新的第一页之后可以重新加载更多
    public void stopRefresh() {
        mPullRefreshing = false;
        mPullLoading = false;
        // Clearing mNoMore lets a fresh first page load more pages again, and any pending
        // load-more is dropped too.
        mNoMore = false;
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderHint.setText("下拉刷新");
        setVisibleHeaderHeight(0);
        updateFooter();
    }

    public void stopLoadMore() {
        mPullLoading = false;
        updateFooter();
    }

    // 没有更多数据：结束加载，底部提示以给定的可见性显示“没有更多了”
    public void closePullLoadMore(int visibility) {
        mPullLoading = false;
        mNoMore = true;
        mNoMoreVisibility = visibility;
        updateFooter();
    }

    public void resetImage(int drawableRes) {
        mNoDataImage.setImageResource(drawableRes);
    }

    /**
     * The flag hides the footer hint and blocks load-more until showDataView runs, either directly
     * or through a non-empty data change.
     */
    public void showNoDataView(Integer code, String msg) {
        mNoDataShown = true;
        mNoDataText.setText(msg);
        mNoDataLayout.setVisibility(View.VISIBLE);
        updateFooter();
    }

    public void showDataView() {
        mNoDataShown = false;
        mNoDataLayout.setVisibility(View.GONE);
        updateFooter();
    }

    // 清空适配器中的数据
    public void cleartList() {
        // Only BaseQuickAdapter data can be cleared, and other adapters are left untouched. The
        // notify call reaches mObserver, which refreshes the footer.
        if (mAdapter instanceof BaseQuickAdapter) {
            ((BaseQuickAdapter<?>) mAdapter).getDatas().clear();
            ((BaseQuickAdapter<?>) mAdapter).notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Moving the observer from the old adapter to the new one keeps the footer tied to
        // whichever adapter is showing.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        super.setAdapter(adapter);
        // Recomputes the footer for the new adapter's row count.
        updateFooter();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                // Movement is measured from the previous event, not from the DOWN point, so each
                // MOVE adds only its own step.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int visible = mHeaderContent.getLayoutParams().height;
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (visible > 0 || deltaY > 0)) {
                    setVisibleHeaderHeight(visible + (int) (deltaY / OFFSET_RADIO));
                    mHeaderHint.setText(mHeaderContent.getLayoutParams().height >= mHeaderHeight ? "松开刷新" : "下拉刷新");
                    // Keeps the list pinned at its first row while the header grows.
                    setSelection(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing) {
                    // With an 80 px bar, a header opened to 85 px starts refreshing, while one
                    // opened to 70 px snaps closed.
                    if (mHeaderContent.getLayoutParams().height >= mHeaderHeight) {
                        startRefresh();
                    } else {
                        setVisibleHeaderHeight(0);
                    }
                }
                break;
        }
        // The list still receives every event, so normal scrolling and item clicks work alongside
        // the header logic.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 用户滚动到底部（底部视图可见）时加载更多
        if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        // Snaps the header to exactly the bar height, however far it was pulled.
        setVisibleHeaderHeight(mHeaderHeight);
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderHint.setText("正在刷新...");
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Every condition must be clear, so a footer tap while a page is loading does nothing.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing || mNoMore || mNoDataShown
                || getDataCount() == 0 || mListener == null) {
            return;
        }
        mPullLoading = true;
        // The flag is set and the footer redrawn before the callback, so the listener may call
        // stopLoadMore synchronously.
        updateFooter();
        mListener.onLoadMore();
    }

    private void setVisibleHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        // Negative heights clamp to 0, the fully closed header.
        lp.height = Math.max(height, 0);
        mHeaderContent.setLayoutParams(lp);
    }

    private int getDataCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private void updateFooter() {
        // The branch order sets priority: hidden beats loading, loading beats no-more, and "查看更多"
        // is the idle default.
        if (!mEnablePullLoad || mNoDataShown || getDataCount() == 0) {
            mFooterHint.setVisibility(View.GONE);
        } else if (mPullLoading) {
            mFooterHint.setVisibility(View.VISIBLE);
            mFooterHint.setText("正在加载...");
        } else if (mNoMore) {
            mFooterHint.setVisibility(mNoMoreVisibility);
            mFooterHint.setText("没有更多了");
        } else {
            mFooterHint.setVisibility(View.VISIBLE);
            mFooterHint.setText("查看更多");
        }
    }
}
