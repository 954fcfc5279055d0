/*
 * Base class for a user and account implementation: subclasses must supply initialize, login,
 * logout() and onActivityResult, while every other operation defaults to a no-op or a fixed return
 * value, so an implementation overrides only what it supports. The defaults report no capability:
 * each canOpen check returns false, isBoundPlatformAccount returns true and queryWAUserIdAndWaite
 * returns null. Callbacks passed to the default methods are never invoked, so a caller waiting on
 * one gets no result unless a subclass overrides that method.
 */
package com.wa.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WACertificationInfo;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAUser;
import com.wa.sdk.user.model.WAUserCenterResult;
import com.wa.sdk.user.observer.WAUserObserver;

import java.util.List;
import java.util.Map;

public abstract class WAIUser{

    public abstract void initialize(Context context);

    /**
     * Does nothing by default; this seven-argument overload is separate from the two loginWA
     * overloads keyed by platform further down.
     */
    public void loginWA(String loginWingWaUid, String loginWingRtk, String platform, String nowUserId, String nowToken, WACallback<WALoginResult> callback, String customData) {
    }

    public void loginUI(Activity activity, boolean enableCache, WACallback<WALoginResult> callback) {

    }
    public abstract void login(Activity activity, boolean interactive, WACallback<WALoginResult> callback, String customData);

    public void clearLoginCache() {
    }

    public void registerUserObserver(WAUserObserver observer) {
    }

    public void unregisterUserObserver(WAUserObserver observer) {
    }

    /**
     * This Activity overload defaults to a no-op and does not delegate to the abstract logout(),
     * so a subclass that overrides only logout() gets nothing from this call.
     */
    public void logout(Activity activity) {
    }
    public abstract void logout();

    public void bindingAccount(Activity activity, String bindingType, String extInfo, WABindCallback callback) {

    }

    public void queryBoundAccount(boolean forceRefresh, WACallback<WAAccountResult> callback) {

    }

    public void unBindAccount(String bindingType, String platformUserId, WACallback<WAResult> callback) {

    }

    public void createNewAccount(WACallback<WALoginResult> callback) {

    }

    public void loginWA(String platform, String platformUserId, String platformToken, WACallback<WALoginResult> callback, String extInfo) {

    }

    public void loginWA(String platform, String platformUserId, String platformToken, WACallback<WALoginResult> callback, String extInfo, String sdkExtInfo) {

    }

    /**
     * Returns null by default rather than the list that was passed in.
     */
    public List<WAUser> queryWAUserIdAndWaite(String platform, List<WAUser> users) {

        return null;
    }

    /**
     * Abstract, so each subclass decides which request codes it consumes and what the returned
     * flag reports.
     */
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);

    public void openAccountManager(Activity activity, WAAccountCallback callback) {

    }

    public void openCNAccountManager(Activity activity, WAAccountCallback callback) {
    }

    public void getAccountInfo(Activity activity,WACallback<WAUser> callback) {

    }


    public void switchAccount(Activity activity, final WACallback<WALoginResult> callback) {

    }

    public void queryLoginUserAuthenticateState(Activity activity, WACallback<Integer> callback) {

    }

    public void setSuspendWindowChangeAccountListener(Activity activity, WACallback<WALoginResult> callback) {
    }

    public void setSessionInvalidListener(WACallback<WAResult> callback){}

    public void submitRoleData(Activity activity, Map<String, Object> params){

    }

    public void entryLoginInit(Context context, Intent intent) {
    }

    public void getUserCenterNoticeData(WACallback<WAUserCenterResult> callback){
    }

    public void showUserCenterNoticeUI(Context context, WACallback<WAUserCenterResult> callback) {
    }

    public void queryUserCertificationInfo(Activity activity, WACallback<WACertificationInfo> callback){
    }

    /**
     * Defaults to true, the opposite sense from the false-returning capability checks below.
     */
    public boolean isBoundPlatformAccount(){
        return true;
    }

    public void openAccountCenter(Activity activity, WAAccountCallback waAccountCallback){

    }

    public void openRealNameAuthManager(Activity activity, WACallback<WACertificationInfo> waCallback){

    }

    /**
     * 是否can开启账号认证功能
     */
    public boolean canOpenRealNameAuth(Activity activity){
        // Returns false by default, so real-name authentication is reported as unavailable unless
        // a subclass overrides this.
        return false;
    }

    public void openAccountSwitchManager(Activity activity, WACallback<WALoginResult> callback){

    }

    /**
     * Defaults to false, matching openAccountSwitchManager, whose default is also a no-op.
     */
    public boolean canOpenAccountSwitch(){
        return false;
    }

    public boolean canOpenAccountManager(){
        return false;
    }

    public void openReview(Activity activity, WACallback<Boolean> callback){

    }

    public void openPrivacyAgreementWindow(Activity activity, WACallback<Boolean> callback){

    }

}
