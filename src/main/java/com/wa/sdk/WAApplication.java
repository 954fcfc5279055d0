/*
 * Application subclass that starts the SDK and relays lifecycle events. Android calls
 * attachBaseContext before onCreate, so the optional listener is loaded first and receives every
 * later hook; its class name comes from manifest meta-data. onCreate loads the SDK properties,
 * notifies each core-module component, and then notifies the listener. Configuration and terminate
 * events go only to the listener.
 */
package com.wa.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WAICore;
import com.wa.sdk.core.WASdkProperties;

import java.util.Map;

/**
 * This class provides application hook methods which are called by the Android system.
 *
 * <p>Optional, you can let your Application class inherit from this Application class.
 *
 * <p>Platform that requires to do some initialization in application stage must inherit from this Application class.
 *
 */
public class WAApplication extends Application {

    /**
     * Meta-data key whose value must be the fully qualified name of a WAIApplicationListener
     * class.
     */
    private static final String META_KEY_APP_LISTENER = "com.wa.sdk.APPLICATION_LISTENER";

    /**
     * Stays null when the key is missing or the class cannot be created; every hook then skips the
     * listener.
     */
    private WAIApplicationListener mAppListener = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before the component lookup below, which reads the module map these properties
        // hold.
        WASdkProperties.getInstance().initialize(this);

        // notify every core component of the application creation
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule(WAConstants.MODULE_CORE);
        for (String channel : components.keySet()) {
            WAICore core = (WAICore) WAComponentFactory.createComponent(channel, WAConstants.MODULE_CORE);
            // A null result for a channel is skipped, so one missing component does not stop the
            // rest.
            if (core != null) {
                core.onAppCreate(this);
            }
        }

        if (mAppListener != null) {
            mAppListener.onAppCreate(this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        getMetaApplicationListener();

        if (mAppListener != null) {
            mAppListener.onAppAttachBaseContext(this, base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (mAppListener != null) {
            mAppListener.onAppConfigurationChanged(this, newConfig);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        if (mAppListener != null) {
            mAppListener.onAppTerminate(this);
        }

    }

    private void getMetaApplicationListener() {
        String applicationListener = WAUtil.getMataDataFromManifest(this, META_KEY_APP_LISTENER);

        if (!StringUtil.isEmpty(applicationListener)) {
            try {
                // newInstance needs an accessible no-argument constructor. Lookup and construction
                // failures are printed and leave the listener null.
                Class<?> clazz = Class.forName(applicationListener);
                mAppListener = (WAIApplicationListener)clazz.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }
}
