/*
 * A vertical container built at runtime by setDropDownMenu. It holds a row of equally weighted tab
 * labels, a 1 dp divider, and a frame that stacks the content view, a grey mask and a popup frame
 * in that order. Popups match tabs by index, so tab i opens child i of the popup frame. switchMenu
 * shows one popup with the mask and tints its tab green, while closeMenu, also run by tapping the
 * mask, hides them all. current_tab_position remembers the last opened tab, and setTabText renames
 * that tab.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;

import java.util.List;

/**
 * 下拉菜单：上方一排标签，点击标签在内容之上显示对应的弹出视图，再次点击或 closeMenu 收起。
 */
public class DropDownMenu extends LinearLayout {
    private LinearLayout mTabLayout;
    private FrameLayout mPopupLayout;
    private View mMaskView;
    /**
     * -1 means no tab has been opened yet, and setTabText does nothing while the value stays
     * negative.
     */
    private int current_tab_position = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Calling this again throws away the previous tabs, popups and content and rebuilds
        // everything.
        removeAllViews();
        mTabLayout = new LinearLayout(getContext());
        mTabLayout.setOrientation(HORIZONTAL);
        mTabLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        for (int i = 0; i < tabTexts.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setEllipsize(TextUtils.TruncateAt.END);
            tab.setPadding(dp(4), 0, dp(4), 0);
            tab.setTextColor(ContextCompat.getColor(getContext(), R.color.font_black));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly, e.g. three tabs each get a third.
            mTabLayout.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }

        View line = new View(getContext());
        line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_content));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, dp(1)));

        FrameLayout container = new FrameLayout(getContext());
        // Height 0 with weight 1 gives the container all the height left under the tabs and the
        // divider.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        container.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mMaskView = new View(getContext());
        mMaskView.setBackgroundColor(Color.parseColor("#88888888"));
        mMaskView.setVisibility(GONE);
        mMaskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // The mask is added after the content, so it draws on top and its click listener catches
        // taps aimed at the content while a popup is open.
        container.addView(mMaskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mPopupLayout = new FrameLayout(getContext());
        mPopupLayout.setVisibility(GONE);
        // The popup frame is added last, so it sits above the mask, pinned to the top and only as
        // tall as the open popup.
        container.addView(mPopupLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Each popup is matched to the tab with the same index, so popupViews is expected to be as
        // long as tabTexts. closeMenu recolours the tab at every popup index.
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            mPopupLayout.addView(popup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    // 点击标签：打开对应弹出视图，已打开时收起
    private void switchMenu(int position) {
        // This is computed before closeMenu hides everything. Tapping the open tab again therefore
        // only closes it, while tapping another tab closes the menu and reopens it on the new
        // index.
        boolean open = mPopupLayout.getVisibility() == VISIBLE && position == current_tab_position;
        closeMenu();
        if (open) {
            return;
        }
        current_tab_position = position;
        mPopupLayout.getChildAt(position).setVisibility(VISIBLE);
        mPopupLayout.setVisibility(VISIBLE);
        mMaskView.setVisibility(VISIBLE);
        ((TextView) mTabLayout.getChildAt(position)).setTextColor(ContextCompat.getColor(getContext(), R.color.font_green));
    }

    public void closeMenu() {
        // Guards calls made before setDropDownMenu has built the views.
        if (mPopupLayout == null) {
            return;
        }
        for (int i = 0; i < mPopupLayout.getChildCount(); i++) {
            mPopupLayout.getChildAt(i).setVisibility(GONE);
            ((TextView) mTabLayout.getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(), R.color.font_black));
        }
        mPopupLayout.setVisibility(GONE);
        mMaskView.setVisibility(GONE);
    }

    // 设置当前标签的文字
    public void setTabText(String text) {
        if (current_tab_position >= 0) {
            ((TextView) mTabLayout.getChildAt(current_tab_position)).setText(text);
        }
    }

    /**
     * Changes which tab setTabText writes to without opening any popup.
     */
    public void setCurrent_tab_position(int current_tab_position) {
        this.current_tab_position = current_tab_position;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 1 dp at density 1.5 gives 1.5 + 0.5 = 2.0, which is 2 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
