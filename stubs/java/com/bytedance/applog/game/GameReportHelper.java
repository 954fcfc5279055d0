/*
 * Stand-in for ByteDance AppLog's game events (the analytics SDK is not served): logs each event
 * with its values.
 */
package com.bytedance.applog.game;

import android.util.Log;

/**
 * In this stub each event only goes to Logcat, while ByteDance's helper records it through AppLog
 * for reporting.
 */
public class GameReportHelper {
    private static final String TAG = "AppLog";

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i(TAG, "event register method=" + method + " success=" + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        Log.i(TAG, "event login method=" + method + " success=" + isSuccess);
    }

    public static void onEventUpdateLevel(int level) {
        Log.i(TAG, "event update_level level=" + level);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.i(TAG, "event purchase type=" + contentType + " name=" + contentName + " id=" + contentId
                + " number=" + contentNumber + " channel=" + paymentChannel + " currency=" + currency
                + " success=" + isSuccess + " amount=" + currencyAmount);
    }
}
