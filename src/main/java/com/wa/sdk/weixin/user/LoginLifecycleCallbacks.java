/*
 * Detects that the user came back from WeChat without an authorization reply. The manager
 * registers this listener just before it sends the request, and WeiXinRespHandler unregisters it
 * when a reply arrives.
 */
package com.wa.sdk.weixin.user;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.weixin.WeiXinSdkTag;

/**
 * 微信授权请求发出后监听activity状态：如果授权请求仍未收到结果时activity已恢复，
 * 则注销本监听并回调取消。
 */
class LoginLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    final WeiXinLoginManager loginManager;

    LoginLifecycleCallbacks(WeiXinLoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.d(WeiXinSdkTag.tag, "WAWeiXinLogin--ActivityLifecycleCallbacks/onActivityResumed: " + activity.getClass().getName());
        // startWeChatAuth sets awaitingAuthResult after sending the request, and the handler
        // clears it on a reply, so a resume while it is still true means no reply came. The
        // listener then unregisters itself and clears the flag, so a later resume does not cancel
        // again.
        if (loginManager.awaitingAuthResult) {
            LogUtil.d(WeiXinSdkTag.tag, "WAWeiXinLogin--ActivityLifecycleCallbacks/onActivityResumed: On login requesting");
            activity.getApplication().unregisterActivityLifecycleCallbacks(loginManager.lifecycleCallbacks);
            loginManager.awaitingAuthResult = false;
            if (loginManager.loginCallback != null) {
                loginManager.loginCallback.onCancel();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.d(WeiXinSdkTag.tag, "WAWeiXinLogin--ActivityLifecycleCallbacks/onActivityPaused: " + activity.getClass().getName());
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
