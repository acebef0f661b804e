/*
 * Static helpers for app-level platform tasks: copying text to the clipboard, reading manifest
 * meta-data, reading the version code and name, hiding the soft keyboard and launching another
 * installed app. The channel lookup and the app launch report failures through ToastUtils, so
 * ToastUtils.init must have run before either is called.
 */
package com.zalbetro.app.leveling.base.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

/**
 * 应用相关的工具类
 */
public class AppUtils {

    /**
     * 复制内容到剪切板
     */
    public static void copyToClipboard(Context context, String text) {
        // API 11 added the ClipData-based clipboard. Older devices only have the text-only
        // android.text.ClipboardManager, which is reached through the same service name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cm = (ClipboardManager) context.getApplicationContext().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            // The package name is used as the clip's label, and only the text is what gets pasted.
            ClipData clipData = ClipData.newPlainText(context.getApplicationContext().getPackageName(), text);
            cm.setPrimaryClip(clipData);
        } else {
            android.text.ClipboardManager cm = (android.text.ClipboardManager) context.getApplicationContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(text);
        }
    }

    /**
     * Reads a meta-data value from the manifest. String.valueOf turns a missing key into the text
     * "null" and numeric or boolean values into their text form. A package that cannot be found
     * throws NameNotFoundException to the caller.
     */
    public static String getMetaDataValue(String name, Context ctx) throws PackageManager.NameNotFoundException {
        ApplicationInfo appInfo = ctx.getPackageManager()
                .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
        return String.valueOf(appInfo.metaData.get(name));
    }

    /**
     * 获取渠道
     */
    public static String getChannelName(Context ctx) {
        try {
            // A missing key comes back as "null", not as an empty string. Any exception, such as a
            // package with no meta-data bundle, shows a toast and falls through to return "".
            return getMetaDataValue("UMENG_CHANNEL", ctx);
        } catch (Exception e) {
            ToastUtils.showToast("渠道获取失败");
        }

        return "";

    }

    /**
     * 获取应用程序版本号
     */
    public static String getVersionCode(Context ctx) {
        // The integer versionCode is returned as text, and "0" is returned when the package lookup
        // fails.
        try {
            int versionCode = ctx.getApplicationContext().getPackageManager()
                    .getPackageInfo(ctx.getApplicationContext().getPackageName(), 0).versionCode;
            return versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context) {
        String versionName;
        try {
            versionName = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Unlike getVersionCode, a failed lookup yields null rather than a default, so callers
            // must check for it.
            return null;
        }

        return versionName;
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(IBinder token, Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, 0);
    }


    /**
     * 根据包名启动应用
     */
    public static void launchApp(Context context, String packageName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity. In that case a toast is shown instead of starting anything.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtils.showToast("无法启动，该应用未安装");
            return;
        }
        context.startActivity(intent);
    }
}
