package com.zalbetro.app.leveling.base.tools;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

    private static final String TAG = "GameLeveling";

    public static void log(String msg) {
        // Log refuses a null message, and exception messages may be null.
        Log.d(TAG, String.valueOf(msg));
    }
}
