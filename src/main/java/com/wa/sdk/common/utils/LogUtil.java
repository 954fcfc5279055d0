/*
 * Static wrapper over android.util.Log with one process-wide switch set by setDebugMode. d and i
 * print only while the switch is on; w and e always print.
 */
package com.wa.sdk.common.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * SDK log: debug and info lines only in debug mode, warnings and errors always.
 */
public final class LogUtil {
    /**
     * Starts false, so debug and info lines stay silent until setDebugMode(true) is called.
     */
    private static boolean mDebugMode = false;

    private LogUtil() {
    }

    public static void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public static void d(String tag, String msg) {
        if (mDebugMode) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (mDebugMode) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Renders the whole trace, causes included, into one string, so it can be passed to e or w,
     * which take text only.
     */
    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
