/*
 * Lazily created singleton that starts the AIHelp support library from three manifest meta-data
 * values: app key, domain and app ID. When any value is missing or empty, it logs an error and
 * leaves the flag false, so a later call tries again. Once the init call is reached, the flag is
 * set and later calls return at once.
 */
package com.wa.sdk.aihelp.core;

import android.app.Activity;
import android.os.Bundle;

import com.wa.sdk.aihelp.WACscConstants;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;

import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public class AIHelpManager{

    private static AIHelpManager instance;
    private boolean initialized = false;

    private AIHelpManager() {
    }

    public static AIHelpManager getInstance() {
        // Locking on the class makes concurrent first calls share one instance.
        synchronized (AIHelpManager.class) {
            if (instance == null) {
                instance = new AIHelpManager();
            }
            return instance;
        }
    }

    /**
     * init aihelp sdk
     * @param activity activity used to read the manifest meta data and to init the sdk
     */
    void initAIHelp(Activity activity){
        if (initialized) {
            return;
        }

        Bundle metaDatas  = WAUtil.getMataDatasFromManifest(activity);
        // Key presence is checked here. The values are checked separately below, because a present
        // key can still hold an empty string.
        if (metaDatas == null || metaDatas.isEmpty() || !metaDatas.containsKey("com.wa.sdk.AIHelp_appKey") ||
                !metaDatas.containsKey("com.wa.sdk.AIHelp_domain") || !metaDatas.containsKey("com.wa.sdk.AIHelp_appId")) {
            LogUtil.e(WACscConstants.TAG, "WACscProperties--initialize failed, AIHelp App Key and Domain and AppID config error!");
            initialized = false;
            return;
        }

        String appKey = metaDatas.getString("com.wa.sdk.AIHelp_appKey");
        String domain = metaDatas.getString("com.wa.sdk.AIHelp_domain");
        String appId =  metaDatas.getString("com.wa.sdk.AIHelp_appId");
        if (StringUtil.isEmpty(appKey) || StringUtil.isEmpty(domain) || StringUtil.isEmpty(appId)) {
            LogUtil.e(WACscConstants.TAG, "WACscProperties--initialize failed, AIHelp App Key and Domain and AppID config error!");
            initialized = false;
            return;
        }

        try{
            AIHelpSupport.init(activity,appKey, domain, appId);
            // The callback only logs that the library finished starting.
            AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
                @Override
                public void onAIHelpInitialized() {
                    LogUtil.i(WACscConstants.TAG, "AIHelp elva Initialization Done!");
                }
            });
        } catch (Exception e){
            LogUtil.i(WACscConstants.TAG, e.getMessage());
            e.printStackTrace();
        }

        // Also reached when the init call throws, since the exception is caught above; the call is
        // then not repeated.
        initialized = true;
    }

}
