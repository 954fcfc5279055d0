package com.wa.sdk.wa.user.cn.account;

import android.app.Activity;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManagerImpl;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.model.WACertificationInfo;
import com.wa.sdk.wa.user.AccountManager;
import com.wa.sdk.wa.user.cn.CNUserDialogActivity;
import com.wa.sdk.wa.user.cn.CNUserManager;

/**
 * Real-name certification: name and ID number checked by the server.
 */
public class RealNameAuthManager {

    /** Logged in and not yet certified (as far as the last certification query knows). */
    public boolean canOpenRealNameAuth(Activity activity) {
        WACertificationInfo info = CNUserManager.getInstance().getCertificationInfo();
        return WASdkProperties.getInstance().isLogin() && (info == null || info.getUserRealNameStatus() != 1);
    }

    /**
     * Opens the certification dialog; once the server accepts it, the new certification reaches
     * the callback.
     */
    public void openRealNameAuth(final Activity activity, final WACallback<WACertificationInfo> callback) {
        AccountManager.getInstance().startAccountDialog(activity, CNUserDialogActivity.TYPE_REAL_NAME,
                new WACallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            CNUserManager.getInstance().queryUserCertificationInfo(activity, callback);
                        } else if (callback != null) {
                            callback.onCancel();
                        }
                        return true;
                    }
                });
    }
}
