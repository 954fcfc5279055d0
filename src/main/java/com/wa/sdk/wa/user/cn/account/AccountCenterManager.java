/*
 * Lazily created singleton. It forwards each account-center request to AccountManager's account
 * manager dialog, passing the activity and callback straight through.
 */
package com.wa.sdk.wa.user.cn.account;

import android.app.Activity;

import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.wa.user.AccountManager;

/**
 * The account center is the account dialog.
 */
public final class AccountCenterManager {
    private static AccountCenterManager mInstance = null;

    private AccountCenterManager() {
    }

    public static AccountCenterManager getInstance() {
        // Locking on the class keeps two threads from each creating an instance on the first call.
        synchronized (AccountCenterManager.class) {
            if (mInstance == null) {
                mInstance = new AccountCenterManager();
            }
            return mInstance;
        }
    }

    public void openAccountCenter(Activity activity, WAAccountCallback callback) {
        AccountManager.getInstance().openAccountManager(activity, callback);
    }
}
