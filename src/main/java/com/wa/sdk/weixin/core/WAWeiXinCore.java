/*
 * WeChat core component: initialize sets the version string, rebuilds the log tag and starts the
 * login manager's SDK, while exitGame reports code 200 after the base class runs.
 */
package com.wa.sdk.weixin.core;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WAICore;
import com.wa.sdk.weixin.SdkVersion;
import com.wa.sdk.weixin.WeiXinSdkTag;
import com.wa.sdk.weixin.user.WeiXinLoginManager;

public class WAWeiXinCore extends WAICore {
    @Override
    public void setDebugMode(boolean debug) { }

    @Override
    public void initialize(Activity activity) {
        SdkVersion.version = "2.5.0_WECHAT2.5.0";
        // The tag must be reassigned because its value was computed from the old version string
        // when WeiXinSdkTag loaded.
        WeiXinSdkTag.tag = "WASDK_" + SdkVersion.version;
        WeiXinLoginManager.getInstance().initializeSdk(activity);
    }

    @Override
    public void exitGame(Activity activity, WACallback<WAResult> callback) {
        super.exitGame(activity, callback);
        if (null != callback) {
            WAResult result = new WAResult(200, "success");
            callback.onSuccess(200, "success", result);
        }
    }

}
