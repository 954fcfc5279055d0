/*
 * Drives the account flow of a user-session manager: it launches a dialog-based login through an
 * activity result, and it posts password, validation-code, sign-in, mobile-binding and fast-login
 * forms to the SDK server. Most requests go through addSignature, which adds the client fields and
 * an MD5 "osign" over the app credentials and the body values in insertion order; verifyCode and
 * bindMobile build their own signature instead. Each request runs in RequestTask. Its background
 * step posts to the base URL plus a path and maps the reply or failure to a WAResult. Its
 * UI-thread step passes that result to the callback and logs a login event after sign-in paths.
 */
package com.wa.sdk.wa.user.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.http.HttpResult;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WACallbackManager;
import com.wa.sdk.common.model.WACallbackManagerImpl;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.track.model.WAEvent;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.wa.LogTag;
import com.wa.sdk.wa.SdkConstants;
import com.wa.sdk.wa.user.UserSessionManager;
import com.wa.sdk.wa.user.WALoginSession;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance, reached through getInstance; bindMobile reads the session it inherits
 * and parseLoginResult writes to it.
 */
public class CNUserManager extends UserSessionManager {

    private static CNUserManager instance = null;

    private CNUserManager() {
    }

    /**
     * Creates the instance lazily while holding the class lock, so concurrent first calls get the
     * same object.
     */
    public static CNUserManager getInstance() {
        synchronized (CNUserManager.class) {
            if (instance == null) {
                instance = new CNUserManager();
            }
        }
        return instance;
    }

    @Override
    public void launchLogin(final Activity activity, boolean enableCache, String extInfo, final WACallback<WALoginResult> callback) {
        // The same request code registers the result handler and starts the dialog activity, which
        // ties that activity's result to this handler.
        final int requestCode = WACallbackManagerImpl.RequestCodeOffset.CNUILogin.toRequestCode();

        // Registered before startActivityForResult so the handler exists by the time the result is
        // delivered.
        WACallbackManager.getInstance().registerCallbackImpl(requestCode, new WACallbackManagerImpl.Callback() {

            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (null != callback) {
                    switch (resultCode) {
                        case Activity.RESULT_OK: // User login success.
                        // Result code 2 is handled exactly like RESULT_OK.
                        case 2:
                            // A success result without the parcelable login data is reported as
                            // error 400 rather than as success.
                            if (null != data && data.hasExtra("extra_login_result_data")) {
                                WALoginResult result = data.getParcelableExtra("extra_login_result_data");
                                callback.onSuccess(200, "Login success", result);
                                // The success dialog is shown only after the callback has been
                                // told of the success.
                                new LoginSuccessDialog(activity).show();
                            }
                            else {
                                callback.onError(400, "Login result data is null", null, null);
                            }
                            break;

                        case Activity.RESULT_CANCELED:
                            // A cancelled login clears the stored session before the caller hears
                            // of the cancel.
                            new WALoginSession(activity).reset();
                            callback.onCancel();
                            break;
                        // Any other result code is a failure: the session is cleared, and the code
                        // and message come from the returned login data when it is present, else
                        // 400 "Login failed".
                        default:
                            new WALoginSession(activity).reset();
                            if (null != data && data.hasExtra("extra_login_result_data")) {
                                WALoginResult result = data.getParcelableExtra("extra_login_result_data");
                                callback.onError(result.getCode(), result.getMessage(), null, null);
                            }
                            else {
                                callback.onError(400, "Login failed", null, null);
                            }
                            break;
                    }
                }

                // True is returned in every branch, including when no callback was given.
                return true;
            }
        });

