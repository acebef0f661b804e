/*
 * Static wrapper over one private SharedPreferences file named config. init must run before any
 * other method, because they all use the static field it sets. Each put writes synchronously with
 * commit and returns whether the write reached storage.
 */
package com.zalbetro.app.leveling.base.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static boolean putBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public static boolean putInt(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public static boolean putString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    /**
     * Getters return the default when the key is absent. A key stored with a different type makes
     * the getter throw ClassCastException.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void remove(String key) {
        preferences.edit().remove(key).commit();
    }
}
