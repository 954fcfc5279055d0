/*
 * Core component that, when initialized with an activity, starts both AIHelp managers in turn and
 * logs the elapsed milliseconds.
 */
package com.wa.sdk.aihelp.core;

import android.app.Activity;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAICore;

public class WAAiHelpCore extends WAICore {

    @Override
    public void initialize(Activity activity) {
        long startTime = System.currentTimeMillis();
        AIHelpManager.getInstance().initAIHelp(activity);
        com.wa.sdk.aihelp.csc.AiHelpManager.getInstance().init(activity);
        // Logged at error level under a fixed literal tag.
        LogUtil.e("WA_INTERFACE_2.5.0", "WA_CSC initialize use time------" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void setDebugMode(boolean debugMode) {

    }
}
