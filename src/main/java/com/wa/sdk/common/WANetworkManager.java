/*
 * Process-wide singleton that keeps an application context and asks ConnectivityManager for the
 * active network on demand. initialized must run before getCurrentNetwork, which returns null
 * until then.
 */
package com.wa.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells which network the device is on.
 */
public final class WANetworkManager {
    private static WANetworkManager mInstance = null;
    private Context mContext = null;

    private WANetworkManager() {
    }

    public static WANetworkManager getInstance() {
        // Locking on the class lets only one thread create the instance, so every caller gets the
        // same object.
        synchronized (WANetworkManager.class) {
            if (mInstance == null) {
                mInstance = new WANetworkManager();
            }
            return mInstance;
        }
    }

    public void initialized(Activity activity) {
        // Keeping the application context rather than the activity lets the singleton outlive the
        // activity without keeping it alive.
        mContext = activity.getApplicationContext();
    }

    /**
     * @return the active network, or null without one (or before initialized)
     */
    public NetworkInfo getCurrentNetwork() {
        if (mContext == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo itself returns null when no network is active, so a null result can
        // mean either case.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
