/*
 * Log tag made of the WASDK_ prefix followed by CscVersion.version; it is computed once, when the
 * class is set up.
 */
package com.wa.sdk.aihelp;

public final class WACscConstants {
    public static final String TAG = "WASDK_" + CscVersion.version;

    private WACscConstants() {
    }
}
