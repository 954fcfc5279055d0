/*
 * Static entry points that route SDK calls to per-platform core components. Settings go straight
 * to the WASdkProperties singleton. Lifecycle calls (initialize, setDebugMode, destroy) take the
 * platform keys of the map registered for module "CORE", ask WAComponentFactory for each
 * platform's WAICore, and skip any that come back null. Client id, privacy and install-campaign
 * calls go only to the "WINGA" platform, and exitGame goes to the platform the caller names.
 */
package com.wa.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.wa.sdk.common.WANetworkManager;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;

import java.util.Map;
import java.util.Set;

public final class WACoreProxy {

    /**
     * Order matters: the properties are initialized before coreInitialize, which reads the CORE
     * component map from them, and the install campaign is reported only after the core components
     * have been initialized.
     */
    public static void initialize(Activity activity) {
        WANetworkManager.getInstance().initialized(activity);

        // init properties
        WASdkProperties.getInstance().initialize(activity);
        // init platform core
        coreInitialize(activity);
        reportInstallCampaign(activity);
    }

    public static void setSDKType(int type) {
        WASdkProperties.getInstance().setSDKType(type);
    }

    public static void setClientId(String clientId) {
        WASdkProperties.getInstance().setClientId(clientId);
    }

    public static void setUserId(String userId) {
        WASdkProperties.getInstance().setUserId(userId);
    }

    public static void setGameUserId(String userId) {
        WASdkProperties.getInstance().setGameUserId(userId);
    }

    public static void setNickname(String nickname) {
        WASdkProperties.getInstance().setGameUserNickname(nickname);
    }

    public static void setUserFlag(String  flag) {
        WASdkProperties.getInstance().setUserFlag(flag);
    }

    public static String getUserFlag() {
        return WASdkProperties.getInstance().getUserFlag();
    }


    public static void setServerId(String  serverId) {
        WASdkProperties.getInstance().setServerId(serverId);
    }

    public static void setLevel(int level) {
        WASdkProperties.getInstance().setLevel(level);
    }

    /**
     * Stores the flag first, then forwards it to each CORE component the factory returns;
     * platforms with no component are skipped.
     */
    public static void setDebugMode(boolean debug) {
        WASdkProperties.getInstance().setDebugMode(debug);

        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("CORE");
        Set<String> keySet = components.keySet();
        for (String plaf : keySet) {
            WAICore core = (WAICore) WAComponentFactory.createComponent(plaf, "CORE");
            if(core!=null){
                core.setDebugMode(debug);
            }
        }
    }



    /**
     * Asks only the "WINGA" core component and returns "" when that component is missing; the
     * privacy getters below follow the same pattern.
     */
    public static String getClientId(Context context) {
        WAICore core = (WAICore) WAComponentFactory.createComponent("WINGA", "CORE");
        if(core!=null){
            return core.getClientId(context);
        }
        return "";
    }

    public static String getPrivacyUpdateTime(Context context) {
        WAICore core = (WAICore) WAComponentFactory.createComponent("WINGA", "CORE");
        if(core!=null){
            return core.getPrivacyUpdateTime(context);
        }
        return "";
    }

    public static String getPrivacyUrl(Context context) {
        WAICore core = (WAICore) WAComponentFactory.createComponent("WINGA", "CORE");
        if(core!=null){
            return core.getPrivacyUrl(context);
        }
        return "";
    }

    /**
     * When the "WINGA" component is missing nothing is called, so privacyResult is never invoked
     * in that case.
     */
    public static void showPrivacyUI(Context context, WACallback<WAResult> privacyResult) {
        WAICore core = (WAICore) WAComponentFactory.createComponent("WINGA", "CORE");
        if(core!=null){
            core.showPrivacyUI(context,privacyResult);
        }
    }

    /**
     * Called only from initialize. It iterates the platform keys of the CORE map, so a platform
     * listed there that the factory does not create is silently skipped.
     */
    private static void coreInitialize(Activity activity) {
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("CORE");
        Set<String> keySet = components.keySet();
        for (String plaf : keySet) {
            WAICore core = (WAICore) WAComponentFactory.createComponent(plaf, "CORE");
            if(core!=null){
                core.initialize(activity);
            }
        }
    }

    private static void reportInstallCampaign(Context context) {
        WAICore core = (WAICore) WAComponentFactory.createComponent("WINGA", "CORE");
        if(core!=null){
            core.reportInstallCampaign(context);
        }
    }

    /**
     * Mirrors coreInitialize, calling destroy on each CORE component the factory returns.
     */
    public static void destroy(Context context) {
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("CORE");
        Set<String> keySet = components.keySet();
        for (String plaf : keySet) {
            WAICore core = (WAICore) WAComponentFactory.createComponent(plaf, "CORE");
            if(core!=null){
                core.destroy(context);
            }
        }
    }
    /**
     * When plaf has no core component, the callback still gets onSuccess with code 200 and a null
     * third argument; a null callback is tolerated.
     */
    public static void exitGame(Activity activity, String plaf, WACallback<WAResult> exitResult) {
        WAICore core = (WAICore) WAComponentFactory.createComponent(plaf, "CORE");
        if (null == core) {
            if (null != exitResult) {
                exitResult.onSuccess(200, "exit success", null);
            }
            return;
        }
        core.exitGame(activity, exitResult);
    }
    
    public static void clearClientId(Context context) {
        WASdkProperties.getInstance().clearClientId(context);
    }
}
