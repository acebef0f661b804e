/*
 * Bottom sheet for sharing an invite, with four targets including layout_erweima, plus a cancel
 * button. Everything is inflated, sized and wired in the constructor, so the dialog is ready once
 * built. Each target tap reports an integer code to the optional ShareListener before dismissing;
 * cancel only dismisses. Its ShareListener is a nested type separate from ShareDialog's, with its
 * own code numbering.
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

public class ShareInviteDialog extends Dialog {
    private Context context;
    private LinearLayout wechatLayout;
    private LinearLayout qqLayout;
    private LinearLayout copyLayout;
    private LinearLayout codeLayout;
    private TextView confitTextView;
    private TextView cancleTextView;
    private ShareListener shareListener;

    /**
     * Public entry point; applies the DialogBottom style, and each constructor path calls init
     * once.
     */
    public ShareInviteDialog(Context context) {
        this(context, R.style.DialogBottom);
    }

    private ShareInviteDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    private ShareInviteDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {
        View shareDialogView = LinearLayout.inflate(context, R.layout.dialog_invite_share, null);
        setContentView(shareDialogView);
        cancleTextView = shareDialogView.findViewById(R.id.tv_cancle);
        copyLayout = shareDialogView.findViewById(R.id.layout_copy);
        wechatLayout = shareDialogView.findViewById(R.id.layout_wechat);
        codeLayout = shareDialogView.findViewById(R.id.layout_erweima);
        qqLayout = shareDialogView.findViewById(R.id.layout_qq);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window spans the full display width and sits on the bottom edge.
        lp.width = (getWindow().getWindowManager().getDefaultDisplay().getWidth());
        dialogWindow.setAttributes(lp);

        initListener();
    }

    private void initListener() {
        // Codes are 0 for layout_erweima, 1 for layout_wechat, 2 for layout_qq and 3 for
        // layout_copy, so wechat, qq and copy are each one higher than in ShareDialog.
        codeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap still dismisses but nothing is reported.
                if (shareListener != null) {
                    shareListener.shared(0);
                }
                dismiss();
            }
        });
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.shared(1);
                }
                dismiss();
            }
        });

        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.shared(2);
                }
                dismiss();
            }
        });
        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.shared(3);
                }
                dismiss();
            }
        });
        // There is no callback for cancel; the caller only sees the dialog close.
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
         * platform ranges from 0 to 3, following the mapping in initListener.
         */
        void shared(int platform);
    }
}
