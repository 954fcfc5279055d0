/*
 * Lazily created singleton for switching accounts. canOpenAccountSwitch allows a switch only while
 * a user is logged in. openAccountSwitch logs out through WAUserProxy and then starts
 * CNUserManager's login flow.
 */
package com.wa.sdk.wa.user.cn.account;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.user.cn.CNUserManager;

/**
 * Switches the WA account: logs out, then the login dialog without the cached token.
 */
public final class AccountSwitchManager {
    private static AccountSwitchManager mInstance = null;

    private AccountSwitchManager() {
    }

    public static AccountSwitchManager getInstance() {
        synchronized (AccountSwitchManager.class) {
            if (mInstance == null) {
                mInstance = new AccountSwitchManager();
            }
            return mInstance;
        }
    }

    public boolean canOpenAccountSwitch() {
        return WASdkProperties.getInstance().isLogin();
    }

    public void openAccountSwitch(Activity activity, WACallback<WALoginResult> callback) {
        // Logout comes first, so the login that follows starts from a logged-out state. The
        // callback is handed only to launchLogin, so it receives the new login's result and not
        // the logout's.
        WAUserProxy.logout();
        CNUserManager.getInstance().launchLogin(activity, false, "", callback);
    }
}
