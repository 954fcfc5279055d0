/*
 * Plugs WeChat login into the WA user component interface by forwarding initialization, the
 * incoming WeChat intent, login and logout to the shared WeiXinLoginManager instance.
 */
package com.wa.sdk.weixin.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.model.WALoginResult;

public class WAWeiXinUser extends WAIUser {

    @Override
    public void initialize(Context context) {
        WeiXinLoginManager.getInstance().initializeSdk(context);
    }

    @Override
    public void entryLoginInit(Context context, Intent intent) {
        WeiXinLoginManager.getInstance().handleLoginIntent(context, intent);
    }

    @Override
    public void login(Activity activity, boolean interactive, WACallback<WALoginResult> loginCallback, String extraInfo) {
        WeiXinLoginManager.getInstance().login(activity, interactive, loginCallback, extraInfo);
    }

    @Override
    public void logout() {
        WeiXinLoginManager.getInstance().logout();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always returns false, since WeChat replies reach the manager through entryLoginInit and
        // not through activity results.
        return false;
    }
}
