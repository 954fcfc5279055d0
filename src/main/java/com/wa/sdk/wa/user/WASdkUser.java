/*
 * Implements the WAIUser contract by handing each call to a manager. Login, logout, login cache,
 * user observers and certification queries go to CNUserManager's singleton, and binding and
 * account queries go to AccountManager. Account switching, the account center, real-name checks
 * and notices each go to their own manager. The only logic kept here is the privacy agreement
 * flow, which registers a result callback under a fixed request code and then starts the agreement
 * activity for that code.
 */
package com.wa.sdk.wa.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.common.model.WACallbackManagerImpl;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WACertificationInfo;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAUser;
import com.wa.sdk.user.model.WAUserCenterResult;
import com.wa.sdk.user.observer.WAUserObserver;
import com.wa.sdk.wa.user.cn.CNAgreementDialogActivity;
import com.wa.sdk.wa.user.cn.CNUserManager;
import com.wa.sdk.wa.user.cn.account.AccountCenterManager;
import com.wa.sdk.wa.user.cn.account.AccountSwitchManager;
import com.wa.sdk.wa.user.cn.account.CNAccountManagerSupport;
import com.wa.sdk.wa.user.cn.account.RealNameAuthManager;

import java.util.List;

public final class WASdkUser extends WAIUser {

    @Override
    public void initialize(Context context) {
    }

    /**
     * The interactive flag is not passed on; whether a cached token is used comes from enableCache
     * inside extInfo.
     */
    @Override
    public void login(Activity context, boolean interactive, WACallback<WALoginResult> callback, String extInfo) {
        CNUserManager.getInstance().login(context, callback, extInfo);
    }

    @Override
    public void loginWA(String loginWingWaUid, String loginWingRtk, String platform, String nowUserId, String nowToken, WACallback<WALoginResult> callback, String customData) {
        // The WA uid and refresh token are not forwarded. This overload runs the full platform
        // login with an empty third-party login type.
        CNUserManager.getInstance().loginWithPlatform(platform, nowUserId, nowToken, callback, customData, "");
    }

    @Override
    public void loginWA(String cpsSelfChannel, String pUserId, String pToken, WACallback<WALoginResult> callback, String extInfo) {
        // Same as the six-argument overload with an empty third-party login type.
        CNUserManager.getInstance().loginWithPlatformSimple(cpsSelfChannel, pUserId, pToken, callback, extInfo);
    }

    @Override
    public void loginWA(String cpsSelfChannel, String pUserId, String pToken, WACallback<WALoginResult> callback, String extInfo, String thirdLoginType) {
        CNUserManager.getInstance().loginWithPlatform(cpsSelfChannel, pUserId, pToken, callback, extInfo, thirdLoginType);
    }

    @Override
    public void logout() {
        CNUserManager.getInstance().logoutUser();
    }

    @Override
    public void switchAccount(Activity context, WACallback<WALoginResult> callback) {

    }

    @Override
    public void logout(Activity context) {
        // The Activity is unused; this is the same as the no-argument logout.
        logout();
    }

    @Override
    public void clearLoginCache() {
        CNUserManager.getInstance().clearLoginCache();
    }

    @Override
    public boolean canOpenAccountSwitch() {
        return AccountSwitchManager.getInstance().canOpenAccountSwitch();
    }

    @Override
    public void openAccountSwitchManager(Activity activity, WACallback<WALoginResult> callback) {
        AccountSwitchManager.getInstance().openAccountSwitch(activity, callback);
    }

    @Override
    public void bindingAccount(Activity context, String bindType, String extInfo, WABindCallback callback) {
        AccountManager.getInstance().bindAccount(context, bindType, extInfo, callback);
    }

    @Override
    public void unBindAccount(String bindType, String platformUserId, WACallback<WAResult> callback) {
        AccountManager.getInstance().unbindAccount(bindType, platformUserId, callback);
    }

    @Override
    public boolean canOpenAccountManager() {
        // A new support object is created on each call, so no state carries between checks.
        return new CNAccountManagerSupport().canOpenAccountManager();
    }