        // The dialog activity reads the dialog type, the cache flag and the extra info from these
        // extras.
        Intent intent = new Intent(activity, CNUserDialogActivity.class);
        intent.putExtra("extra_dialog_type", CNUserDialogActivity.TYPE_LOGIN);
        intent.putExtra("extra_enable_cache", enableCache);
        intent.putExtra("extra_ext_info", extInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Posts a password change; username and mobile become empty strings when empty, and bindType
     * is 2 when the user is logged in and 1 otherwise.
     */
    public AsyncTask updatePassword(String username, String mobile, String password, String validateCode, int optType, boolean isLogined, final WACallback<WAResult<String>> callback) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("runPlatform", "android");
        params.put("gamePlatform", "android");
        params.put("userName", StringUtil.isEmpty(username) ? "" : username);
        params.put("mobile", StringUtil.isEmpty(mobile) ? "" : mobile);
        try {
            // The password is sent only as its MD5 hex; if MD5 is unavailable, the field is left
            // out of both the body and the signature.
            String passwd = WAUtil.getMD5Hex(password);
            params.put("password", passwd);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(LogTag.TAG, "WASdkCNUser--" + LogUtil.getStackTrace(e));
        }
        params.put("validateCode", validateCode);
        params.put("optType", optType);
        params.put("bindType", isLogined ? 2 : 1);

        String path = "/v5/update_pwd.do";

        // The insertion order of params sets the order of values in the signature, so reordering
        // these puts changes the osign value that is sent.
        AsyncTask task = new RequestTask(path, addSignature(params), callback);
        task.execute(new String[0]);

        return task;
    }

    /**
     * Asks the server to send a validation code to the mobile number; sendType is passed through
     * unchanged.
     */
    public AsyncTask sendValidateCode(String mobile, int type, final WACallback<WAResult<String>> callback) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("mobile", mobile);
        params.put("sendType", type);
        params.put("runPlatform", "android");
        params.put("gamePlatform", "android");

        String path = "/v3/send_validate_code.do";

        AsyncTask task = new RequestTask(path, addSignature(params), callback);
        task.execute(new String[0]);

