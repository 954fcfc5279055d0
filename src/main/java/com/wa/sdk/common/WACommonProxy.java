/*
 * Static facade over the "CMN" components, used in three ways. Logging, permission checks and the
 * app update link go to one "WINGA" component, created lazily and kept in mCommonComponent.
 * Platform-specific calls check WASdkProperties for a registered component before creating one.
 * Activity lifecycle calls are fanned out to every platform registered for the module. When no
 * component is available, methods log and return, giving false or null where a value is expected,
 * and getAppUpdateLink also reports the error to its callback.
 */
package com.wa.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.wa.sdk.WAConstants;
import com.wa.sdk.WAActivityAnalytics;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.common.model.WAPermissionCallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;

import java.util.Map;
import java.util.Set;

/**
 * Use for outside developers to access the interface of Common module directly
 *
 */

public final class WACommonProxy {
    /**
     * Shared by every non-platform method; a failed creation leaves it null, so the next call
     * tries the factory again.
     */
    private static WAICommon mCommonComponent = null;

    /**
     * Lazy creation used by each single-component method: create on first use, or log and return
     * when the factory gives null.
     */
    public static void enableLogcat(Activity activity) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
                return;
            }
        }
        mCommonComponent.enableLogcat(activity);
    }

    public static void disableLogcat(Activity activity) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
                return;
            }
        }
        mCommonComponent.disableLogcat(activity);
    }

    /**
     * Like the other cached calls, this reaches only the "WINGA" platform's component, never the
     * others registered under CMN.
     */
    public static void log(String tag, String msg) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
                return;
            }
        }
        mCommonComponent.log(tag, msg);
    }

    public static void logEvent(String platform, String eventName, long sendTime, String content) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
                return;
            }
        }
        mCommonComponent.logEvent(platform, eventName, sendTime, content);
    }

    /**
     * Consults WACallbackManager only, without touching any component; its result decides whether
     * the four-argument onActivityResult still notifies the components.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return WACallbackManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Short form without forceRequest or the two message strings.
     */
    public static void checkSelfPermission(Activity activity, String permission, WAPermissionCallback callback) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
                return;
            }
        }
        mCommonComponent.checkSelfPermission(activity, permission, callback);
    }

    /**
     * forceRequest and both message strings are passed through unchanged to the component.
     */
    public static void checkSelfPermission(Activity activity, String permission, boolean forceRequest, String denyConfirmMsg, String permissionSettingMsg, WAPermissionCallback callback) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
                return;
            }
        }
        mCommonComponent.checkSelfPermission(activity, permission, forceRequest, denyConfirmMsg, permissionSettingMsg, callback);
    }

    /**
     * Returns false when no component can be created; otherwise it returns the component's own
     * answer.
     */
    public static boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
                return false;
            }
        }
        return mCommonComponent.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * A creation failure here also calls the callback's onError with code 400, so the caller still
     * gets a result; a null callback is skipped.
     */
    public static void getAppUpdateLink(WACallback<String> callback) {
        if (mCommonComponent == null) {
            mCommonComponent = (WAICommon) WAComponentFactory.createComponent("WINGA", "CMN");
            if (mCommonComponent == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
                if (callback != null) {
                    callback.onError(400, "WINGA platform not support module CMN", null, null);
                }
                return;
            }
        }
        mCommonComponent.getAppUpdateLink(callback);
    }

    /**
     * The platform must first be registered under CMN in WASdkProperties; if not, the method
     * returns without calling the factory. The component is requested per call and is not cached.
     */
    public static void floatView(Activity activity, String platform, boolean isShow) {
        WAComponent component = WASdkProperties.getInstance().getComponent(platform, "CMN");
        if (component == null) {
            Log.e(WAConstants.TAG, "Common module dose not supported");
            return;
        } else {
            WAICommon common = (WAICommon) WAComponentFactory.createComponent(platform, "CMN");
            if (common == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
                return;
            }
            common.floatView(activity, isShow);
        }
    }

    /**
     * Same registration check and per-call creation as floatView.
     */
    public static void getAnnouncementInfo(Activity activity, String platform) {
        WAComponent component = WASdkProperties.getInstance().getComponent(platform, "CMN");
        if (component == null) {
            Log.e(WAConstants.TAG, "Common module dose not supported");
            return;
        } else {
            WAICommon common = (WAICommon) WAComponentFactory.createComponent(platform, "CMN");
            if (common == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
                return;
            }
            common.getAnnouncementInfo(activity);
        }
    }

    /**
     * Returns null both when the platform has no registered component and when creation fails, so
     * callers must check the page before using it.
     */
    public static WAActivityAdPage getActivityAdPage(Activity activity, String platform, WACallback<WAResult> callback) {
        WAComponent component = WASdkProperties.getInstance().getComponent(platform, "CMN");
        if (component == null) {
            Log.e(WAConstants.TAG, "Common module dose not supported");
            return null;
        } else {
            WAICommon common = (WAICommon) WAComponentFactory.createComponent(platform, "CMN");
            if (common == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
                return null;
            }
            return common.getActivityAdPage(activity, callback);
        }
    }


    /**
     * Same null results as getActivityAdPage.
     */
    public static WAActivityAnalytics getActivityAnalytics(Activity activity, String platform) {
        WAComponent component = WASdkProperties.getInstance().getComponent(platform, "CMN");
        if (component == null) {
            Log.e(WAConstants.TAG, "Common module dose not supported");
            return null;
        } else {
            WAICommon common = (WAICommon) WAComponentFactory.createComponent(platform, "CMN");
            if (common == null) {
                Log.e(WAConstants.TAG, "Logcat dose not supported");
                return null;
            }
            return common.getActivityAnalytics(activity);
        }
    }


    /**
     * Each platform key registered under CMN gets a component from the factory; ones that come
     * back null are skipped. Calls follow the key-set order of the map. The lifecycle methods
     * below repeat this pattern.
     */
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        // Only the keys are used; a component is requested from the factory by platform key rather
        // than taken from the map values.
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("CMN");
        Set<String> strings = components.keySet();
        for (String string : strings) {
            WAICommon common = (WAICommon) WAComponentFactory.createComponent(string, "CMN");
            if (common != null) {
                common.onCreate(activity, savedInstanceState);
            }
        }
    }

    public static void onStart(Activity activity) {
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("CMN");
        Set<String> strings = components.keySet();
        for (String string : strings) {
            WAICommon common = (WAICommon) WAComponentFactory.createComponent(string, "CMN");
            if (common != null) {
                common.onStart(activity);
            }
        }
    }

    public static void onResume(Activity activity) {
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("CMN");
        Set<String> strings = components.keySet();
        for (String string : strings) {
            WAICommon common = (WAICommon) WAComponentFactory.createComponent(string, "CMN");
            if (common != null) {
                common.onResume(activity);
            }
        }
    }

    public static void onPause(Activity activity) {
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("CMN");
        Set<String> strings = components.keySet();
        for (String string : strings) {
            WAICommon common = (WAICommon) WAComponentFactory.createComponent(string, "CMN");
            if (common != null) {
                common.onPause(activity);
            }
        }
    }

    public static void onStop(Activity activity) {
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("CMN");
        Set<String> strings = components.keySet();
        for (String string : strings) {
            WAICommon common = (WAICommon) WAComponentFactory.createComponent(string, "CMN");
            if (common != null) {
                common.onStop(activity);
            }
        }
    }

    public static void onRestart(Activity activity) {
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("CMN");
        Set<String> strings = components.keySet();
        for (String string : strings) {
            WAICommon common = (WAICommon) WAComponentFactory.createComponent(string, "CMN");
            if (common != null) {
                common.onRestart(activity);
            }
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("CMN");
        Set<String> strings = components.keySet();
        for (String string : strings) {
            WAICommon common = (WAICommon) WAComponentFactory.createComponent(string, "CMN");
            if (common != null) {
                common.onNewIntent(activity, intent);
            }
        }
    }

    /**
     * A callback registered with WACallbackManager takes priority. When it handles the result, the
     * components are not told at all; otherwise every CMN component receives it.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        boolean callback = WACommonProxy.onActivityResult(requestCode, resultCode, data);
        if (callback) return;
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("CMN");
        Set<String> strings = components.keySet();
        for (String string : strings) {
            WAICommon common = (WAICommon) WAComponentFactory.createComponent(string, "CMN");
            if (common != null) {
                common.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public static void onDestroy(Activity activity) {
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("CMN");
        Set<String> strings = components.keySet();
        for (String string : strings) {
            WAICommon common = (WAICommon) WAComponentFactory.createComponent(string, "CMN");
            if (common != null) {
                common.onDestroy(activity);
            }
        }
    }
}
