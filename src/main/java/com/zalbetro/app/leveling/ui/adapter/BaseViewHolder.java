/*
 * Binds data into one inflated list row. get either inflates a new row or recovers the holder that
 * a recycled row carries as its tag. Child views are looked up by id once and cached, and each
 * setter fetches a child through that cache, casts it to the widget type it needs and sets one
 * property.
 */
package com.zalbetro.app.leveling.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.ui.widget.SmartImageView;

public class BaseViewHolder {

    private Context mContext;
    /**
     * Child views keyed by view id, filled lazily by getView so a found view is looked up with
     * findViewById only once.
     */
    private final SparseArray<View> mViews;
    private View mConvertView;

    /**
     * Inflates without attaching to parent, which only supplies layout params, and tags the row
     * with this holder so get can recover it later.
     */
    private BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.mViews = new SparseArray<>();
        this.mContext = context;
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.mConvertView.setTag(this);
    }

    /**
     * A non-null convertView must have been built here, since its tag is cast to BaseViewHolder;
     * on reuse layoutId is ignored, so a recycled row keeps the layout it was first inflated with.
     */
    public static BaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new BaseViewHolder(context, parent, layoutId);
        }
        return (BaseViewHolder) convertView.getTag();

    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    /**
     * ORs the strike-through bit into the existing paint flags; nothing here clears it, so a
     * recycled row keeps the line unless the caller resets the flags.
     */
    public void setTextFlags(int viewId) {
        TextView view = getView(viewId);
        view.getPaint().setFlags(view.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void addViewsInLinearLayout(int viewId,View child){
        LinearLayout view = getView(viewId);
        view.addView(child);
    }

    public void removeViewsInLinearLayout(int viewId){
        LinearLayout view = getView(viewId);
        view.removeAllViews();
    }

    public void setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
    }

    public void showOrHideView(int viewId, boolean visible) {
        View view = getView(viewId);
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the view's space in the layout, unlike showOrGoneView, which uses
            // GONE and collapses it.
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void showOrHideTextView(int viewId, boolean visible) {
        View view = getView(viewId);
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public void showOrGoneView(int viewId, boolean visible) {
        View view = getView(viewId);
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void setImageByUrl(int viewId, String url) {
        SmartImageView view = getView(viewId);
        view.setImageUrl(url,R.drawable.item_loading,R.drawable.item_loading);
    }

    public void setImageByUrl(int viewId, String url,int height) {
        SmartImageView view = getView(viewId);
        // Edits the existing layout params in place, so height is in pixels and the view must
        // already have params, which inflation against a parent supplies.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
        view.setImageUrl(url,R.drawable.item_loading,R.drawable.item_loading);
    }

    public void setImageByUrl(int viewId, String url, Integer fallbackResource,
                              Integer loadingResource) {
        SmartImageView view = getView(viewId);
        view.setImageUrl(url, fallbackResource, loadingResource);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
    }

    public void setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
    }

    public void setTextBackgroundColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setBackgroundColor(color);
    }

    public void setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
    }

    public void setTextBackgroundDrawable(int viewId, int ResId) {
        TextView view = getView(viewId);
        view.setBackgroundResource(ResId);
    }
    public void setRatingBar(int viewId,String rating) {
        RatingBar view = getView(viewId);
        // Parses the string as a float; a non-numeric value throws NumberFormatException and null
        // throws NullPointerException.
        view.setRating(Float.valueOf(rating));
    }
}
