/*
 * Keeps one shared CustomToast, built in init, and reuses it for every message. init must run with
 * a context before showToast, custom or showLegacyToast, because all of them read the static
 * fields it sets.
 */
package com.zalbetro.app.leveling.base.tools;

import android.content.Context;
import android.widget.Toast;

import com.zalbetro.app.leveling.ui.widget.CustomToast;

public class ToastUtils {
    private static CustomToast toast;
    private static Context appContext;


    public static void init(Context context) {
        appContext = context;
        toast = new CustomToast(context);

    }

    public static void showToast(CharSequence msg) {
        toast.setShowMsg(msg);
        toast.show();
    }

    public static void custom(String msg) {
        showToast(msg);
    }

    @Deprecated
    public static void showLegacyToast(CharSequence msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }
}
