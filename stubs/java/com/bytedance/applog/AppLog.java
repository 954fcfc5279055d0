/*
 * Stand-in for ByteDance AppLog (the analytics SDK is not served): logs each call with its values
 * and keeps the state the app sets.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppLog {
    static final String TAG = "AppLog";
    private static InitConfig sConfig;
    private static boolean sEncryptAndCompress;
    private static String sUserUniqueId;

    public static void init(Context context, InitConfig config) {
        sConfig = config;
        Log.i(TAG, "init " + config + " encrypt=" + sEncryptAndCompress);
    }

    public static void setEncryptAndCompress(boolean enable) {
        sEncryptAndCompress = enable;
    }

    public static void setUserUniqueID(String id) {
        sUserUniqueId = id;
        Log.i(TAG, "setUserUniqueID " + id);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getSimpleName());
    }
}
