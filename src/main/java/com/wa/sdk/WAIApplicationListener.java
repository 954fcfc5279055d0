package com.wa.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application hooks that WAApplication forwards to the class named by the manifest meta-data
 * com.wa.sdk.APPLICATION_LISTENER.
 */
public interface WAIApplicationListener {
    void onAppCreate(Application application);

    void onAppAttachBaseContext(Application application, Context base);

    void onAppConfigurationChanged(Application application, Configuration newConfig);

    void onAppTerminate(Application application);
}
