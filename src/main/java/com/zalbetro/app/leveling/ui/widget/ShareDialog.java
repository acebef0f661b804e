/*
 * Bottom sheet with three share targets and a cancel button. The constructor inflates the layout,
 * pins the window full-width at the bottom and attaches the click handlers. Tapping a target
 * reports a fixed integer code to the optional ShareListener and then dismisses, leaving the
 * caller to decide what to share and how.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;

/**
 * 分享弹窗
 */

public class ShareDialog extends Dialog {
    private Context context;
    private LinearLayout wechatLayout;
    private LinearLayout qqLayout;
    private LinearLayout copyLayout;
    private TextView confitTextView;
    private TextView cancleTextView;
    private ShareListener shareListener;

    public ShareDialog(Context context) {
        // Public entry point; applies the DialogBottom style before init runs.
        this(context, R.style.DialogBottom);
    }

    private ShareDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    private ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {
        View shareDialogView = LinearLayout.inflate(context, R.layout.dialog_share, null);
        setContentView(shareDialogView);
        cancleTextView = shareDialogView.findViewById(R.id.tv_cancle);
        copyLayout = shareDialogView.findViewById(R.id.layout_copy);
        wechatLayout = shareDialogView.findViewById(R.id.layout_wechat);
        qqLayout = shareDialogView.findViewById(R.id.layout_qq);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full display width in pixels; only the height follows the layout.
        lp.width = (getWindow().getWindowManager().getDefaultDisplay().getWidth());
        dialogWindow.setAttributes(lp);

        initListener();
    }

    private void initListener() {
        // Codes are 0 for layout_wechat, 1 for layout_qq and 2 for layout_copy. ShareInviteDialog
        // numbers the same ids differently, so one code mapping cannot serve both listeners.
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the tap still closes the dialog but nothing is reported.
                if (shareListener != null) {
                    shareListener.shared(0);
                }
                dismiss();
            }
        });
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.shared(1);
                }
                dismiss();
            }
        });
        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.shared(2);
                }
                dismiss();
            }
        });
        // Cancel dismisses without calling the listener, so the caller gets no callback for it.
        cancleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public ShareListener getShareListener() {
        return shareListener;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public interface ShareListener {
        /**
         * platform is 0, 1 or 2, as set in initListener.
         */
        void shared(int platform);
    }
}
