package com.wa.sdk.user.observer;

import com.wa.sdk.user.model.WALoginResult;

/**
 * Hears the logins and logouts of the WA user.
 */
public interface WAUserObserver {
    void onLoginResult(int code, String message, WALoginResult result);

    void onLogout();
}
