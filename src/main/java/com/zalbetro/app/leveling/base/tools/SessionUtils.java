/*
 * Reads the session and the user phone directly from UserPrefs, with no caching or checks.
 */
package com.zalbetro.app.leveling.base.tools;

/**
 * 旧版本的名字, 同 UserPrefs
 */
public class SessionUtils {

    public static String getSession() {
        return UserPrefs.getSession();
    }

    public static String getUserPhone() {
        return UserPrefs.getUserPhone();
    }
}
