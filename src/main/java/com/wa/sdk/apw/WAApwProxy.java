/*
 * Static entry points that show or hide the entry flow icon. Each call asks WAComponentFactory for
 * the "WAAPW"/"APW" component and forwards the Activity to it, or logs an error when the factory
 * returns null.
 */
package com.wa.sdk.apw;

import android.app.Activity;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponentFactory;

/**
 * Use for outside developers to access the interface of App-Wall module directly
 *
 */

public final class WAApwProxy {

    public static void showEntryFlowIcon(Activity activity) {
        // Nothing is cached here; the factory is consulted again on every call.
        WAIApw entryFlow = (WAIApw) WAComponentFactory.createComponent("WAAPW", "APW");
        if (entryFlow == null) {
            LogUtil.e(WAConstants.TAG, "App wall module dose not supported");
        } else {
            entryFlow.showEntryFlowIcon(activity);
        }
    }

    public static void hideEntryFlowIcon(Activity activity) {
        WAIApw entryFlow = (WAIApw) WAComponentFactory.createComponent("WAAPW", "APW");
        if (entryFlow == null) {
            LogUtil.e(WAConstants.TAG, "App wall module dose not supported");
        } else {
            entryFlow.hideEntryFlowIcon(activity);
        }
    }
}
