/*
 * Static facade that routes every user-module request to a per-platform component, which it
 * resolves on each call through WAComponentFactory using a platform key and the module key "USR".
 * Most methods look up one component and forward the call; when the factory returns null they
 * either report an error code through the callback, only log, or return false. Some methods always
 * target the "WINGA" component, some use the caller's platform key, and logout and entryLoginInit
 * loop over every component registered for "USR" in the WASdkProperties singleton. No state is
 * kept here: registered components and the login flow type live in WASdkProperties. switchAccount
 * is the only composite flow, running a logout of every component and then a login.
 */
package com.wa.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.user.model.WAAccountCallback;
import com.wa.sdk.user.model.WAAccountResult;
import com.wa.sdk.user.model.WABindCallback;
import com.wa.sdk.user.model.WACertificationInfo;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.model.WAUser;
import com.wa.sdk.user.model.WAUserCenterResult;

import java.util.Map;

/**
 * @brief 用户模块对外API的接口代理类
 */
public final class WAUserProxy {
    /**
     * @brief 检查当前渠道的用户模块是否可用
     * @param plaf 指定的第三方平台
     * @return 是否有效
     */
    public static boolean isAvailable(String plaf) {
        // A platform counts as available exactly when the factory yields a component for it; the
        // component is created only for this test and no method is called on it.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(plaf, "USR");
        return userComponent != null;
    }

    /**
     *  @brief 获取当前渠道标识名称。<br>优先返回已初始化用户组件中除WINGA、WECHAT、QQ以外的平台，<br>否则从Manifest的meta-data中读取渠道标识。
     *  @return 当前渠道标识名称
    */
    public static String getCurrChannel() {
        // An empty map returns "" at once, so the manifest fallback below is reached only when
        // components exist but all of them are WINGA, WECHAT or QQ. Example: registered {WINGA,
        // QQ} falls through to the meta-data, while {WINGA, YSDK} returns "YSDK".
        Map<String, WAComponent> supportedComponent = WASdkProperties.getInstance().getComponentsByModule("USR");
        if (supportedComponent.isEmpty()) {
            return "";
        }

        // The first key that is not one of the three excluded platforms wins, so with two or more
        // such keys the result depends on the map's iteration order, which this code does not fix.
        for (String plaf : supportedComponent.keySet()) {
            if (!plaf.equals("WINGA")
                    && !plaf.equals("WECHAT")
                    && !plaf.equals("QQ")) {
                return plaf;
            }
        }

        // A missing or empty "com.wa.sdk.CHANNEL_CONFIG_MARK" meta-data value ends in the final ""
        // return.
        String mark = WAUtil.getMataDataFromManifest(WASdkProperties.getInstance().getApplicationContext(), "com.wa.sdk.CHANNEL_CONFIG_MARK");
        if (!StringUtil.isEmpty(mark)) {
            return mark;
        }

        return "";
    }

    /**
     * @brief 设置登录流程类型
     * @param type 登录流程类型
     */
    public static void setLoginFlowType(int type) {
        // The value is only stored in the WASdkProperties singleton; no component is contacted
        // here.
        WASdkProperties.getInstance().setLoginFlowType(type);
    }

