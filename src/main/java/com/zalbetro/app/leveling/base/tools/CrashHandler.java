/*
 * Replaces the default uncaught exception handler. After install, a crash appends the throwable to
 * the app's "crash" file, shows a toast and waits three seconds for it, logs the error, calls
 * onTerminate and kills the process.
 */
package com.zalbetro.app.leveling.base.tools;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/**
 * 全局异常捕获类
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    // CrashHandler实例
    private static CrashHandler instance = new CrashHandler();
    /**
     * Set only by install; until then, every step in uncaughtException that uses it throws and
     * falls into the catch.
     */
    private static Application application;

    private CrashHandler() {
    }

    /**
     * 注册为默认的未捕获异常处理器
     * @param app 应用
     */

    public static void install(Application app) {
        application = app;
        Thread.setDefaultUncaughtExceptionHandler(instance);
    }

    /**
     * 当闪退时, 执行这个函数
     * @param thread 线程
     * @param e 异常
     */
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            new Handler(Looper.getMainLooper()).obtainMessage().sendToTarget();
            saveCrashLog(e);
            showExitNotice(e);
            e.printStackTrace();
            LogUtils.log(e.getMessage());
            application.onTerminate();
        } catch (Exception failure) {
            e.printStackTrace();
            failure.printStackTrace();
        }
        // This call sits outside the try, so the process is killed even when saving the log or
        // showing the notice failed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 保存崩溃日志
     * @param throwable 异常
     * @throws IOException 写文件记录
     */
    private void saveCrashLog(Throwable throwable) throws IOException {
        File newFile = application.getFileStreamPath("crash");
        FileHelper.appendExceptionToFile(newFile, throwable);
    }

    /**
     * 显示退出提示
     * @param throwable 异常
     */
    private void showExitNotice(final Throwable throwable) throws InterruptedException {
        // 使用Toast来显示
        new Thread() {
            @Override
            public void run() {
                // A Toast needs a Looper on its thread; loop keeps this thread alive so the
                // message can show while the crashing thread sleeps.
                Looper.prepare();
                ToastUtils.showLegacyToast("很抱歉,程序出现异常,即将退出" + throwable.getMessage());
                Looper.loop();//开始进入事件循环
            }
        }.start();

        // 等待提示显示
        Thread.sleep(3000);
    }
}
