package com.wa.sdk.wa.core;

import android.app.Activity;
import android.content.Context;

import com.wa.sdk.common.WAConfig;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.core.WAICore;
import com.wa.sdk.wa.user.cn.CNUserManager;

import java.util.UUID;

/**
 * The WINGA core component: sets up the session manager and loads the online parameters.
 */
public class WASdkCore extends WAICore {

    @Override
    public void setDebugMode(boolean debug) {
        LogUtil.setDebugMode(debug);
    }

    @Override
    public void initialize(Activity activity) {
        CNUserManager.getInstance().init(activity);
        WASdkOnlineParameter.getInstance().load();
    }

    /**
     * The id saved in wa_sdk_config; a new one is made and saved when it is empty.
     */
    @Override
    public String getClientId(Context context) {
        WASharedPrefHelper helper = WASharedPrefHelper.newInstance(context, WAConfig.SHARE_PRE_CONFIG);
        String clientId = helper.getString(WAConfig.SP_KEY_CLIENT_ID, "");
        if (StringUtil.isEmpty(clientId)) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            helper.saveString(WAConfig.SP_KEY_CLIENT_ID, clientId);
        }
        return clientId;
    }
}
