/*
 * Shows a given string in a centred dialog with a cancel view and a copy view, building its layout
 * at construction time rather than in onCreate. The public constructor applies the DialogBottom
 * theme and stores the text, then init inflates the layout, fills it, sizes the window and wires
 * the two clicks. A listener set afterwards is read only when the copy view is tapped.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;

public class CopyDialog extends Dialog {


    private Context context;


    private String text;
    private TextView cancleTextView;
    private TextView contentTextView;
    private TextView copyTextView;
    private CopyListener copyListener;


    /**
     * This is the only public way in. The text must be passed here because init shows it at once
     * and no setter exists.
     */
    public CopyDialog(final Context context, final String text) {
        this(context, R.style.DialogBottom, text);
    }


    private CopyDialog(final Context context, final int themeResId, final String text) {
        super(context, themeResId);
        this.context = context;
        this.text = text;
        this.init();
    }




    private CopyDialog(final Context context, final boolean cancelable, final OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        this.init();
    }

    private void init() {
        final View view = LinearLayout.inflate(this.context, R.layout.dialog_copy, null);
        this.setContentView(view);
        this.cancleTextView = view.findViewById(R.id.tv_cancle);
        this.contentTextView = view.findViewById(R.id.tv_centent);
        this.copyTextView = view.findViewById(R.id.tv_paste);
        this.contentTextView.setText(this.text);
        final Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        final WindowManager.LayoutParams lp = window.getAttributes();
        // The window width is the display width less 100 px, so a 1080 px display gives a 980 px
        // dialog.
        lp.width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth() - 100;
        window.setAttributes(lp);
        this.initListener();
    }

    private void initListener() {
        this.copyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The dialog passes no text to the listener, so the caller must copy what it
                // showed. With no listener the tap only closes the dialog.
                if (null != CopyDialog.this.copyListener) {
                    CopyDialog.this.copyListener.copy();
                }
                CopyDialog.this.dismiss();
            }
        });
        this.cancleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                CopyDialog.this.dismiss();
            }
        });
    }

    public CopyListener getCopyListener() {
        return this.copyListener;
    }

    public void setCopyListener(final CopyListener copyListener) {
        this.copyListener = copyListener;
    }

    public interface CopyListener {
        void copy();
    }

}
