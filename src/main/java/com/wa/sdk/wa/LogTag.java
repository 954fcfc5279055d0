/*
 * Log tag built from WASDK_WINGA_ and VERSION, giving WASDK_WINGA_2.5.1.
 */
package com.wa.sdk.wa;

public final class LogTag {
    public static final String TAG = "WASDK_WINGA_" + SdkConstants.VERSION;

    private LogTag() {
    }
}