    @Override
    public void openAccountManager(Activity activity, WAAccountCallback callback) {
        AccountManager.getInstance().openAccountManager(activity, callback);
    }

    @Override
    public void openCNAccountManager(Activity act, WAAccountCallback callback) {
        AccountManager.getInstance().openCNAccountManager(act, callback);
    }

    @Override
    public void openPrivacyAgreementWindow(Activity context, final WACallback<Boolean> callback) {
        Intent intent = new Intent(context, CNAgreementDialogActivity.class);
        // The same request code is used for registration and for startActivityForResult, so the
        // agreement result reaches this callback.
        int requestCode = WACallbackManagerImpl.RequestCodeOffset.CNAgreement.toRequestCode();
        WACallbackManager.getInstance().registerCallbackImpl(requestCode, new WACallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                // RESULT_OK means agreed: the value is true unless the activity set isNotShowUi,
                // so isNotShowUi true gives false, and a null Intent counts as false.
                // RESULT_CANCELED cancels, and any other code is a refusal with error 400.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        boolean isNotShowUi = data != null ? data.getBooleanExtra("isNotShowUi", false) : false;
                        if (callback != null) {
                            callback.onSuccess(200, "同意协议", !isNotShowUi);
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        if (callback != null) {
                            callback.onCancel();
                        }
                        break;
                    default:
                        if (callback != null) {
                            callback.onError(400, "拒绝协议", null, null);
                        }
                        break;
                }
                return false;
            }
        });
        // Called after registration, so the callback is already in place when the result returns.
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void queryBoundAccount(boolean forceRefresh, WACallback<WAAccountResult> callback) {
        AccountManager.getInstance().queryBoundAccount(forceRefresh, callback);
    }

    @Override
    public boolean isBoundPlatformAccount() {
        return AccountManager.getInstance().isBoundPlatformAccount();
    }

    @Override
    public void createNewAccount(WACallback<WALoginResult> callback) {
        AccountManager.getInstance().createNewAccount(callback);
    }

    @Override
    public List<WAUser> queryWAUserIdAndWaite(String platform, List<WAUser> userList) {
        return AccountManager.getInstance().queryWAUserIds(platform, userList);
    }

    @Override
    public boolean canOpenRealNameAuth(Activity activity) {
        // A fresh RealNameAuthManager is built for each check and for each open below.
        return new RealNameAuthManager().canOpenRealNameAuth(activity);
    }

    @Override
    public void openRealNameAuthManager(Activity activity, WACallback<WACertificationInfo> callback) {
        new RealNameAuthManager().openRealNameAuth(activity, callback);
    }

    @Override
    public void queryUserCertificationInfo(Activity context, WACallback<WACertificationInfo> callback) {
        // CNUserManager answers error 400 before init, and otherwise caches the returned info.
        CNUserManager.getInstance().queryUserCertificationInfo(context, callback);
    }

    @Override
    public void getUserCenterNoticeData(WACallback<WAUserCenterResult> callback) {
        UserCenterNoticeManager.getInstance().getNoticeData(callback);
    }

    @Override
    public void showUserCenterNoticeUI(Context context, WACallback<WAUserCenterResult> callback) {
        UserCenterNoticeManager.getInstance().showNoticeUI(context, callback);
    }

    @Override
    public void openAccountCenter(Activity activity, WAAccountCallback callback) {
        AccountCenterManager.getInstance().openAccountCenter(activity, callback);
    }

    @Override
    public void loginUI(Activity activity, boolean enableCache, WACallback<WALoginResult> callback) {
        // Opens the login UI directly with empty extInfo, so only the enableCache argument decides
        // whether the cache is used.
        CNUserManager.getInstance().launchLogin(activity, enableCache, "", callback);
    }

    @Override
    public void registerUserObserver(WAUserObserver observer) {
        CNUserManager.getInstance().registerObserver(observer);
    }

    @Override
    public void unregisterUserObserver(WAUserObserver observer) {
        CNUserManager.getInstance().unregisterObserver(observer);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

}
