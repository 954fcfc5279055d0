/*
 * Watches activity lifecycle while a WeChat payment is pending, so that a return to the app
 * without a WeChat response cancels the purchase. The handler registers this object in
 * sendPayRequest, and handleResponse removes it when a response arrives.
 */
package com.wa.sdk.weixin.pay;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.weixin.WeiXinSdkTag;

class PayLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final WeiXinPayHandler owner;

    PayLifecycleCallbacks(WeiXinPayHandler handler) {
        this.owner = handler;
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
        // payPending is still true only if handleResponse has not yet cleared it. A resume in that
        // state is treated as the user coming back without paying.
        if (owner.payPending) {
            LogUtil.d(WeiXinSdkTag.tag, "WAWeiXinLogin--ActivityLifecycleCallbacks/onActivityResumed: On login requesting");
            // Unregisters the handler's own listener instance and clears the flag, so later
            // resumes do not cancel again.
            activity.getApplication().unregisterActivityLifecycleCallbacks(owner.lifecycleCallbacks);
            owner.payPending = false;
            if (null != owner.purchaseCallback) {
                owner.purchaseCallback.onCancel();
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
