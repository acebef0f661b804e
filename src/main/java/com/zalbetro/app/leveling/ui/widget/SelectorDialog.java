/*
 * Bottom-anchored, full-width picker with two wheel columns and confirm and cancel buttons.
 * Construction inflates the layout, styles both wheels, attaches empty adapters and wires the
 * clicks. Callers then fill the first wheel with setOneListData, set selections, and call join so
 * the second wheel follows the first through a map keyed by first-column items. Confirm passes
 * both current selections to the optional SelectListener and closes; cancel only closes.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.HashMap;
import java.util.List;

/**
 * 选择对话框
 */

public class SelectorDialog extends Dialog {
    private Context context;
    private WheelView oneWheelView;
    private WheelView twoWheelView;
    private ArrayWheelAdapter oneAdapter;
    private ArrayWheelAdapter twoAdapter;
    private TextView titleTextView;
    private TextView confitTextView;
    private TextView cancleTextView;
    private String title;
    private SelectListener selectListener;

    public SelectorDialog(Context context) {
        // null here binds to the String overload, since an int parameter cannot take null, so the
        // layout's default title text stays.
        this(context, null);
    }

    public SelectorDialog(Context context, String title) {
        this(context, R.style.DialogBottom);
        this.title = title;
        // init() already ran before the title was assigned
        if (title != null) {
            titleTextView.setText(title);
        }
    }

    /**
     * Both public constructors end here, so init runs once per instance with the DialogBottom
     * style.
     */
    private SelectorDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    private SelectorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {
        View chooseDialogView = LinearLayout.inflate(context, R.layout.dialog_selector, null);
        setContentView(chooseDialogView);
        cancleTextView = chooseDialogView.findViewById(R.id.tv_dialog_cancle);
        titleTextView = chooseDialogView.findViewById(R.id.tv_dialog_title);
        confitTextView = chooseDialogView.findViewById(R.id.tv_dialog_confit);

        oneWheelView = chooseDialogView.findViewById(R.id.wv_one);
        twoWheelView = chooseDialogView.findViewById(R.id.wv_two);
        //设置样式
        oneWheelView.setSkin(WheelView.Skin.Holo);
        WheelView.WheelViewStyle oneStyle = new WheelView.WheelViewStyle();
        // Selected items are drawn at size 18 in a highlight color and the others at 16 in black;
        // the second wheel repeats the same values.
        oneStyle.selectedTextSize = 18;
        oneStyle.textSize = 16;
        oneStyle.selectedTextColor = Color.parseColor("#2EC03C");
        oneStyle.textColor = Color.BLACK;
        oneWheelView.setStyle(oneStyle);

        twoWheelView.setSkin(WheelView.Skin.Holo);
        WheelView.WheelViewStyle twoStyle = new WheelView.WheelViewStyle();
        twoStyle.selectedTextSize = 18;
        twoStyle.textSize = 16;
        twoStyle.selectedTextColor = Color.parseColor("#2EC03C");
        twoStyle.textColor = Color.BLACK;
        twoWheelView.setStyle(twoStyle);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width equals the full display width in pixels, and the bottom gravity pins the window to
        // the lower edge.
        lp.width = (getWindow().getWindowManager().getDefaultDisplay().getWidth());
        dialogWindow.setAttributes(lp);
        initData();
        initListener();
    }

    private void initListener() {
        oneWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String s) {
            }
        });
        twoWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String s) {
            }
        });
        confitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // Both selections are cast to String, so the wheel data must hold Strings. The
                    // listener is called before dismiss.
                    selectListener.confirm((String) oneWheelView.getSelectionItem(), (String) twoWheelView.getSelectionItem());
                }
                dismiss();
            }
        });
        cancleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The list is raw; its items need to be Strings, both for the confirm cast and because they
     * act as keys in the map given to join.
     */
    public void setOneListData(List list) {
        oneWheelView.setWheelData(list);
    }


    /**
     * position is an index into the list given to setOneListData.
     */
    public void setOneSelectIndex(int position) {
        oneWheelView.setSelection(position);
    }

    public void setTwoSelectIndex(int position) {
        twoWheelView.setSelection(position);
    }

    /**
     * The second wheel is first filled with the list mapped to the first wheel's current
     * selection, so setOneListData and any setOneSelectIndex need to come before this call. A
     * selection missing from the map passes null as the second wheel's data. join and joinDatas
     * then link the two wheels through the same map.
     */
    public void join(HashMap<String, List<String>> map) {
        twoWheelView.setWheelData(map.get(oneWheelView.getSelectionItem()));
        oneWheelView.join(twoWheelView);
        oneWheelView.joinDatas(map);
    }

    private void initData() {
        if (title != null) {
            titleTextView.setText(title);
        }
        // The adapters start empty; data arrives later through setOneListData and join.
        oneAdapter = new ArrayWheelAdapter(context);
        twoAdapter = new ArrayWheelAdapter(context);

        oneWheelView.setWheelAdapter(oneAdapter);
        twoWheelView.setWheelAdapter(twoAdapter);
    }

    public SelectListener getSelectListener() {
        return selectListener;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface SelectListener {
        void confirm(String oneSelect, String twoSelect);
    }
}
