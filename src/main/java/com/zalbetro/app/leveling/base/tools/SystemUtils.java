/*
 * Static helpers around Android system services for a given Context: copying text to the
 * clipboard, reading manifest metadata and version info from the package manager, showing or
 * hiding the soft keyboard, selecting an EditText's text, and checking for or launching another
 * installed package. Nothing is kept between calls; each method looks up the service or package
 * info it needs. getUmengChannel builds on getMetaData and turns any failure into an empty string.
 */
package com.zalbetro.app.leveling.base.tools;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.text.Selection;
import android.text.Spannable;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SystemUtils {

	/**
	 * The private constructor keeps the class from being instantiated, so it is used only through
	 * its static methods.
	 */
	private SystemUtils() {}

	/**
	 * 复制信息到剪贴板
	 *
	 * @param context
	 * @param text
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static void copyToClipboard(Context context, String text) {
		// From API 11 the content ClipboardManager takes a ClipData labelled with the app's
		// package name; older systems only offer the text ClipboardManager, which takes plain text
		// through setText.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager cbm = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
			cbm.setPrimaryClip(ClipData.newPlainText(context.getApplicationContext().getPackageName(), text));
		} else {
			android.text.ClipboardManager cbm = (android.text.ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
			cbm.setText(text);
		}
	}
	
	/**
	 * 获取指定MetaData值
	 * @param name
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public static String getMetaData(String name, Context context) throws Exception{
		// 通过包管理器获得指定包名包含GET_META_DATA的ApplicationInfo对象
		ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		// Bundle.get returns null for an absent key, and the cast expects a string value, so a
		// value of another type throws ClassCastException; every exception here goes to the
		// caller.
		return (String) appInfo.metaData.get(name);
	}
	
	/**
	 * 获取渠道号
	 * @param context
	 * @return
	 */
	public static String getUmengChannel(Context context){
		// Starts empty so that any exception from getMetaData, such as a non-string value, is
		// answered with a toast and an empty channel instead of propagating.
		String channelCode = "";
		try {
			channelCode = SystemUtils.getMetaData("UMENG_CHANNEL", context);
		} catch (Exception e) {
			ToastUtils.custom("渠道获取失败");
		}
		
		return channelCode;
	}
	
	/**
	 * 获取APP的版本号
	 * @param context : Context对象
	 * @return : 返回版本号
	 */
	public static String getAppVersionCode(Context context) {
		// Stays "0" if the lookup throws; otherwise the int code becomes text, e.g. 23 becomes
		// "23".
		String versionCode = "0";

		try {
			PackageManager mPackageManager = context.getApplicationContext().getPackageManager();
			PackageInfo _info = mPackageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
			versionCode = _info.versionCode + "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionCode;
	}
	
	/**
	 * 获取APP的版本名称
	 * @param context : Context对象
	 * @return : 返回版本名称
	 */
	public static String getAppVersionName(Context context) {
		// Returns null when NameNotFoundException is caught, since that is the only exception
		// handled here.
		String versionName = null;

		try {
			PackageManager mPackageManager = context.getApplicationContext().getPackageManager();
			PackageInfo _info = mPackageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
			versionName = _info.versionName;
		} catch (PackageManager.NameNotFoundException e) { }

		return versionName;
	}

	/**
	 * 开关键盘
	 */
	public static void toggleSoftKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flips the current keyboard state, showing it if hidden and hiding it if shown;
		// HIDE_NOT_ALWAYS leaves it open if it had been forced open.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 显示键盘
	 */
	public static void openKeybord(EditText mEditText, Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, not just when focus
		// moves.
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 隐藏键盘
	 */
	public static void closeKeybord(IBinder windowToken, Context mContext) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(windowToken, 0);

	}

	/**
	 * 选中输入框中的全部文字
	 *
	 * @param et
	 */
	public static void selectEditContent(EditText et) {
		CharSequence text = et.getText();
		// Only Spannable text can carry a selection, so other text is left alone; for "abc" the
		// selection spans 0 to 3.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, 0, text.length());
		}
	}

	/**
	 * 跳转到其它应用
	 * 
	 * @param context
	 * @param packageName
	 */
	public static void launchApp(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		// The package manager resolves the package's launcher entry activity, which is then
		// started from the given context.
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		context.startActivity(intent);
	}

	public static boolean checkApkExist(Context context, String packageName) {
		// Null or empty names return false without asking the package manager.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// GET_UNINSTALLED_PACKAGES also matches packages removed but with data kept; existence
			// is signalled only by the call not throwing, and the returned info is not read.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
