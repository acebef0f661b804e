/*
 * Shows a given string in a centred dialog and lets the user accept it through a paste view or
 * refuse it through a cancel view, reporting either choice to an optional listener before closing.
 * Like the copy dialog, it inflates and wires its layout in the constructor. The text is therefore
 * fixed once the dialog is built, while the listener can be set any time before a tap.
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

public class PasteDialog extends Dialog {


    private Context context;

    /**
     * Both displayed and handed back to the listener on paste, so the listener receives exactly
     * what the user saw.
     */
    private String text;
    private TextView cancleTextView;
    private TextView contentTextView;
    private TextView pasteTextView;
    private PasteListener pasteListener;


    public PasteDialog(final Context context, final String text) {
        this(context, R.style.DialogBottom, text);
    }


    private PasteDialog(final Context context, final int themeResId, final String text) {
        super(context, themeResId);
        this.context = context;
        this.text = text;
        this.init();
    }




    private PasteDialog(final Context context, final boolean cancelable, final OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        this.init();
    }

    private void init() {
        final View view = LinearLayout.inflate(this.context, R.layout.dialog_paste, null);
        this.setContentView(view);
        this.cancleTextView = view.findViewById(R.id.tv_cancle);
        this.contentTextView = view.findViewById(R.id.tv_centent);
        this.pasteTextView = view.findViewById(R.id.tv_paste);
        this.contentTextView.setText(this.text);
        final Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        final WindowManager.LayoutParams lp = window.getAttributes();
        // The width is the display width minus 100 px, so a 720 px display gives a 620 px dialog.
        lp.width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth() - 100;
        window.setAttributes(lp);
        this.initListener();
    }

    private void initListener() {
        this.pasteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (null != PasteDialog.this.pasteListener) {
                    PasteDialog.this.pasteListener.paste(PasteDialog.this.text);
                }
                PasteDialog.this.dismiss();
            }
        });
        this.cancleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only this view calls cancle. Closing the dialog any other way, such as with the
                // back key, reports nothing to the listener.
                if (null != PasteDialog.this.pasteListener) {
                    PasteDialog.this.pasteListener.cancle();
                }
                PasteDialog.this.dismiss();
            }
        });
    }


    public PasteListener getPasteListener() {
        return this.pasteListener;
    }

    public void setPasteListener(final PasteListener pasteListener) {
        this.pasteListener = pasteListener;
    }

    /**
     * paste receives the dialog's own text, while cancle takes no argument.
     */
    public interface PasteListener {
        void paste(String text);

        void cancle();
    }

}
