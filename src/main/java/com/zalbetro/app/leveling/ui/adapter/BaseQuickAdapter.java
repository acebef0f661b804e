/*
 * Backs a ListView with an in-memory list and hands each row's BaseViewHolder, together with its
 * item, to the subclass's convert. refreshGridOrListViews and pullRefresh swap in a new list,
 * pullLoad appends to the current one, and each of them calls notifyDataSetChanged.
 */
package com.zalbetro.app.leveling.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalbetro.app.leveling.ui.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：每行由 BaseViewHolder 生成，子类在 convert 中填充。
 * With an XListView, pullRefresh ends its refresh and pullLoad ends its load-more.
 */
public abstract class BaseQuickAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected XListView mListView;
    protected int mLayoutId;
    /**
     * Starts empty, so getCount is 0 before any data arrives. The refresh methods replace it with
     * the caller's list.
     */
    protected List<T> mDatas = new ArrayList<T>();

    public BaseQuickAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.mLayoutId = layoutId;
    }

    public BaseQuickAdapter(Context context, XListView listView, int layoutId) {
        this(context, layoutId);
        this.mListView = listView;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the ID, so an item's ID changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(position, holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(int position, BaseViewHolder helper, T item);

    public List<T> getDatas() {
        return mDatas;
    }

    // 整体替换数据（保留传入的列表本身）
    public void refreshGridOrListViews(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    // 下拉刷新：替换数据
    public void pullRefresh(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
        if (mListView != null) {
            mListView.stopRefresh();
        }
    }

    // 上拉加载：追加数据
    public void pullLoad(List<T> datas) {
        // Appends into the current list object, which after refreshGridOrListViews or pullRefresh
        // is the caller's own list, so that list grows too. A null argument makes addAll throw
        // NullPointerException.
        this.mDatas.addAll(datas);
        notifyDataSetChanged();
        if (mListView != null) {
            mListView.stopLoadMore();
        }
    }
}
