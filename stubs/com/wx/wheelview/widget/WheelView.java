/*
 * Small working replacement of the wheel view library's WheelView (com.wx.wheelview, not served):
 * a ListView-based picker. Three rows are visible and the middle one is the selection; a tap on a
 * row, a scroll that stops or setSelection selects a row, draws it with the selected style and
 * tells the listener. A joined wheel gets joinDatas.get(selected item) as its data whenever this
 * wheel's selection changes.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.List;

public class WheelView<T> extends ListView {
    /**
     * Always three visible rows here, whereas the library's setWheelSize lets a caller choose
     * another odd row count.
     */
    private static final int WHEEL_SIZE = 3;
    private static final int ROW_HEIGHT_DP = 40;

    /**
     * Only Holo exists here; the library's Skin also offers Common and None.
     */
    public enum Skin {
        Holo
    }

    public static class WheelViewStyle {
        public int selectedTextSize = 16;
        public int textSize = 16;
        public int selectedTextColor = Color.BLACK;
        public int textColor = Color.GRAY;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T item);
    }

    private final int mRowHeight;
    private final Paint mLinePaint = new Paint();
    private final RowAdapter mRowAdapter = new RowAdapter();
    private ArrayWheelAdapter<T> mWheelAdapter;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private Skin mSkin;
    private int mSelection;
    private OnWheelItemSelectedListener<T> mOnWheelItemSelectedListener;
    private WheelView mJoinWheelView;
    private HashMap<String, List<String>> mJoinDatas;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        mLinePaint.setColor(Color.parseColor("#83CDE6"));
        mLinePaint.setStrokeWidth(2);
        setDivider(null);
        setDividerHeight(0);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setClipToPadding(false);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPosition(position);
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    selectCentreRow();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        mRowAdapter.notifyDataSetChanged();
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        mWheelAdapter = adapter;
        setAdapter(mRowAdapter);
    }

    public void setWheelData(List<T> list) {
        mWheelAdapter.setData(list);
        selectPosition(0);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mOnWheelItemSelectedListener = listener;
    }

    public void join(WheelView wheelView) {
        mJoinWheelView = wheelView;
    }

    public void joinDatas(HashMap<String, List<String>> joinDatas) {
        mJoinDatas = joinDatas;
    }

    public T getSelectionItem() {
        if (mWheelAdapter == null || mSelection >= mWheelAdapter.getCount()) {
            return null;
        }
        return mWheelAdapter.getItem(mSelection);
    }

    @Override
    public void setSelection(int position) {
        selectPosition(position);
    }

    @SuppressWarnings("unchecked")
    private void selectPosition(int position) {
        mSelection = position;
        mRowAdapter.notifyDataSetChanged();
        super.setSelection(position);
        T item = getSelectionItem();
        if (mJoinWheelView != null && mJoinDatas != null) {
            mJoinWheelView.setWheelData(mJoinDatas.get(item));
        }
        if (mOnWheelItemSelectedListener != null) {
            mOnWheelItemSelectedListener.onItemSelected(position, item);
        }
    }

    /**
     * After a scroll stops, the row nearest the middle becomes the selection and is moved into
     * the middle.
     */
    private void selectCentreRow() {
        int centre = getHeight() / 2;
        int nearest = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (Math.abs(rowCentre(getChildAt(i)) - centre) < Math.abs(rowCentre(getChildAt(nearest)) - centre)) {
                nearest = i;
            }
        }
        int position = getFirstVisiblePosition() + nearest;
        if (position != mSelection) {
            selectPosition(position);
        } else if (rowCentre(getChildAt(nearest)) != centre) {
            super.setSelection(position);
        }
    }

    private static int rowCentre(View row) {
        return (row.getTop() + row.getBottom()) / 2;
    }

    /**
     * Without an exact height the wheel is WHEEL_SIZE rows high. The padding above and below lets
     * the first and the last row reach the middle.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.UNSPECIFIED) {
            height = mRowHeight * WHEEL_SIZE;
        } else if (mode == MeasureSpec.AT_MOST) {
            height = Math.min(height, mRowHeight * WHEEL_SIZE);
        }
        int padding = Math.max(0, (height - mRowHeight) / 2);
        if (getPaddingTop() != padding || getPaddingBottom() != padding) {
            setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSkin == Skin.Holo) {
            int top = (getHeight() - mRowHeight) / 2;
            canvas.drawLine(0, top, getWidth(), top, mLinePaint);
            canvas.drawLine(0, top + mRowHeight, getWidth(), top + mRowHeight, mLinePaint);
        }
    }

    /**
     * Rows come from the ArrayWheelAdapter; this sets their height and the normal or selected
     * style.
     */
    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mWheelAdapter == null ? 0 : mWheelAdapter.getCount();
        }

        @Override
        public T getItem(int position) {
            return mWheelAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = mWheelAdapter.getView(position, convertView, parent);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRowHeight));
            if (row instanceof TextView) {
                TextView textView = (TextView) row;
                if (position == mSelection) {
                    textView.setTextSize(mStyle.selectedTextSize);
                    textView.setTextColor(mStyle.selectedTextColor);
                } else {
                    textView.setTextSize(mStyle.textSize);
                    textView.setTextColor(mStyle.textColor);
                }
            }
            return row;
        }
    }
}
