/*
 * Starts the app's shared helpers once per process, then tracks every activity in a static list
 * kept in creation order. The preference, toast and crash helpers are set up before the lifecycle
 * callbacks are registered, so each activity created later is added on creation and removed on
 * destruction. popToActivity walks that list from newest to oldest and finishes activities until
 * it reaches one of the given class.
 */
package com.zalbetro.app.leveling;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zalbetro.app.leveling.base.tools.CrashHandler;
import com.zalbetro.app.leveling.base.tools.PreferenceHelper;
import com.zalbetro.app.leveling.base.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口: 初始化配置、提示和异常捕获, 并记录打开的界面以便 popToActivity 返回.
 */
public class GameLevelingApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Oldest first, and shared by the lifecycle callbacks and popToActivity; an entry stays until
     * onActivityDestroyed, so an activity that is already finishing may still be listed.
     */
    private static List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceHelper.init(this);
        ToastUtils.init(this);
        CrashHandler.install(this);
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * 关闭 cls 最近一个实例之上的所有界面
     */
    public static void popToActivity(Class<?> cls) {
        // Example: with A, B, C open and cls B, C is finished and the loop stops at B. finish()
        // only schedules destruction, so the list does not shrink and the indices stay valid. The
        // match is on the exact class, and if no instance of cls exists every tracked activity is
        // finished.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass() == cls) {
                return;
            }
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
