package com.wa.sdk.weixin.user;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.user.model.WALoginResult;

class AccessTokenCallback implements WACallback<WALoginResult> {
    final AccessTokenTask accessTokenTask;

    AccessTokenCallback(AccessTokenTask accessTokenTask) {
        this.accessTokenTask = accessTokenTask;
    }

    @Override
    public void onSuccess(int i, String s, WALoginResult waLoginResult) {
        if (this.accessTokenTask.loginManager.loginCallback != null) {
            if (waLoginResult == null) {
                this.accessTokenTask.loginManager.loginCallback.onError(400, "Unknown error", null, null);
                return;
            }

            this.accessTokenTask.loginManager.loginCallback.onSuccess(i, s, waLoginResult);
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
    public void onError(int i, String s, WALoginResult waLoginResult, Throwable throwable) {
        if (this.accessTokenTask.loginManager.loginCallback != null) {
            this.accessTokenTask.loginManager.loginCallback.onError(i, s, waLoginResult, throwable);
        }
        this.accessTokenTask.loginManager.loginCallback = null;
    }
}