    /**
     * @brief 登录
     * @param plaf 指定的第三方平台
     */
    public static void login(Activity act, String plaf, WACallback<WALoginResult> callback, String extInfo) {
        // An unsupported platform reports -102 with a message naming plaf; with a null callback
        // the call returns silently.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(plaf, "USR");
        if (userComponent == null) {
            if (callback != null) {
                String errMsg = new StringBuilder("Login api not supported for ").append(plaf).append(" platform").append(" : load api failed").toString();
                callback.onError(-102, errMsg, null, null);
            }
            return;
        }

        // The buffer stays empty for platforms not starting with "YSDK", so the length test at the
        // forward call passes extInfo through unchanged.
        StringBuffer extInfoSB = new StringBuffer();

        // YSDK平台需要把平台名和原始扩展信息包装成json
        if (plaf.startsWith("YSDK")) {
            extInfoSB.append("{");
            extInfoSB.append("\"platform\":\"" + plaf + "\"");
            // extInfo is inserted without quotes, so the wrapper is valid JSON only when extInfo
            // is itself a JSON value; an empty extInfo becomes "". Example: plaf "YSDK_QQ" with
            // empty extInfo gives {"platform":"YSDK_QQ","realExtInfo":""}.
            extInfoSB.append(",\"realExtInfo\":" + (StringUtil.isEmpty(extInfo)?"\"\"":extInfo));
            extInfoSB.append("}");
        }


        // The wrapped JSON replaces extInfo only when it was built; the boolean argument is fixed
        // to false for this entry point.
        userComponent.login(act, false, callback, extInfoSB.length()>0 ? extInfoSB.toString() : extInfo);
    }
    /**
     * @brief 弹出WA的登录界面
     */
    public static void loginUI(Activity activity, boolean enableCache, WACallback<WALoginResult> callback) {
        // The login UI always uses the WINGA component, whatever plaf the game logs in with;
        // unavailability is reported as -102.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (userComponent == null) {
            if (callback != null) {
                String errMsg = "Login api not supported ui login : load api failed";
                callback.onError(-102, errMsg, null, null);
            }
            return;
        }

