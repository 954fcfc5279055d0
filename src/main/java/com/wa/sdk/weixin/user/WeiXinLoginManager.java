/*
 * Holds the process-wide state of a WeChat login and chooses how each login runs. login either
 * refreshes a cached WeChat token with RefreshTokenTask or starts WeChat authorization. The
 * authorization reply comes in through handleLoginIntent to WeiXinRespHandler, which checks the
 * state value and starts AccessTokenTask. The package-private fields interactive, loginCallback,
 * awaitingAuthResult and authState are read and written by those tasks, by the handler and by
 * LoginLifecycleCallbacks, so a new login overwrites the flags and callback of an earlier one.
 * initializeSdk must run first, because login reads prefHelper and authorization needs appId and
 * appSecret from the manifest.
 */
package com.wa.sdk.weixin.user;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.http.HttpResult;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.user.WAIUser;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.weixin.WeiXinSdkTag;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.security.SecureRandom;

public class WeiXinLoginManager {
    private static WeiXinLoginManager instance;
    /**
     * Set only after the manifest metadata is read, so a call that finds no metadata leaves it
     * false and the next initializeSdk repeats the whole setup.
     */
    private boolean initialized = false;

    WASharedPrefHelper prefHelper;
    private WAIUser userComponent = null;
    String appId = null;
    String appSecret = null;
    /**
     * When true, a successful WeChat token is itself the login result; when false, it is first
     * verified through loginToWA before the callback hears of it.
     */
    boolean interactive = false;
    /**
     * The caller's callback for the login in progress. The paths that finish a login set it to
     * null, so a second report for that login finds null and is dropped.
     */
    WACallback<WALoginResult> loginCallback = null;
    /**
     * True from the sending of the authorization request until either a WeChat reply arrives or
     * the app resumes without one.
     */
    boolean awaitingAuthResult = false;
    /**
     * A random value sent with the authorization request and compared with the state in the reply;
     * WeiXinRespHandler clears it on a successful reply.
     */
    String authState = null;
    private final SecureRandom secureRandom = new SecureRandom();
    /**
     * A single instance, so the same object that is registered before the request can be
     * unregistered by the handler or by itself.
     */
    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new LoginLifecycleCallbacks(this);

    private WeiXinLoginManager() {

    }

    public static WeiXinLoginManager getInstance() {
        if (instance == null) {
            instance = new WeiXinLoginManager();
        }

        return instance;
    }

    public void initializeSdk(Context context) {
        if(initialized)
            return;

        prefHelper = WASharedPrefHelper.newInstance(context, "wa_sdk_login_config");

        // A null component is accepted here; loginToWA then reports error 400 instead of calling
        // the WA server.
        userComponent = (WAIUser) WAComponentFactory.createComponent("WINGA", "USR");
        if (userComponent != null) {
            userComponent.initialize(context);
        }

        Bundle metaData = WAUtil.getMataDatasFromManifest(context);
        if (metaData == null) {
            return;
        }

        appId = metaData.getString("com.wa.sdk.WEIXIN_APP_ID");
        appSecret = metaData.getString("com.wa.sdk.WEIXIN_SECRET");

        initialized = true;
    }

