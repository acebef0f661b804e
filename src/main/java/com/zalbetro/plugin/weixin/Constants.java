/*
 * Holds three fixed string settings: an app identifier, a merchant identifier and an API key.
 */
package com.zalbetro.plugin.weixin;

public class Constants
{
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String MCH_ID = "YOUR_MCH_ID";
    public static final String API_KEY = "YOUR_API_KEY";
}