        return task;
    }

    /**
     * Signs in with a username and a password, a validation code or both; an empty field is left
     * out of the body and so out of the signature.
     */
    public AsyncTask signIn(String username, String password, String validateCode, boolean isLogined, final WACallback<WAResult<String>> callback) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("userName", username);
        try {
            if (!StringUtil.isEmpty(password)) {
                String passwd = WAUtil.getMD5Hex(password);
                params.put("password", passwd);
            }
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(LogTag.TAG, "WASdkCNUser--" + LogUtil.getStackTrace(e));
        }
        if (!StringUtil.isEmpty(validateCode)) {
            params.put("validateCode", validateCode);
        }
        params.put("bindType", isLogined ? 2 : 1);
        params.put("runPlatform", "android");
        params.put("gamePlatform", "android");

        String path = "/v6/sign_in.do";

        AsyncTask task = new RequestTask(path, addSignature(params), callback);
        task.execute(new String[0]);

        return task;
    }

    /**
     * Checks a validation code; the signature is built here rather than by addSignature, with the
     * two platform strings placed before clientId.
     */
    public AsyncTask verifyCode(String mobile, String validateCode, int sendType, final WACallback<WAResult<String>> callback) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();

        String sdkVer = SdkConstants.sdkVersion;
        String clientId = WASdkProperties.getInstance().getClientId();
        String appId = WASdkProperties.getInstance().getSdkAppId();
        // The app key goes only into the signature and is never put in the body.
        String appKey = WASdkProperties.getInstance().getSdkAppKey();

        params.put("mobile", mobile);
        params.put("validateCode", validateCode);
        params.put("sendType", sendType);
        params.put("runPlatform", "android");
        params.put("gamePlatform", "android");
        params.put("sdkVer", sdkVer);
        params.put("os", WASdkProperties.getInstance().getOS());
        params.put("clientId", clientId);
        params.put("appId", appId);

        // Example: appId "A", key "K", version "S", client "C", mobile "M", code "123" and
        // sendType 1 give the MD5 of "AKSandroidandroidCM1231".
        StringBuilder signature = new StringBuilder();
        signature.append(appId);
        signature.append(appKey);
        signature.append(sdkVer);
        signature.append("android");
        signature.append("android");
        signature.append(clientId);
        signature.append(mobile);
        signature.append(validateCode);
        signature.append(sendType);
        try {
            params.put("osign", WAUtil.getMD5Hex(signature.toString()));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(LogTag.TAG, "WAUserDao--" + LogUtil.getStackTrace(e));
        }

        String path = "/v2/validate_code.do";

        // params already holds the signature and the client fields, so it is sent without
        // addSignature.
        AsyncTask task = new RequestTask(path, params, callback);
        task.execute(new String[0]);

        return task;
    }

    /**
     * Binds a mobile number to the account and signs the fields itself; ghwUserId and platform
     * come from the SDK properties and the current session.
     */
    public AsyncTask bindMobile(String userId, String mobile, String password, String validateCode, int type, boolean isLogined, final WACallback<WAResult<String>> callback) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("userName", StringUtil.isEmpty(userId) ? "" : userId);
        params.put("mobile", mobile);
        try {
            if (!StringUtil.isEmpty(password)) {
                // password is replaced by its hash, so the signature below appends the hash; when
                // the password is empty, the signature appends the value as passed.
                password = WAUtil.getMD5Hex(password);
                params.put("password", password);
            }
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(LogTag.TAG, "WAUserDao--" + LogUtil.getStackTrace(e));
        }
        params.put("sendType", type);
        params.put("bindType", isLogined ? 2 : 1);
        params.put("validateCode", validateCode);
        // Read from the SDK properties; parseLoginResult sets this value after each parsed login.
        String ghwUserId = WASdkProperties.getInstance().getUserId();
        params.put("userId", ghwUserId);
        String ghwPlatform = getInstance().getSession().getLoginPlatform();
        params.put("platform", ghwPlatform);
        params.put("runPlatform", "android");
        params.put("gamePlatform", "android");

        String sdkVer = SdkConstants.sdkVersion;
        String clientId = WASdkProperties.getInstance().getClientId();
        String appId = WASdkProperties.getInstance().getSdkAppId();
        String appKey = WASdkProperties.getInstance().getSdkAppKey();
        params.put("sdkVer", sdkVer);
        params.put("os", WASdkProperties.getInstance().getOS());
        params.put("clientId", clientId);
        params.put("appId", appId);
        // Signature order is app id, key, version, client id, the two platform strings, then
        // userId, mobile, password, sendType, bindType, code, ghwUserId and platform; any change
        // to this order changes osign.
        StringBuilder signature = new StringBuilder();
        signature.append(appId);
        signature.append(appKey);
        signature.append(sdkVer);
        signature.append(clientId);
        signature.append("android");
        signature.append("android");
        signature.append(userId);
        signature.append(mobile);
        signature.append(password);
        signature.append(type);
        signature.append((isLogined ? 2 : 1));
        signature.append(validateCode);
        signature.append(ghwUserId);
        signature.append(ghwPlatform);
        try {
            params.put("osign", WAUtil.getMD5Hex(signature.toString()));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(LogTag.TAG, "bindMobile--" + LogUtil.getStackTrace(e));
        }

        String path = "/v4/bind_wa_account.do";

        AsyncTask task = new RequestTask(path, params, callback);
        task.execute(new String[0]);

        return task;
    }

    /**
     * Signs in with a token alone; before signing, the body holds only ghwToken.
     */
    public AsyncTask fastSignIn(String ghwToken, final WACallback<WAResult<String>> callback) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("ghwToken", ghwToken);

        String path = "/v4/fast_sign_in.do";

        // Its path ends with "sign_in.do", so a successful reply also logs the login event in
        // onPostExecute.
        AsyncTask task = new RequestTask(path, addSignature(params), callback);
        task.execute(new String[0]);

        return task;
    }

    /**
     * Parses the login response, stores the login data and returns the result,
     * or null if the response is not valid JSON.
     */
    public WALoginResult parseLoginResult(String platform, String jsonString) {
        WALoginResult result = null;

        try {
            // A reply that is not a JSON object throws here, leaving result null.
            JSONObject data = new JSONObject(jsonString);

            result = new WALoginResult();
            // optInt and optString return 0 and "" for missing keys, so a reply without "code"
            // yields code 0.
            result.setCode(data.optInt("code"));
            result.setMessage(data.optString("msg"));
            result.setPlatform(platform);
            result.setUserId(data.optString("userId"));
            result.setToken(data.optString("token"));
            // Only the value 1 means true; a missing key or any other value gives false.
            result.setBindMobile(1 == data.optInt("isBindMobile", 0));
            result.setFirstLogin(1 == data.optInt("isFirstLogin", 0));
            // These three are set only when present, so otherwise the result keeps whatever
            // WALoginResult holds by default.
            if (data.has("userRealNameStatus")) {
                result.setUserRealNameStatus(data.optInt("userRealNameStatus"));
            }
            if (data.has("age")) {
                result.setAge(data.optInt("age"));
            }
            if (data.has("gameAddiction")) {
                result.setGameAddiction(data.optInt("gameAddiction"));
            }

            // The login is stored in the session before certification data is set from it.
            getSession().saveLoginData(result);
            setCertification(result);

            // Update user login status to WASdkProperties.
            WASdkProperties.getInstance().setUserId(result.getUserId());
        } catch (JSONException e) {
            LogUtil.e(LogTag.TAG, LogUtil.getStackTrace(e));
        }

        return result;
    }

    @Override
    public AsyncTask request(String path, LinkedHashMap<String, Object> params, WACallback<WAResult<String>> callback) {
        // Generic signed request for callers that build their own params; it goes through the same
        // RequestTask and the same login-event logic.
        AsyncTask task = new RequestTask(path, addSignature(params), callback);
        task.execute(new String[0]);
        return task;
    }

    /**
     * The same request on the calling thread.
     */
    public WAResult<String> requestAndWait(String path, LinkedHashMap<String, Object> params) {
        // doInBackground is called directly, so no callback runs and the login event in
        // onPostExecute is never logged; the caller reads the code and data from the returned
        // result.
        return new RequestTask(path, addSignature(params), null).doInBackground();
    }

    /**
     * Returns a new map holding the body plus sdkVer, os, clientId, appId and osign; the caller's
     * map is not modified.
     */
    private HashMap<String, Object> addSignature(LinkedHashMap<String, Object> postBody) {

        String sdkVer = SdkConstants.sdkVersion;
        String clientId = WASdkProperties.getInstance().getClientId();
        String appId = WASdkProperties.getInstance().getSdkAppId();
        String appKey = WASdkProperties.getInstance().getSdkAppKey();

        HashMap<String, Object> params = new HashMap<>();
        if (null != postBody) {
            params.putAll(postBody);
        }
        params.put("sdkVer", sdkVer);
        params.put("os", WASdkProperties.getInstance().getOS());
        params.put("clientId", clientId);
        params.put("appId", appId);

        // The signature covers app id, key, version and client id, then only the body's values in
        // insertion order, not its keys or the added os field. Example: appId "A", key "K",
        // version "S", client "C" and body {ghwToken: "t"} give the MD5 of "AKSCt".
        StringBuilder signaBuilder = new StringBuilder();
        signaBuilder.append(appId);
        signaBuilder.append(appKey);
        signaBuilder.append(sdkVer);
        signaBuilder.append(clientId);

        if (null != postBody) {
            for (Map.Entry<String, Object> entry : postBody.entrySet()) {
                signaBuilder.append(entry.getValue());
            }
        }
        try {
            // If MD5 is unavailable, the request is sent without osign.
            params.put("osign", WAUtil.getMD5Hex(signaBuilder.toString()));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(LogTag.TAG, "WAUserDao--" + LogUtil.getStackTrace(e));
        }

        return params;
    }


    /**
     * Carries one POST: the background step returns a WAResult and does not throw, and the
     * UI-thread steps deliver it to the callback, which may be null.
     */
    private class RequestTask extends AsyncTask<String, Void, WAResult<String>> {

        private String path = null;
        private HashMap<String, Object> params = null;
        private WACallback<WAResult<String>> callback = null;

        public RequestTask(String path, HashMap<String, Object> params, WACallback<WAResult<String>> callback) {
            this.path = path;
            this.params = params;
            this.callback = callback;
        }

        @Override
        protected WAResult<String> doInBackground(String... args) {
            WAResult<String> result = new WAResult<>();

            // The base URL is read when the task runs, so each request uses the value current at
            // that moment.
            String baseUrl = WASdkProperties.getInstance().getSdkRequestBaseUrl();
            String url = baseUrl + path;
            try {
                HttpResult<String> httpResult = HttpRequest.httpPostRequest(LogTag.TAG, url, params);

                String responseData = httpResult.getResponseData();

                // Both branches parse the body as JSON; a body that is not JSON ends in the
                // JSONException case below as 500 "Server error".
                if (HttpURLConnection.HTTP_OK == httpResult.getResponseCode()) {
                    JSONObject jsonObject = new JSONObject(responseData);

                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");

                    result.setCode(code);
                    // Data is kept only when the JSON code is also 200. Example: HTTP 200 with
                    // {"code":1002,"msg":""} gives code 1002, the message "Http request error:
                    // 1002" and no data, which onPostExecute reports as an error.
                    if (HttpURLConnection.HTTP_OK == code) {
                        result.setMessage(TextUtils.isEmpty(msg) ? "Get data success" : msg);
                        result.setData(responseData);
                    }
                    else {
                        result.setMessage(TextUtils.isEmpty(msg) ? "Http request error: " + code : msg);
                    }
                } else {
                    // For a non-200 HTTP status the JSON code is used, and it is 0 when the body
                    // has none.
                    JSONObject jsonObject = new JSONObject(responseData);

                    int errorCode = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");

                    result.setCode(errorCode);
                    result.setMessage(TextUtils.isEmpty(msg) ? "http request error: " + errorCode : msg);
                }
            } catch (IOException e) {
                // I/O failures map to -402, which no HTTP status uses.
                result.setCode(-402);
                result.setMessage("Network error");
            } catch (JSONException e) {
                result.setCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
                result.setMessage("Server error");
            } catch (Exception e) {
                // Any other exception becomes 400, with the exception's text as the message, and
                // is logged.
                result.setCode(HttpURLConnection.HTTP_BAD_REQUEST);
                result.setMessage(e.toString());
                LogUtil.e(LogTag.TAG, "WASdkCNUser--error: " + LogUtil.getStackTrace(e));
            }

            return result;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (null != callback) {
                callback.onCancel();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(WAResult<String> result) {
            if (null != callback) {
                // A task that reports itself cancelled gets onCancel rather than its result.
                if (isCancelled()) {
                    callback.onCancel();
                } else {
                    if (null == result) {
                        callback.onError(HttpURLConnection.HTTP_BAD_REQUEST, "Http request error.", null, null);
                    } else {
                        // Any code other than 200 goes to onError with the full result attached,
                        // so the caller can read its code and message.
                        if (result.getCode() != HttpURLConnection.HTTP_OK) {
                            callback.onError(result.getCode(), result.getMessage(), result, null);
                        } else {
                            boolean isLogin = false;
                            // Matches both sign-in paths and any path passed to request that ends
                            // in "sign_in.do".
                            if (!TextUtils.isEmpty(path) && (path.endsWith("sign_in.do") || path.endsWith("fast_sign_in.do"))) {
                                isLogin = true;
                            }
                            if (isLogin) {
                                // Falls back to "_unknown" when the data is not JSON or has no
                                // userId.
                                String puserId = "_unknown";
                                try {
                                    String data = result.getData();
                                    JSONObject jsonObject = new JSONObject(data);
                                    puserId = jsonObject.optString("userId", "_unknown");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Map<String, Object> eventValues = new HashMap<>();
                                eventValues.put("loginPlatform", "WINGA");
                                eventValues.put("puserId", puserId);
                                // The event is tracked with a null callback before the caller's
                                // onSuccess runs.
                                WAEvent event = new WAEvent.Builder().setDefaultEventName("ghw_login").setDefaultEventValues(eventValues).build();
                                event.track(null);
                            }

                            // Success passes the code, always 200 here, together with the full
                            // result whose data is the raw response text.
                            callback.onSuccess(result.getCode(), result.getMessage(), result);
                        }
                    }
                }
            }
        }
    }
}
