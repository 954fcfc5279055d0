package com.wa.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;

/**
 * Base for platform cores. Only setDebugMode and initialize must be implemented. The rest default
 * to no-ops or empty strings, which WACoreProxy passes straight through as "nothing available".
 */
public abstract class WAICore {

    /**
     * Default false: no online parameters are waited for.
     */
    public boolean loadOnlineParameterAndWaite() {
        return false;
    }

    public String getClientId(Context context) {
        return "";
    }
    /**
     * Set debug information output
     * @param debug
     */
    public abstract void setDebugMode(boolean debug);

    /**
     * 初始化
     *
     * @param activity
     */
    public abstract void initialize(Activity activity);

    /**
     * Obtain advertising id from Google platform
     *
     * @param context
     */
    public String getGGAdvertisingId(Context context) {
        return "";
    }
    /**
     * Obtain advertising id from Huawei platform
     *
     * @param context
     */
    public void getHWAdvertisingId(Context context, WACallback<String> result) {
    }
    /**
     * Fetch deferred app link data
     *
     * @param context
     */
    public void fetchDeferredAppLinkData(Context context, WACallback<String> result) {
    }
    /**
     * 安装归因上报
     *
     * @param context
     */
    public void reportInstallCampaign(Context context) {
    }

    public void destroy(Context context) {
    }

    public void exitGame(Activity activity, WACallback<WAResult> exitResult) {
    }

    public void onAppCreate(Application application) {
    }

    public String getPrivacyUpdateTime(Context context) {
        return "";
    }

    public String getPrivacyUrl(Context context) {
        return "";
    }

    public void showPrivacyUI(Context context, WACallback<WAResult> privacyResult) {

    }
}
