/*
 * Build-wide SDK settings: the channel name, the debug switch, the app ID and key, and the pay
 * report multiplier.
 */
package com.fenvotix.gamesdk;

public class Constants {

    public final static String CHANNEL = "_default_";
    public static boolean DEBUG_MODE = true;

    // AppID
    public final static String APP_ID = "YOUR_APP_ID";
    // AppKey
    public static String APP_KEY = "YOUR_APP_KEY";
    // 支付金额上报倍数
    public static int PAY_REPORT_MULTIPLE = 3;
}