        userComponent.loginUI(activity, enableCache, callback);
    }
    /**
     * @brief 清理登陸的緩存。
     */
    public static void clearLoginCache(){
        // With no WINGA component this is a silent no-op.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (userComponent == null) {
            return;
        }

        userComponent.clearLoginCache();
    }
    /**
     * Logs out every component registered under "USR", resolving each again through the factory by
     * its own plaf and module; entries the factory cannot create are skipped, and an empty map
     * does nothing.
     */
    public static void logout() {
        Map<String, WAComponent> supportedComponent = WASdkProperties.getInstance().getComponentsByModule("USR");
        for (WAComponent component : supportedComponent.values()) {
            WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
            if (userComponent != null) {
                userComponent.logout();
            }
        }

    }

    /**
     * @brief 退出登录包含activity，方便内部执行ui操作
     */
    public static void logout(Activity act) {
        // Same loop as the no-argument logout, but each component receives the activity so it can
        // run UI work.
        Map<String, WAComponent> supportedComponent = WASdkProperties.getInstance().getComponentsByModule("USR");
        for (WAComponent component : supportedComponent.values()) {
            WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
            if (userComponent != null) {
                userComponent.logout(act);
            }
        }
    }

    /**
     * @brief 账号绑定接口，仅供WA账号体系使用
     *
     * @param bindingType 绑定类型
     */
    public static void bindingAccount(Activity activity, String bindingType, String extInfo, WABindCallback callback) {
        // On this path the callback is never invoked; it is only checked to decide whether the
        // error is logged, so a caller with a null callback gets neither a notification nor a log
        // line.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (userComponent == null) {
            if (callback != null) {
                String errMsg = "WA account manager not supported";
                LogUtil.e(WAConstants.TAG, "WAUserProxy--" + errMsg);
            }
            return;
        }
        userComponent.bindingAccount(activity, bindingType, extInfo, callback);
    }

    /**
     * @brief 获取绑定账号信息，仅供WA账号体系使用
     */
    public static void queryBoundAccount(WACallback<WAAccountResult> callback) {
        // The first argument is fixed to true for this public entry; failure handling matches
        // bindingAccount, logging only and never calling back.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (userComponent == null) {
            if (callback != null) {
                String errMsg = "WA account manager not supported";
                LogUtil.e(WAConstants.TAG, "WAUserProxy--" + errMsg);
            }
            return;
        }
        userComponent.queryBoundAccount(true, callback);
    }

    /**
     * @brief 解绑三方账号
     *
     * @param bindingType 被解绑的类型
     * @param platformUserId 三方的openId 值
     */
    public static void unBindAccount(String bindingType, String platformUserId, WACallback<WAResult> callback) {
        // Without a WINGA component the callback is not called; the failure is only logged when a
        // callback was given.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (userComponent == null) {
            if (callback != null) {
                String errMsg = "WA account manager not supported";
                LogUtil.e(WAConstants.TAG, "WAUserProxy--" + errMsg);
            }
            return;
        }
        userComponent.unBindAccount(bindingType, platformUserId, callback);

    }
    /**
     * QIHU360 uses its component's own switchAccount; every other platform is handled by the
     * generic logout-then-login sequence below.
     */
    public static void switchAccount(Activity act, String plaf, final WACallback<WALoginResult> callback) {
        if ("QIHU360".equals(plaf)) {
            WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(plaf, "USR");
            if (userComponent == null) {
                // The error is logged before the callback check, so it appears even when no
                // callback was supplied, and the caller gets -102.
                LogUtil.e(WAConstants.TAG, "Login platform QIHU360 not supported!");
                if (callback != null) {
                    callback.onError(-102, "Login platform QIHU360 not supported!", null, null);
                }
                return;
            }

            userComponent.switchAccount(act, callback);
        } else {
            // This logs out all registered user components, not only plaf's, before the new login
            // starts.
            logout();
            // The wrapper forwards success and error unchanged but turns a cancel into error -203
            // "Login failed!", so on this path the caller's onCancel is never called. login is
            // given null extInfo.
            login(act, plaf, new WACallback<WALoginResult>() {
                @Override
                public void onSuccess(int code, String msg, WALoginResult result) {
                    if (callback != null) {
                        callback.onSuccess(code, msg, result);
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onError(-203, "Login failed!", null, null);
                    }
                }

                @Override
                public void onError(int resultCode, String msg, WALoginResult result, Throwable throwable) {
                    if (callback != null) {
                        callback.onError(resultCode, msg, result, throwable);
                    }
                }
            }, null);
        }
    }



    public static void createNewAccount(WACallback<WALoginResult> callback) {
        // Without a WINGA component the callback is not called; the failure is logged only when a
        // callback was supplied.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (userComponent == null) {
            if (callback != null) {
                String errMsg = "WA account manager not supported";
                LogUtil.e(WAConstants.TAG, "WAUserProxy--" + errMsg);
            }
            return;
        }
        userComponent.createNewAccount( callback);
    }

    /**
     * @brief 打开WA多账号管理
     */
    public static void openAccountManager(Activity act, WAAccountCallback callback) {
        // Forwards to openCNAccountManager on the WINGA component; when that component is missing
        // the callback is not notified.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (userComponent == null) {
            if (callback != null) {
                String errMsg = "WA account manager not supported";
                LogUtil.e(WAConstants.TAG, "WAUserProxy--" + errMsg);
            }
            return;
        }
        userComponent.openCNAccountManager(act, callback);
    }

    /**
     * @brief 当前游戏账号是否已绑定平台账号
     */
    public static boolean isBoundPlatformAccount() {
        // Returns false when WINGA is unavailable, which the caller cannot tell apart from an
        // account that is simply not bound.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (userComponent == null) {
            return false;
        }

        return userComponent.isBoundPlatformAccount();
    }

    /**
     * @brief 获取当前登陆账号的信息
     */
    public static void getAccountInfo(Activity act, String plaf, WACallback<WAUser> callback) {
        // Unlike the WINGA-only methods, a missing platform reports code 400 through the callback
        // and is logged whether or not a callback exists.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(plaf, "USR");
        if (userComponent == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not supported!", null, null);
            }
            LogUtil.e(WAConstants.TAG, "Get account info failed: Platform \"" + plaf + "\" not found");
            return;
        }

        userComponent.getAccountInfo(act, callback);
    }

    /**
     * @brief 查询当前登录用户的认证状态
     */
    public static void queryLoginUserAuthenticateState(Activity act, String plaf, WACallback<Integer> callback) {
        // Same 400-and-log handling as getAccountInfo when the platform component is missing.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(plaf, "USR");
        if (userComponent == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not supported!", null, null);
            }
            LogUtil.e(WAConstants.TAG, "Query loginUser authenticate state failed: Platform \"" + plaf + "\" not found");
            return;
        }

        userComponent.queryLoginUserAuthenticateState(act, callback);
    }

    /**
     * @brief 监听悬浮窗中切换账号的结果
     */
    public static void setSuspendWindowChangeAccountListener(Activity act, String plaf, WACallback<WALoginResult> callback) {
        // The listener is registered on the component for plaf only; a missing platform reports
        // 400 and logs.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(plaf, "USR");
        if (userComponent == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not supported!", null, null);
            }
            LogUtil.e(WAConstants.TAG, "Set suspend window change account listener failed: Platform \"" + plaf + "\" not found");
            return;
        }

        userComponent.setSuspendWindowChangeAccountListener(act, callback);
    }

    /**
     * @brief 监听session失效回调
     */
    public static void setSessionInvalidListener(String plaf, WACallback<WAResult> callback) {
        // Registration goes to plaf's component alone; other components get no listener from this
        // call.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(plaf, "USR");
        if (userComponent == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not supported!", null, null);
            }
            LogUtil.e(WAConstants.TAG, "Set session invalid listener failed: Platform \"" + plaf + "\" not found");
            return;
        }

        userComponent.setSessionInvalidListener(callback);
    }

    /**
     * @brief 提交角色扩展数据给SDK
     */
    public static void submitRoleData(String plaf, Activity act, Map<String, Object> roleData) {
        // There is no callback, so a missing platform is visible only in the log.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(plaf, "USR");
        if (userComponent == null) {
            LogUtil.e(WAConstants.TAG, "Submit role data failed: Platform \"" + plaf + "\" not found");
            return;
        }

        userComponent.submitRoleData(act, roleData);
    }

    /**
     *  @brief 通知所有可用的用户组件执行登录入口初始化
     */
    public static void entryLoginInit(Context ctx, Intent intent) {
        // Hands the same Context and Intent to every component registered under "USR"; entries the
        // factory cannot create are skipped.
        Map<String, WAComponent> supportedComponent = WASdkProperties.getInstance().getComponentsByModule("USR");
        for (WAComponent component : supportedComponent.values()) {
            WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(component.getPlaf(), component.getModule());
            if (userComponent != null) {
                userComponent.entryLoginInit(ctx, intent);
            }
        }
    }

    /**
     * @brief 获取用户中心游戏消息数据，结果在回调函数中获取。
     */
    public static void getUserCenterNotice(WACallback<WAUserCenterResult> callback){
        // Missing WINGA reports 400 through the callback and logs in both cases, unlike the
        // account methods that only log.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (userComponent == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"WAConstants.CHANNEL_WA\" not supported!", null, null);
            }
            String errMsg = "WA get user center Notice not supported";
            LogUtil.e(WAConstants.TAG, "WAUserProxy--" + errMsg);
            return;
        }
        userComponent.getUserCenterNoticeData(callback);
    }

    /**
     * @brief 显示用户中心游戏公告界面
     */
    public static void showUserCenterNoticeUI(Context act, WACallback<WAUserCenterResult> callback){
        // Accepts a plain Context rather than an Activity and passes it through unchanged to the
        // component.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (userComponent == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"WAConstants.CHANNEL_WA\" not supported!", null, null);
            }
            String errMsg = "WA show user center ui not supported";
            LogUtil.e(WAConstants.TAG, "WAUserProxy--" + errMsg);
            return;
        }
        userComponent.showUserCenterNoticeUI(act, callback);
    }

    /**
     * @brief 查询用户的实名认证信息
     * @param plaf 平台类型
     * @param callback 实名认证信息，详见\link WACertificationInfo\endlink
     */
    public static void queryUserCertificationInfo(Activity act, String plaf, WACallback<WACertificationInfo> callback) {
        // Same 400-and-log handling as queryLoginUserAuthenticateState, including the same log
        // text.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent(plaf, "USR");
        if (userComponent == null) {
            if (callback != null) {
                callback.onError(400, "Platform \"" + plaf + "\" not supported!", null, null);
            }
            LogUtil.e(WAConstants.TAG, "Query loginUser authenticate state failed: Platform \"" + plaf + "\" not found");
            return;
        }

        userComponent.queryUserCertificationInfo(act, callback);
    }


    /**
     * @brief 打开账号管理界面
     */
    public static void openAccountCenter(Activity activity, WAAccountCallback callback) {
        // Without a WINGA component the callback is never called; only the log records the
        // failure.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (userComponent == null) {
            String errMsg = "WA AccountCenter not supported";
            LogUtil.e(WAConstants.TAG, "WAUserProxy--" + errMsg);
            return;
        }
        userComponent.openAccountCenter(activity, callback);
    }

    /**
     * @brief 打开实名认证界面
     */
    public static void openRealNameAuthManager(Activity activity, WACallback<WACertificationInfo> callback) {
        // Without a WINGA component only a log line is written and the callback is left untouched.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (userComponent == null) {
            String errMsg = "WA RealNameAuth not supported";
            LogUtil.e(WAConstants.TAG, "WAUserProxy--" + errMsg);
            return;
        }
        userComponent.openRealNameAuthManager(activity, callback);
    }

    /**
     * @brief 渠道是否支持打开实名认证界面
     */
    public static boolean canOpenRealNameAuth(Activity activity) {
        // Returns false when WINGA is unavailable, so callers treat a missing component as "cannot
        // open".
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (userComponent == null) {
            String errMsg = "WA RealNameAuth not supported";
            LogUtil.e(WAConstants.TAG, "WAUserProxy--" + errMsg);
            return false;
        }
        return userComponent.canOpenRealNameAuth(activity);
    }

    /**
     * @brief 主动弹出账号切换界面
     */
    public static void openAccountSwitchManager(final Activity activity, final WACallback<WALoginResult> callback) {
        // As with openAccountCenter, the callback is not notified when the component is missing.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (userComponent == null) {
            String errMsg = "WA AccountSwitch not supported";
            LogUtil.e(WAConstants.TAG, "WAUserProxy--" + errMsg);
            return;
        }
        userComponent.openAccountSwitchManager(activity, callback);
    }

    /**
     * @brief 渠道是否支持账号切换
     */
    public static boolean canOpenAccountSwitch() {
        // A missing WINGA component yields false and a log line.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (userComponent == null) {
            String errMsg = "WA canOpenAccountSwitch not supported";
            LogUtil.e(WAConstants.TAG, "WAUserProxy--" + errMsg);
            return false;
        }
        return userComponent.canOpenAccountSwitch();
    }

    /**
     * @brief 是否支持打开账号管理中心
     */
    public static boolean canOpenAccountManager() {
        // A missing WINGA component yields false and a log line.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (userComponent == null) {
            String errMsg = "WA canOpenAccountManager not supported";
            LogUtil.e(WAConstants.TAG, "WAUserProxy--" + errMsg);
            return false;
        }
        return userComponent.canOpenAccountManager();
    }

    /**
     * @brief 打开应用评论界面（此处暂无实现，仅在组件不可用时输出日志）
     */
    public static void openReview(Activity activity, WACallback<Boolean> back) {
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent("GOOGLE", "USR");
        if (userComponent == null) {
            String errMsg = "WA openReview not supported";
            LogUtil.e(WAConstants.TAG, "WAUserProxy--" + errMsg);
            return;
        }
    }

    /**
     * @brief 打开隐私政策窗口
     */
    public static void openPrivacyAgreementWindow(Activity activity, WACallback<Boolean> callback){
        //主动初始化一下组件
        WASdkProperties.getInstance().initComponents(activity);
        // The lookup runs after initComponents(activity), so the component the factory returns
        // depends on that initialization; unavailability is only logged and the callback is not
        // called.
        WAIUser userComponent = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (userComponent == null) {
            String errMsg = "WA openPrivacyAgreementWindow not supported";
            LogUtil.e(WAConstants.TAG, "WAUserProxy--" + errMsg);
            return;
        }
        userComponent.openPrivacyAgreementWindow(activity, callback);
    }

}
