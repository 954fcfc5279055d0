/*
 * Relays the WA server's answer for a WeChat login, started by an authorization code, to the login
 * callback stored on the manager reached through the task. Success, cancel and error each forward
 * to that callback and then clear it, so one login is reported only once.
 */
package com.wa.sdk.weixin.user;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.user.model.WALoginResult;

class AccessTokenCallback implements WACallback<WALoginResult> {
    final AccessTokenTask accessTokenTask;

    AccessTokenCallback(AccessTokenTask accessTokenTask) {
        this.accessTokenTask = accessTokenTask;
    }

    @Override
    public void onSuccess(int code, String message, WALoginResult result) {
        if (this.accessTokenTask.loginManager.loginCallback != null) {
            // A success that carries no result object is turned into error 400 "Unknown error",
            // and the callback field is not cleared on that path.
            if (result == null) {
                this.accessTokenTask.loginManager.loginCallback.onError(400, "Unknown error", null, null);
                return;
            }

            this.accessTokenTask.loginManager.loginCallback.onSuccess(code, message, result);
            this.accessTokenTask.loginManager.loginCallback = null;
        }
    }

    @Override
    public void onCancel() {
        if (this.accessTokenTask.loginManager.loginCallback != null) {
            this.accessTokenTask.loginManager.loginCallback.onCancel();
        }
        this.accessTokenTask.loginManager.loginCallback = null;
    }

    @Override
    public void onError(int code, String message, WALoginResult result, Throwable throwable) {
        if (this.accessTokenTask.loginManager.loginCallback != null) {
            this.accessTokenTask.loginManager.loginCallback.onError(code, message, result, throwable);
        }
        this.accessTokenTask.loginManager.loginCallback = null;
    }
}
