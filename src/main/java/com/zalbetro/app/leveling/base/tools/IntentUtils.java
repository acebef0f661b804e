/*
 * Delegates unchanged to ActivityNavigator.startActivity and adds no behaviour of its own.
 */
package com.zalbetro.app.leveling.base.tools;

import android.content.Context;

/**
 * 旧版本的名字, 同 ActivityNavigator
 */
public class IntentUtils {

    public static void startAty(Context context, Class<?> cls) {
        ActivityNavigator.startActivity(context, cls);
    }
}
