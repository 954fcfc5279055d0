/*
 * Turns WeChat's reply to the authorization request into either the end of a login or the start of
 * the token exchange. A SendAuth success whose state matches the manager's stored value starts
 * AccessTokenTask with the code. A state mismatch, a user cancel or any other error code is
 * reported to the manager's login callback, and interactive and loginCallback are reset.
 */
package com.wa.sdk.weixin.user;

import android.app.Application;
import android.content.Context;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.user.model.WALoginResult;
import com.wa.sdk.weixin.WeiXinSdkTag;

class WeiXinRespHandler implements IWXAPIEventHandler {
    final WeiXinLoginManager loginManager;
    final Context context;

    WeiXinRespHandler(WeiXinLoginManager loginManager, Context context) {
        this.loginManager = loginManager;
        this.context = context;
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.d(WeiXinSdkTag.tag, "onReq" + baseReq.getType());
    }

    // 登录调用此回调
    @Override
    public void onResp(BaseResp baseResp) {
        // The lifecycle listener is unregistered for every reply type, before the type check, so a
        // resume after any reply no longer reports a cancel.
        Application application = (Application) this.context.getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(this.loginManager.lifecycleCallbacks);

        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            this.loginManager.awaitingAuthResult = false;

            String errStr = baseResp.errStr;
            WALoginResult loginResult = new WALoginResult();
            loginResult.setPlatform("WECHAT");
            // The WeChat error code and text are recorded here, but the callbacks below report
            // 400, and only the message is reused.
            loginResult.setCode(baseResp.errCode);
            loginResult.setMessage(baseResp.errStr);

            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK: {
                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                    // The state is consumed before the comparison, so a repeated reply with the
                    // same state fails. A null expected state, as when this manager instance sent
                    // no request, fails as well.
                    String expectedState = this.loginManager.authState;
                    this.loginManager.authState = null;
                    if (expectedState == null || !expectedState.equals(authResp.state)) {
                        LogUtil.e(WeiXinSdkTag.tag, "WAWeiXinLogin--auth state mismatch");
                        if (this.loginManager.loginCallback != null) {
                            this.loginManager.loginCallback.onError(400, "授权状态校验失败", null, null);
                        }
                        this.loginManager.interactive = false;
                        this.loginManager.loginCallback = null;
                        break;
                    }
                    // 用授权码向微信服务器请求access_token
                    new AccessTokenTask(this.loginManager).execute(authResp.code);
                    break;
                }

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (this.loginManager.loginCallback != null) {
                        this.loginManager.loginCallback.onCancel();
                    }
                    this.loginManager.interactive = false;
                    this.loginManager.loginCallback = null;
                    break;

                default:
                    // The mapped texts apply only to these four codes, and only when WeChat sent
                    // no message of its own. For example, ERR_AUTH_DENIED with an empty errStr
                    // reports the package and signature hint, while a non-empty errStr is kept.
                    errStr = baseResp.errStr;
                    if (baseResp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                        errStr = "认证被否决，请检查包名与签名是否和微信后台配置一致";
                    } else if (baseResp.errCode == BaseResp.ErrCode.ERR_COMM) {
                        errStr = "一般错误";
                    } else if (baseResp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
                        errStr = "发送失败";
                    } else if (baseResp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
                        errStr = "微信不支持错误，请升级微信";
                    }
                    LogUtil.e(WeiXinSdkTag.tag, "微信errCode:" + baseResp.errCode + " " + errStr);
                    if (StringUtil.isEmpty(loginResult.getMessage())) {
                        loginResult.setMessage(errStr);
                    }

                    if (this.loginManager.loginCallback != null) {
                        // Every error on this path is reported as 400 with a null result, whatever
                        // WeChat's own code was.
                        this.loginManager.loginCallback.onError(400, loginResult.getMessage(), null, null);
                    }
                    this.loginManager.interactive = false;
                    this.loginManager.loginCallback = null;
                    break;
            }
        }
    }
}