    /**
     * 登录逻辑：
     * 1.extraInfo中mustAuth为1时直接请求微信授权登录
     * 2.本地有缓存的token和用户id，且上次使用的是微信登录--->用refresh_token刷新access_token
     * 3.否则--->微信授权登录
     */
    protected void login(Activity activity, boolean interactive, WACallback<WALoginResult> loginCallback, String extraInfo) {
        // 判断是否需要重新登录
        if (!StringUtil.isEmpty(extraInfo)) {
            try {
                // Malformed extraInfo is only printed, and the normal cached-token check runs
                // instead. A mustAuth value of "1" skips the cache and goes straight to
                // authorization.
                JSONObject jsonObject = new JSONObject(extraInfo);
                String mustAuth = jsonObject.optString("mustAuth");
                if (mustAuth.equals("1")) {
                    startWeChatAuth(activity, interactive, loginCallback, extraInfo);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 判断是否已有本地token和用户id缓存，并且之前使用的是微信登录
        String platformToken = prefHelper.getString("wa_sdk_login_platform_token", "");
        String platformUid = prefHelper.getString("wa_sdk_login_platform_user_id", "");
        String platform = prefHelper.getString("wa_sdk_login_platform", "");
        // A refresh is tried only when all three stored values are present and the platform is
        // WECHAT. For example, a cached token whose platform is some other value still goes to
        // authorization. The refresh token itself is not checked here.
        if (StringUtil.isEmpty(platformToken) || StringUtil.isEmpty(platformUid) || !"WECHAT".equals(platform)) {
            startWeChatAuth(activity, interactive, loginCallback, extraInfo);
        } else {
            // 刷新access_token
            AsyncTask<String, Void, WALoginResult> task = new RefreshTokenTask(interactive, loginCallback);
            // execute is called with no arguments because the task takes its inputs from the
            // manager's fields and preferences; its constructor has already replaced interactive
            // and loginCallback.
            task.execute();
        }
    }

    private void startWeChatAuth(Activity activity, boolean interactive, WACallback<WALoginResult> loginCallback, String extraInfo) {
        // The flag and callback are stored before the checks, so even an early error below leaves
        // them set to this login.
        this.interactive = interactive;
        this.loginCallback = loginCallback;
        // 检测appId
        if (StringUtil.isEmpty(appId)) {
            if (loginCallback != null) {
                String wxappNotXml = getStringResource(activity, "wxapp_is_not_xml");
                String msg = String.format(wxappNotXml, "appId") + "com.wa.sdk.WEIXIN_APP_ID";
                loginCallback.onError(400, msg, null, null);
            }
            return;
        }

        // 检测appSecret
        if (StringUtil.isEmpty(appSecret)) {
            if (loginCallback != null) {
                String wxappNotXml = getStringResource(activity, "wxapp_is_not_xml");
                String msg = String.format(wxappNotXml, "secret") + "com.wa.sdk.WEIXIN_SECRET";
                loginCallback.onError(400, msg, null, null);
            }
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        if (!api.isWXAppInstalled()) {
            String msg = getStringResource(activity, "wxapp_is_not_installed");
            if (loginCallback != null) {
                loginCallback.onError(400, msg, null, null);
            }
            return;
        }

        if (!api.isWXAppInstalled()) {
            String msg = getStringResource(activity, "wxapp_is_not_support_login");
            if (loginCallback != null) {
                loginCallback.onError(400, msg, null, null);
            }
            return;
        }

        api.registerApp(appId);

        // The listener is registered before sendReq so that a return to the app without a reply is
        // caught; WeiXinRespHandler and LoginLifecycleCallbacks each unregister it.
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        authState = newAuthState();
        req.state = authState;
        api.sendReq(req);
        // Set after sendReq returns; LoginLifecycleCallbacks treats a resume while it is true as a
        // cancelled login.
        awaitingAuthResult = true;
    }

    protected void handleLoginIntent(Context context, Intent data) {
        // The reply intent is parsed by a WXAPI created with a null app id and passed to a new
        // WeiXinRespHandler. That handler uses the given context's application to unregister the
        // lifecycle listener.
        WXAPIFactory.createWXAPI(context, null).handleIntent(data, new WeiXinRespHandler(this, context));
    }

    /**
     * 通过微信授权结果向WA SDK服务器发送验证请求
     *
     * @param platformType   平台类型
     * @param platformUserId 发往WA之前从微信服务器获取的用户id
     * @param platformToken  发往WA之前从微信服务器获取的token
     * @param loginCallback  登录结果回调
     */
    void loginToWA(String platformType, String platformUserId, String platformToken, WACallback<WALoginResult> loginCallback) {
        if (userComponent == null) {
            if (loginCallback != null) {
                String msg = "Dependence of WA Sdk, you need integrate WA Sdk first";
                loginCallback.onError(400, msg, null, null);
            }
            return;
        }
        userComponent.loginWA(platformType, platformUserId, platformToken, loginCallback, "");
    }

    protected void logout() {
        logoutUser();
    }

    private void logoutUser() {
        if (userComponent != null) {
            userComponent.logout();
        }
    }

    private String newAuthState() {
        // The 16 random bytes become 32 lowercase hex characters. b & 0xff turns a negative byte
        // such as -1 into 255, printed as "ff", and %02x pads a small value such as 10 to "0a".
        byte[] bytes = new byte[16];
        secureRandom.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private String getStringResource(Activity activity, String keyId) {
        // getIdentifier returns 0 when the app package has no string with this name, and
        // getString(0) then throws Resources.NotFoundException.
        int resId = activity.getResources().getIdentifier(keyId, "string", activity.getPackageName());
        return activity.getResources().getString(resId);
    }

    /**
     * 刷新access_token
     */
    private class RefreshTokenTask extends AsyncTask<String, Void, WALoginResult> {
        /**
         * The constructor writes interactive and loginCallback into the outer manager and replaces
         * those of any earlier login. As a result, onPostExecute and the callback below read and
         * clear the manager's fields, not copies.
         */
        public RefreshTokenTask(boolean interactive, WACallback<WALoginResult> loginCallback) {
            WeiXinLoginManager.this.interactive = interactive;
            WeiXinLoginManager.this.loginCallback = loginCallback;
        }

        @Override
        protected WALoginResult doInBackground(String... params) {
            WALoginResult loginResult = new WALoginResult();
            StringBuilder urlBuilder = new StringBuilder();
            // This is the refresh token saved by AccessTokenTask or by an earlier refresh; if none
            // is stored, an empty value is sent in the URL.
            String refresh = prefHelper.getString("wa_sdk_login_platform_refresh_token", "");
            urlBuilder.append("https://api.weixin.qq.com/sns/oauth2/refresh_token").append("?appid=")
                    .append(appId)
                    .append("&grant_type=refresh_token")
                    .append("&refresh_token=")
                    .append(refresh);
            try {
                HttpResult<String> http = HttpRequest.httpPostRequest(WeiXinSdkTag.tag, urlBuilder.toString(), null);
                if (HttpURLConnection.HTTP_OK == http.getResponseCode()) {
                    String ret = http.getResponseData();
                    LogUtil.d(WeiXinSdkTag.tag, "WAWeiXinLogin--refresh_token response received");
                    JSONObject json = new JSONObject(ret);
                    // WeChat answers an expired refresh token with status 200 and an error body.
                    if (json.optInt("errcode") != 0) {
                        loginResult.setCode(400);
                        loginResult.setMessage(json.optString("errmsg"));
                        return loginResult;
                    }

                    String openId = json.optString("openid");
                    String accessToken = json.optString("access_token");
                    String refreshToken = json.optString("refresh_token");

                    // 用refresh_token 刷新access_token后，更新刚获取的refresh_token
                    prefHelper.saveString("wa_sdk_login_platform_refresh_token", refreshToken);

                    loginResult.setCode(200);
                    loginResult.setPlatformUserId(openId);
                    loginResult.setPlatformToken(accessToken);
                } else {
                    loginResult.setCode(400);
                    loginResult.setMessage("获取refresh_token失败");
                }
            } catch (Exception e) {
                loginResult.setCode(400);
                loginResult.setMessage(LogUtil.getStackTrace(e));
                LogUtil.e(WeiXinSdkTag.tag, "WAWeiXinLogin--error: " + LogUtil.getStackTrace(e));
            }

            return loginResult;
        }

        @Override
        protected void onPostExecute(WALoginResult result) {
            super.onPostExecute(result);
            // Routes the result the same way as AccessTokenTask.onPostExecute: interactive mode
            // returns the refreshed WeChat token itself, and otherwise the token is verified with
            // the WA server.
            if (result.getCode() == 200) {
                if (interactive) {
                    if (loginCallback != null) {
                        loginCallback.onSuccess(200, "WECHAT Login SUCCESS", result);
                    }
                    interactive = false;
                    loginCallback = null;
                } else {
                    // This anonymous callback does what AccessTokenCallback does: it forwards the
                    // outcome once and then clears the manager's callback, and a success with a
                    // null result becomes error 400.
                    WeiXinLoginManager.this.loginToWA("WECHAT", result.getPlatformUserId(), result.getPlatformToken(), new WACallback<WALoginResult>() {
                        @Override
                        public void onSuccess(int code, String message, WALoginResult result) {
                            if (loginCallback != null) {
                                if (result == null) {
                                    loginCallback.onError(400, "Unknown error", null, null);
                                    return;
                                }
                                loginCallback.onSuccess(code, message, result);
                                loginCallback = null;
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (loginCallback != null) {
                                loginCallback.onCancel();
                            }
                            loginCallback = null;
                        }

                        @Override
                        public void onError(int code, String message, WALoginResult result, Throwable t) {
                            if (loginCallback != null) {
                                loginCallback.onError(code, message, result, t);
                            }
                            loginCallback = null;
                        }
                    });

                }
            } else {
                // A failed refresh is reported as an error and does not fall back to WeChat
                // authorization.
                if (loginCallback != null) {
                    loginCallback.onError(result.getCode(), result.getMessage(), result, null);
                }
            }
        }
    }
}
