/*
 * Exchanges a WeChat authorization code for an open id and access token on a background thread,
 * then finishes the login on the main thread. Every outcome becomes a WALoginResult with code 200
 * or 400. onPostExecute then routes it by the manager's interactive flag: it either hands the
 * result straight to the manager's login callback or sends the token on to the WA server through
 * loginToWA.
 */
package com.wa.sdk.weixin.user;

import android.os.AsyncTask;

import com.wa.sdk.common.http.HttpRequest;
import com.wa.sdk.common.http.HttpResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.weixin.WeiXinSdkTag;

import org.json.JSONObject;

import java.net.HttpURLConnection;

// 用授权码向微信服务器获取access_token的请求任务
class AccessTokenTask extends AsyncTask<String, Void, WALoginResult> {
    final WeiXinLoginManager loginManager;

    AccessTokenTask(WeiXinLoginManager loginManager) {
        super();
        this.loginManager = loginManager;
    }

    @Override
    protected WALoginResult doInBackground(String... params) {
        WALoginResult loginResult = new WALoginResult();
        loginResult.setPlatform("WECHAT");
        // params[0] is the authorization code passed to execute, and only that first argument is
        // read.
        String urlString = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + this.loginManager.appId
                + "&secret=" + this.loginManager.appSecret
                + "&code=" + params[0]
                + "&grant_type=authorization_code";

        try {
            HttpResult<String> http = HttpRequest.httpPostRequest(WeiXinSdkTag.tag, urlString, null);
            String ret = http.getResponseData();
            LogUtil.d(WeiXinSdkTag.tag, "WAWeiXinLogin--response received, code:" + http.getResponseCode());

            if (HttpURLConnection.HTTP_OK == http.getResponseCode()) {
                // A body that is not JSON throws here and is caught below as a 400 whose message
                // is the stack trace. optInt reads a missing errcode as 0, so a normal token body
                // passes the check.
                JSONObject json = new JSONObject(ret);
                // WeChat answers an invalid or used code with status 200 and an error body.
                if (json.optInt("errcode") != 0) {
                    loginResult.setCode(400);
                    loginResult.setMessage(json.optString("errmsg"));
                    return loginResult;
                }

                // The new refresh token is saved to preferences before the result is filled in, so
                // RefreshTokenTask can read it on a later login.
                String refreshToken = json.optString("refresh_token");
                this.loginManager.prefHelper.saveString("wa_sdk_login_platform_refresh_token", refreshToken);
                String openId = json.optString("openid");
                String accessToken = json.optString("access_token");

                loginResult.setCode(200);
                loginResult.setPlatformUserId(openId);
                loginResult.setPlatformToken(accessToken);
            } else {
                loginResult.setCode(400);
                loginResult.setMessage("获取access_token失败");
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
        // Runs on the main thread. In interactive mode the WeChat token itself is the login
        // result, and the shared flag and callback are reset. Otherwise the token is verified with
        // the WA server, and AccessTokenCallback reports the outcome and clears the callback.
        if (result.getCode() == 200) {
            if (this.loginManager.interactive) {
                if (this.loginManager.loginCallback != null) {
                    this.loginManager.loginCallback.onSuccess(200, "WECHAT Login SUCCESS", result);
                }

                this.loginManager.interactive = false;
                this.loginManager.loginCallback = null;
            } else {
                this.loginManager.loginToWA("WECHAT", result.getPlatformUserId(), result.getPlatformToken(), new AccessTokenCallback(this));
            }
        } else if (this.loginManager.loginCallback != null) {
            this.loginManager.loginCallback.onError(result.getCode(), result.getMessage(), result, null);
        }
    }
}
