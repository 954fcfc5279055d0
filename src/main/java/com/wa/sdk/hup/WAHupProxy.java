/*
 * Routes hot-update requests to the WAIHup component registered under "WAHUP"/"HUP", which is
 * fetched fresh on each call. When the component is missing, the callback-free checkUpdate only
 * logs an error. The callback variants report code -102 to a non-null callback and return without
 * calling anything else.
 */
package com.wa.sdk.hup;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.hup.model.WAUpdateInfo;

public final class WAHupProxy {
    public static void checkUpdate() {
        WAIHup hup = (WAIHup) WAComponentFactory.createComponent("WAHUP", "HUP");
        if (hup == null) {
            LogUtil.e(WAConstants.TAG, "Hot update not supported by sdk");
            return;
        }
        hup.checkUpdate();
    }


    public static void checkUpdate(WACallback<WAUpdateInfo> callback) {
        WAIHup hup = (WAIHup) WAComponentFactory.createComponent("WAHUP", "HUP");
        if (hup == null) {
            // A null callback is allowed; the missing component is then ignored silently, with no
            // log line.
            if (callback != null) {
                callback.onError(-102, "Hup not supported by sdk", null, null);
            }
            return;
        }

        hup.checkUpdate(callback);
    }

    public static void startUpdate(WAUpdateInfo info, WACallback<String> callback) {
        WAIHup hup = (WAIHup) WAComponentFactory.createComponent("WAHUP", "HUP");
        if (hup == null) {
            if (callback != null) {
                callback.onError(-102, "Hup not supported by sdk", null, null);
            }
            return;
        }
        hup.startUpdate(info, callback);
    }

}
