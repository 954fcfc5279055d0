/*
 * Holds the shared login state for the SDK's user flows and turns platform logins and token
 * refreshes into signed server calls. init must run first, because it builds the WALoginSession
 * that loginWithPlatform, refreshToken, sessionParams and both tasks read. A platform login hands
 * the stored WA user id and token to LoginTask, but only when the channel is unchanged. LoginTask
 * signs an MD5 string and posts a sorted form off the main thread, and its onPostExecute saves the
 * session, keeps the certification, tracks events and starts pay before it notifies the callback
 * and the observers. RefreshTokenTask renews only the token in the same way, and subclasses supply
 * the login UI and the generic request transport.
 */
package com.wa.sdk.wa.user;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.http.HttpResult;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.track.LoginTrack;
import com.wa.sdk.track.model.WAEvent;
import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.user.model.WACertificationInfo;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.user.observer.WAUserObservable;
import com.wa.sdk.user.observer.WAUserObserver;
import com.wa.sdk.wa.LogTag;
import com.wa.sdk.wa.SdkConstants;
import com.wa.sdk.wa.ServerCallback;
import com.wa.sdk.wa.pay.PayManager;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserSessionManager {

    /**
     * Weak reference to the application context, so the manager does not keep it alive; every
     * reader must allow for a cleared reference, as onPostExecute does.
     */
    protected WeakReference<Context> appContextRef;
    /**
     * Built by init; sessionParams, loginWithPlatform and the tasks read it without a null check,
     * so they assume init has run.
     */
    protected WALoginSession session;
    /**
     * The last LoginTask started; each loginWithPlatform call replaces it with a new task.
     */
    protected LoginTask loginTask;
    protected boolean resetRequested = false;
    /**
     * Set by the first init call; later calls only refresh the context reference and keep the
     * existing session.
     */
    protected boolean initialized = false;
    /**
     * Registered observers hear every LoginTask outcome and every logoutUser call.
     */
    private final WAUserObservable observable = new WAUserObservable();
    /** The last certification the server gave for the logged-in user. */
    protected WACertificationInfo certificationInfo;

    /**
     * Replaces the reference only when it is missing or its context was collected; a live
     * reference is kept even if a different context is passed.
     */
    protected void updateContext(Context context) {
        if (appContextRef == null || appContextRef.get() == null) {
            appContextRef = new WeakReference<>(context.getApplicationContext());
        }
    }

    public void init(Context context) {
        if (initialized) {
            updateContext(context);
        } else {
            // First call: keeps the application context rather than the Activity, and builds the
            // session from the passed context.
            appContextRef = new WeakReference<>(context.getApplicationContext());
            session = new WALoginSession(context);
            initialized = true;
        }
    }

    /**
     * Opens the SDK's login UI; the result reaches the callback.
     */
    public abstract void launchLogin(Activity activity, boolean enableCache, String extInfo, WACallback<WALoginResult> callback);

    /**
     * Posts the signed params to the SDK server path; the response body is the result's data.
     */
    public abstract AsyncTask request(String path, LinkedHashMap<String, Object> params, WACallback<WAResult<String>> callback);

    /**
     * Opens the login UI. extInfo is the JSON that SdkHelper.login builds: with "enableCache" true a
     * cached WA token signs in without the form.
     */
    public void login(Activity activity, WACallback<WALoginResult> callback, String extInfo) {
        // Stays false when extInfo is empty or is not JSON; a malformed string is only logged and
        // the UI still opens. For example, {"enableCache":true} gives true and "abc" gives false.
        boolean enableCache = false;
        if (!StringUtil.isEmpty(extInfo)) {
            try {
                enableCache = new JSONObject(extInfo).optBoolean("enableCache", false);
            } catch (JSONException e) {
                LogUtil.w(LogTag.TAG, "WASdkLogin--extInfo is not JSON: " + extInfo);
            }
        }
        launchLogin(activity, enableCache, extInfo, callback);
    }

    /**
     * Drops the cached WA token, so the next login asks again.
     */
    public void clearLoginCache() {
        // Before init there is no session, and the call does nothing.
        if (session != null) {
            session.resetWALoginData();
        }
    }

    public WACertificationInfo getCertificationInfo() {
        return certificationInfo;
    }

    /** Keeps the certification that a login answer carries for the user it logs in. */
    protected void setCertification(WALoginResult result) {
        // Replaces the previous object rather than updating it; only the real-name status and the
        // age are copied from the login answer.
        certificationInfo = new WACertificationInfo();
        certificationInfo.setUserRealNameStatus(result.getUserRealNameStatus());
        certificationInfo.setAge(result.getAge());
    }

    public void queryUserCertificationInfo(Activity activity, final WACallback<WACertificationInfo> callback) {
        // Before init there is no user to query, so the callback gets error 400 and no request is
        // sent.
        if (session == null) {
            if (callback != null) {
                callback.onError(400, "SDK uninitialized error.", null, null);
            }
            return;
        }
        request(SdkConstants.URL_CERTIFICATION, sessionParams(), new ServerCallback<WACertificationInfo>(callback) {
            @Override
            protected void onData(int code, String message, JSONObject data) {
                WACertificationInfo info = new WACertificationInfo();
                // Fields missing from the data object read as 0 through optInt.
                info.setUserRealNameStatus(data.optInt("userRealNameStatus"));
                info.setAge(data.optInt("age"));
                // Cached before the callback runs, so getCertificationInfo already returns the new
                // value inside it.
                certificationInfo = info;
                if (target != null) {
                    target.onSuccess(200, message, info);
                }
            }
        });
    }

    /**
     * Params of a request made for the stored user: its WA user id and token.
     */
    public LinkedHashMap<String, Object> sessionParams() {
        // LinkedHashMap keeps insertion order, so userId goes before token; session is read
        // directly, so init must have run.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("userId", session.getUserId());
        params.put("token", session.getToken());
        return params;
    }

    public void logoutUser() {
        // Global properties, cached certification and the stored session are all cleared before
        // observers are told, so an observer that reads state sees the user logged out.
        WASdkProperties.getInstance().logout();
        certificationInfo = null;
        if (session != null) {
            session.reset();
        }
        observable.notifyLogout();
    }

    public void loginWithPlatformSimple(String cpsSelfChannelId, String pUserId, String pToken, WACallback<WALoginResult> callback, String extInfo) {
        // Same as loginWithPlatform with an empty third-party login type.
        loginWithPlatform(cpsSelfChannelId, pUserId, pToken, callback, extInfo, "");
    }

    public void loginWithPlatform(String cpsSelfChannelId, String pUserId, String pToken, WACallback<WALoginResult> callback, String extInfo, String thirdLoginType) {
        String userId = "";
        String ghwToken = "";
        // The stored WA id and token are sent only when the same channel logged in last. For
        // example, a stored GUEST login followed by a new GUEST login reuses them, while a login
        // on another channel sends empty values and wipes the stored WA data first.
        if (cpsSelfChannelId.equals(session.getLoginPlatform())) {
            userId = session.getUserId();
            ghwToken = session.getToken();
        } else {
            session.resetWALoginData();    //更换了登录方式，需要清理登录数据
        }
        loginTask = new LoginTask(callback);
        // The order must match LoginTask.doInBackground: user id, token, channel, platform user
        // id, platform token, extInfo, login type. A null platform id or token becomes an empty
        // string.
        loginTask.execute(userId, ghwToken, cpsSelfChannelId, StringUtil.isEmpty(pUserId) ? "" : pUserId,
                StringUtil.isEmpty(pToken) ? "" : pToken, extInfo, thirdLoginType);
    }

    /**
     * 刷新用户的统一 userId 和 token.
     *
     * @param callback 结果回调, 可以为 null.
     */

    public void refreshToken(WACallback<WALoginResult> callback) {
        if (session == null) {
            if (callback != null) {
                callback.onError(400, "SDK uninitialized error.", null, null);
            }
            return;
        }
        // The pair is read now; onPostExecute later checks the returned user id against the
        // current global user id.
        String userId = session.getUserId();
        String ghwToken = session.getToken();
        RefreshTokenTask task = new RefreshTokenTask(callback);
        task.execute(userId, ghwToken);
    }

    /**
     * 监听账户的登入登出动作
     * <p>
     * 在 {@link #loginWithPlatform(String, String, String, WACallback, String, String)} 方法的登入结果返回后进行通知
     * <p>
     * 在 {@link #logoutUser()} 方法中进行通知退出成功
     *
     * @param observer the observer
     */
    public void registerObserver(WAUserObserver observer) {
        // A duplicate registration is ignored, so each observer is notified once per event.
        if (!observable.containsObserver(observer)) {
            observable.registerObserver(observer);
        }
    }

    /**
     * 取消注册WAUserObserver.
     *
     * @param observer the observer
     * @see #registerObserver(WAUserObserver observer)
     */
    public void unregisterObserver(WAUserObserver observer) {
        if (observable.containsObserver(observer)) {
            observable.unregisterObserver(observer);
        }
    }


    public WALoginSession getSession() {
        return this.session;
    }

    /**
     * Runs a platform login: the signature and the request run on a background thread, and the
     * result is applied and reported in onPostExecute.
     */
    protected class LoginTask extends AsyncTask<String, Integer, WALoginResult> {

        private WACallback<WALoginResult> callback;

        public LoginTask(WACallback<WALoginResult> callback) {
            this.callback = callback;
        }

        @Override
        protected WALoginResult doInBackground(String... args) {
            WALoginResult result = new WALoginResult();
            // With fewer than two arguments the task returns code 400 without sending a request.
            if (args == null || args.length < 2) {
                result.setCode(400);
                result.setMessage("Parameters error");
                LogUtil.e(LogTag.TAG, "WASdkLogin--Parameters error");
                return result;
            }

            String userId = args[0];
            String ghwToken = args[1];
            String cpsSelfChannelId = args[2];
            String cpsChannel = WASdkProperties.getInstance().getChannel();
            String pUserId = args.length > 3 ? args[3] : "";
            String pToken = args.length > 4 ? args[4] : "";
            // A missing or empty extInfo becomes an empty string.
            String extInfo = args.length > 5 ? StringUtil.isEmpty(args[5]) ? "" : args[5] : "";
            String thirdLoginType = args.length > 6 ? args[6] : "";
            // Values are concatenated in a fixed order, and the empty append sits where
            // requestFrom sits in the form. A set userFlag takes the place of the token and user
            // id, which are otherwise appended token first. Changing the order or adding a value
            // changes the MD5 sent as osign.
            StringBuilder sb = new StringBuilder();
            sb.append(WASdkProperties.getInstance().getSdkAppId());
            // The app key enters only the hashed string and never goes into the form.
            sb.append(WASdkProperties.getInstance().getSdkAppKey());
            sb.append(WASdkProperties.getInstance().getLoginFlowType());
            sb.append(SdkConstants.VERSION);
            sb.append("android");
            sb.append(WASdkProperties.getInstance().getClientId());
            sb.append("android");
            sb.append("android");
            sb.append(cpsSelfChannelId);
            sb.append("");
            sb.append(pToken);
            // The platform user id is not part of the signature, though it is sent as puserId.
            String userFlag = WASdkProperties.getInstance().getUserFlag();
            if (userFlag != null && !"".equals(userFlag)) {
                sb.append(userFlag);
            } else if (!StringUtil.isEmpty(userId) && !StringUtil.isEmpty(ghwToken)) {
                sb.append(ghwToken).append(userId);
            }
            if (!StringUtil.isEmpty(cpsChannel)) {
                sb.append(cpsChannel);
            }
            sb.append(WAUserProxy.getCurrChannel());

            String osign = null;
            try {
                osign = WAUtil.getMD5Hex(sb.toString());
            } catch (NoSuchAlgorithmException e) {
                LogUtil.e(LogTag.TAG, "WASdkLogin--Get sign string failed: " + LogUtil.getStackTrace(e));
            }

            LogUtil.d(LogTag.TAG, "WASdkLogin--sign:" + osign);

            // TreeMap orders keys by name, so the form fields are sent alphabetically whatever
            // order they are put in.
            SortedMap<String, Object> map = new TreeMap<>();
            map.put("appId", WASdkProperties.getInstance().getSdkAppId());
            map.put("clientId", WASdkProperties.getInstance().getClientId());
            map.put("os", WASdkProperties.getInstance().getOS());
            map.put("sdkVer", SdkConstants.VERSION);
            map.put("bindType", WASdkProperties.getInstance().getLoginFlowType());
            map.put("sdkType", "android");
            map.put("runPlatform", "android");
            map.put("gamePlatform", "android");
            map.put("platform", cpsSelfChannelId);
            map.put("requestFrom", "");
            map.put("puserId", pUserId);
            map.put("accessToken", pToken);
            // Same branch as the signature: userFlag, or else userId and ghwToken only when both
            // are non-empty, so the form and the hash carry the same identity fields.
            if (userFlag != null && !"".equals(userFlag)) {
                map.put("userFlag", userFlag);
            } else if (!StringUtil.isEmpty(userId) && !StringUtil.isEmpty(ghwToken)) {
                map.put("userId", userId);
                map.put("ghwToken", ghwToken);
            }
            if (!StringUtil.isEmpty(cpsChannel)) {
                map.put("cpsChannel", cpsChannel);
            }

            map.put("extInfo", extInfo);
            // The third-party login type is sent under the key extra.
            map.put("extra", thirdLoginType);

            map.put("publishChannel", WAUserProxy.getCurrChannel());

            map.put("osign", osign);

            try {
                HttpResult<String> httpResult = HttpRequest.httpPostRequest(LogTag.TAG, WASdkProperties.getInstance().getSdkRequestBaseUrl() + "/v14/init.do", map);
                String responseData = httpResult.getResponseData();
                // An HTTP 200 reply carries its own code in the JSON, and only a code of 200 there
                // counts as a successful login.
                if (HttpURLConnection.HTTP_OK == httpResult.getResponseCode()) {
                    JSONObject responseJson = new JSONObject(responseData);
                    int code = responseJson.optInt("code");
                    String msg = responseJson.optString("msg");
                    result.setCode(code);
                    if (HttpURLConnection.HTTP_OK == code) {
                        result.setMessage(StringUtil.isEmpty(msg) ? "Get data success" : msg);
                        result.setUserId(responseJson.optString("userId"));
                        result.setToken(responseJson.optString("token"));
                        // The caller's platform user id wins; the server's puserId is used only
                        // when none was passed.
                        result.setPlatformUserId(StringUtil.isEmpty(pUserId) ? responseJson.optString("puserId") : pUserId);
                        result.setPlatformToken(pToken);
                        result.setPlatform(cpsSelfChannelId);
                        // These flags arrive as 0 or 1 and count as 0 when absent.
                        result.setBindMobile(1 == responseJson.optInt("isBindMobile", 0));
                        result.setFirstLogin(1 == responseJson.optInt("isFirstLogin", 0));
                        if (responseJson.has("userRealNameStatus")) {
                            result.setUserRealNameStatus(responseJson.optInt("userRealNameStatus"));
                        }
                        if (responseJson.has("age")) {
                            result.setAge(responseJson.optInt("age"));
                        }
                        if (responseJson.has("gameAddiction")) {
                            result.setGameAddiction(responseJson.optInt("gameAddiction"));
                        }
                        if (responseJson.has("isBindAccount")) {
                            result.setIsBindAccount(responseJson.optInt("isBindAccount"));
                        }
                        // isBindUser is read only when userFlag is present, and userFlag is stored
                        // as text.
                        if (responseJson.has("userFlag")) {
                            result.setUserFlag(responseJson.optInt("userFlag") + "");
                            result.setBindUser(responseJson.optBoolean("isBindUser"));
                        }
                        // A GUEST login is marked as a guest account when isBindAccount is 0.
                        if ("GUEST".equals(cpsSelfChannelId)) {
                            if (result.getIsBindAccount() == 0) {
                                result.setIsGuestAccount(1);
                            }
                        }
                    } else {
                        result.setMessage(StringUtil.isEmpty(msg) ? "Http request error: " + code : msg);
                        // For code 4080 the server's msg is used exactly as sent, even if it is
                        // empty, and onPostExecute shows it in a toast.
                        if (code == 4080) {
                            result.setMessage(msg);
                        }
                    }
                } else {
                    // A non-200 HTTP reply is still parsed as JSON for code and msg; a body that
                    // is not JSON throws and ends in the catch below.
                    JSONObject responseJson = new JSONObject(responseData);
                    int code = responseJson.optInt("code");
                    String msg = responseJson.optString("msg");
                    result.setCode(code);
                    result.setMessage(StringUtil.isEmpty(msg) ? "http request error: " + code : msg);
                }
            } catch (Exception e) {
                result.setCode(400);
                result.setMessage(e.toString());
                LogUtil.e(LogTag.TAG, "WASdkLogin--error: " + LogUtil.getStackTrace(e));
            }
            return result;
        }

        @Override
        protected void onPostExecute(WALoginResult result) {
            super.onPostExecute(result);
            if (isCancelled()) {
                return;
            }
            // Any code other than 200 is a failure. It is tracked with its code and 4080 also
            // shows a toast; the callback gets the server's code, but observers get 400.
            if (result.getCode() != 200) {
                Context context = appContextRef != null ? appContextRef.get() : null;
                if (context != null) {
                    LoginTrack.getInstance().ghwPostWingLogin(context, result.getCode() + "");
                    if (result.getCode() == 4080) {
                        LogUtil.d(LogTag.TAG, "toast login black list");
                        Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                if (callback != null) {
                    callback.onError(result.getCode(), result.getMessage(), null, null);
                }
                observable.notifyLoginResult(400, result.getMessage(), result);
                return;
            }
            // Session, certification and the global user id are set before the callback and
            // observers run, so they can read the new login state.
            session.saveLoginData(result);
            setCertification(result);
            WASdkProperties.getInstance().setUserId(result.getUserId());
            Context context = appContextRef != null ? appContextRef.get() : null;
            if (context != null) {
                String loginPlatform = result.getPlatform();
                String puserId;
                // A guest login is tracked with the client id as puserId; other logins use the
                // platform user id, or _unknown when it is empty.
                if ("GUEST".equals(loginPlatform)) {
                    puserId = WASdkProperties.getInstance().getClientId();
                } else {
                    puserId = TextUtils.isEmpty(result.getPlatformUserId()) ? "_unknown" : result.getPlatformUserId();
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("loginPlatform", loginPlatform);
                params.put("puserId", puserId);
                new WAEvent.Builder().setDefaultEventName("ghw_login").setDefaultEventValues(params).build().track(context);
                // Tracking and pay setup run only while the context is alive; a collected context
                // skips both, but success is still reported.
                PayManager.getInstance().init(context);
                PayManager.getInstance().onLogin();
            }
            if (callback != null) {
                callback.onSuccess(200, result.getMessage(), result);
            }
            observable.notifyLoginResult(200, result.getMessage(), result);
        }
    }

    /**
     * Renews the WA token for the stored user id, with its own signature order and endpoint.
     */
    protected class RefreshTokenTask extends AsyncTask<String, Integer, WALoginResult> {
        private WACallback<WALoginResult> callback;

        public RefreshTokenTask(WACallback<WALoginResult> callback) {
            this.callback = callback;
        }

        @Override
        protected WALoginResult doInBackground(String... args) {
            WALoginResult result = new WALoginResult();
            if (args == null || args.length < 2) {
                result.setCode(400);
                result.setMessage("Parameters error");
                LogUtil.e(LogTag.TAG, "WASdkLogin--Parameters error");
                return result;
            }

            String userId = args[0];
            String ghwToken = args[1];

            // This signature order differs from the login one: os, two android values, app id, app
            // key, version, client id, then token and user id.
            StringBuilder sb = new StringBuilder();
            sb.append(WASdkProperties.getInstance().getOS());
            sb.append("android");
            sb.append("android");
            sb.append(WASdkProperties.getInstance().getSdkAppId());
            sb.append(WASdkProperties.getInstance().getSdkAppKey());
            sb.append(SdkConstants.VERSION);
            sb.append(WASdkProperties.getInstance().getClientId());
            sb.append(ghwToken);
            sb.append(userId);

            String osign = null;
            try {
                osign = WAUtil.getMD5Hex(sb.toString());
            } catch (NoSuchAlgorithmException e) {
                LogUtil.e(LogTag.TAG, "WASdkLogin--Get sign string failed: " + LogUtil.getStackTrace(e));
            }
            LogUtil.d(LogTag.TAG, "WASdkLogin--sign:" + osign);

            SortedMap<String, Object> map = new TreeMap<>();
            map.put("appId", WASdkProperties.getInstance().getSdkAppId());
            map.put("clientId", WASdkProperties.getInstance().getClientId());
            map.put("os", WASdkProperties.getInstance().getOS());
            map.put("sdkVer", SdkConstants.VERSION);
            map.put("userId", userId);
            map.put("ghwToken", ghwToken);
            map.put("osign", osign);
            map.put("sdkType", "android");
            map.put("runPlatform", "android");

            try {
                HttpResult<String> httpResult = HttpRequest.httpPostRequest(LogTag.TAG, WASdkProperties.getInstance().getSdkRequestBaseUrl() + "/v3/refresh_token.do", map);
                String responseData = httpResult.getResponseData();
                if (HttpURLConnection.HTTP_OK == httpResult.getResponseCode()) {
                    JSONObject responseJson = new JSONObject(responseData);
                    int code = responseJson.optInt("code");
                    String msg = responseJson.optString("msg");
                    result.setCode(code);
                    // The user id echoes the request; only the token comes from the response,
                    // under ghwToken.
                    result.setUserId(userId);
                    if (HttpURLConnection.HTTP_OK == code) {
                        result.setMessage(StringUtil.isEmpty(msg) ? "Refresh token success" : msg);
                        result.setToken(responseJson.optString("ghwToken"));
                    } else {
                        result.setMessage(StringUtil.isEmpty(msg) ? "Refresh token error: " + code : msg);
                    }
                } else {
                    JSONObject responseJson = new JSONObject(responseData);
                    int code = responseJson.optInt("code");
                    String msg = responseJson.optString("msg");
                    result.setCode(code);
                    result.setMessage(StringUtil.isEmpty(msg) ? "Refresh token error: " + code : msg);
                }
            } catch (Exception e) {
                result.setCode(400);
                result.setMessage(e.toString());
                LogUtil.e(LogTag.TAG, "WASdkLogin--Refresh token error: " + LogUtil.getStackTrace(e));
            }
            return result;
        }

        @Override
        protected void onPostExecute(WALoginResult result) {
            super.onPostExecute(result);
            if (isCancelled()) {
                return;
            }
            if (result.getCode() == 200) {
                // If the global user id no longer matches, for example because another login
                // finished during the refresh, the new token is dropped and the callback gets
                // error 400.
                if (!WASdkProperties.getInstance().getUserId().equals(result.getUserId())) {
                    if (callback != null) {
                        callback.onError(400, "Refresh token error: userId changed", null, null);
                    }
                    return;
                }
                // Only the WA id and token are rewritten, and observers are not notified of a
                // refresh.
                session.saveWALoginData(result.getUserId(), result.getToken());
                if (callback != null) {
                    callback.onSuccess(200, result.getMessage(), result);
                }
            } else if (callback != null) {
                callback.onError(result.getCode(), result.getMessage(), null, null);
            }
        }
    }

}
