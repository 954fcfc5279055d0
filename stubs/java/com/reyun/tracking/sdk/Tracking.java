/*
 * Stand-in for Reyun Tracking (the analytics SDK is not served): logs each call with its values.
 */
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

/**
 * In this stub every call only writes to Logcat and sends nothing, while Reyun's Tracking sends
 * these events to its server.
 */
public class Tracking {
    private static final String TAG = "Tracking";
    private static InitParameters sParameters;

    public static void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    public static void initWithKeyAndChannelId(Context context, InitParameters parameters) {
        sParameters = parameters;
        Log.i(TAG, "init appKey=" + parameters.appKey + " channel=" + parameters.channelId
                + " cert=" + parameters.assetFileName + " oaid=" + parameters.oaidLibraryString);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "register " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i(TAG, "login " + accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        Log.i(TAG, "payment " + transactionId + " " + paymentType + " " + currencyType + " " + currencyAmount);
    }

    public static void exitSdk() {
        Log.i(TAG, "exitSdk");
        sParameters = null;
    }
}
