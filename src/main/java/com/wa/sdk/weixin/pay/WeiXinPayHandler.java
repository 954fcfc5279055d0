/*
 * Runs a WeChat payment through a process-wide singleton. createOrderAndPay checks that WeChat is
 * installed and asks the WINGA pay component for an order, and OrderCallback hands a created order
 * to sendPayRequest. sendPayRequest builds a PayReq from the order's JSON extInfo, registers a
 * lifecycle listener and marks the payment pending. The outcome arrives through handleResponse,
 * which reports success, cancel or error, or through PayLifecycleCallbacks, which cancels if the
 * app resumes while still pending. purchaseCallback, payOrder, extInfo and payPending are shared
 * across these steps, and a new payment overwrites them.
 */
package com.wa.sdk.weixin.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.pay.WAIPay;
import com.wa.sdk.pay.model.WAPayOrderResult;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.track.model.WAEvent;
import com.wa.sdk.weixin.WeiXinSdkTag;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinPayHandler {
    private static WeiXinPayHandler instance = null;
    private WASharedPrefHelper prefHelper = null;

    /**
     * The WeChat API object is created only when manifest meta-data is found; if the bundle is
     * null, api stays null.
     */
    private WeiXinPayHandler(Context context) {
        Bundle bundle = WAUtil.getMataDatasFromManifest(context);
        if (null == bundle) {
            return;
        }
        api = WXAPIFactory.createWXAPI(context, null);
    }

    private IWXAPI api = null;
    /**是否支持支付,如果设备没有安装微信则不支持支付*/
    protected boolean isPaymentSupported() {
        return api.isWXAppInstalled();
    }

    /**
     * Lazily creates the singleton. Only the first context is used; later calls return the same
     * instance and ignore their context.
     */
    public static WeiXinPayHandler getInstance(Context context) {
        if (null == instance) {
            instance = new WeiXinPayHandler(context);
        }
        return instance;
    }

    protected void initialize(Context context, WACallback<WAResult> callback) {
        // Creates the shared-preferences helper for the given file name. The callback is not
        // called here.
        prefHelper = WASharedPrefHelper.newInstance(context, "wa_sdk_login_config");
    }

    WAPayOrderResult payOrder = null;
    private String extInfo = null;
    protected void createOrderAndPay(final Activity activity, final String productId, final String extInfo, final WACallback<WAPurchaseResult> callback) {
        // A null extInfo is stored as "", so every result built from this field carries a non-null
        // string.
        this.extInfo = extInfo == null ? "" : extInfo;
        purchaseCallback = callback;
        // The result is prepared with code 400 for the early-exit errors below.
        WAPurchaseResult r = new WAPurchaseResult();
        r.setPlatform("WECHAT");
        r.setWAProductId(productId);
        r.setCode(400);
        r.setExtInfo(this.extInfo);

        if (!isWxAppInstalled()) {
            final String msg = getLocalizedString(activity, "wxapp_is_not_installed");
            r.setMessage(msg);
            if (null != callback)  callback.onError(400, msg, r, null);
            return;
        }

        // Both this check and the one above call isWXAppInstalled on the API.
        if (!isPaymentSupported()) {
            final String errMsg = getLocalizedString(activity, "wxapp_is_not_support_payment");
            r.setMessage(errMsg);
            if (null != callback)  callback.onError(400, errMsg, r, null);
            return;
        }
        // The order is created by the separate WINGA pay component. If it cannot be created, the
        // callback gets an error with no result object.
        WAIPay pay = (WAIPay) WAComponentFactory.createComponent("WINGA", "PAY");
        if (null == pay) {
            if (null != callback)  callback.onError(400, "ependence of WA Sdk, you need integrate WA Sdk first", null, null);
            return;
        }
        new WAEvent.Builder().setDefaultEventName("ghw_initiated_payment").build().track(activity);
        // The server order result comes back asynchronously through OrderCallback, which either
        // calls sendPayRequest or reports a creation error.
        pay.createOrder("WECHAT", productId, 0L, "", extInfo, "",
                new OrderCallback(this, activity, callback, productId, extInfo));
    }

    /**
     * Set by createOrderAndPay and cleared after a WeChat pay response, so each payment reports at
     * most once through this path.
     */
    WACallback<WAPurchaseResult> purchaseCallback = null;
    boolean payPending = false;
    /**
     * A single listener instance is kept so the same object can be registered in sendPayRequest
     * and unregistered later.
     */
    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new PayLifecycleCallbacks(this);
    protected void handleResponse(final Activity activity, Intent intent) {
        IWXAPIEventHandler handler = new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) { }

            @Override
            public void onResp(BaseResp baseResp) {
                // The listener is removed on any response, even one that is not a payment, so a
                // later resume does not cancel.
                activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                // Only pay responses are handled; other response types leave payPending and the
                // callback unchanged.
                if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    payPending = false;
                    WAPurchaseResult r = new WAPurchaseResult();
                    r.setPlatform("WECHAT");
                    r.setCode(baseResp.errCode);
                    r.setMessage(baseResp.errStr);
                    // payOrder is the order stored by OrderCallback.onSuccess before the request
                    // was sent.
                    r.setWAProductId(payOrder.getProductId());
                    r.setOrderId(payOrder.getOrderId());
                    r.setExtInfo(extInfo);
                    if (null != purchaseCallback) {
                        // errCode decides the path: ERR_OK reports success with code 200,
                        // ERR_USER_CANCEL reports a cancel, and any other code reports an error
                        // with code 400.
                        if (BaseResp.ErrCode.ERR_OK == baseResp.errCode) {
                            purchaseCallback.onSuccess(200, baseResp.errStr, r);
                        } else if (BaseResp.ErrCode.ERR_USER_CANCEL == baseResp.errCode) {
                            purchaseCallback.onCancel();
                        } else {
                            // The code-specific texts are always logged, but they become the
                            // result message only when WeChat's errStr is empty. For example,
                            // ERR_AUTH_DENIED with an empty errStr yields the hint about the
                            // package name and signature.
                            String errorString = baseResp.errStr;
                            if (BaseResp.ErrCode.ERR_COMM == baseResp.errCode) {
                                errorString = "一般错误";
                            } else if (BaseResp.ErrCode.ERR_AUTH_DENIED == baseResp.errCode) {
                                errorString = "认证被否决，请检查包名与签名是否和微信后台配置一致";
                            } else if (BaseResp.ErrCode.ERR_SENT_FAILED == baseResp.errCode) {
                                errorString = "发送失败";
                            } else if (BaseResp.ErrCode.ERR_UNSUPPORT == baseResp.errCode) {
                                errorString = "微信不支持错误，请升级微信";
                            }
                            LogUtil.e(WeiXinSdkTag.tag, "微信errCode:" + baseResp.errCode + " " + errorString);
                            if (StringUtil.isEmpty(r.getMessage())) {
                                r.setMessage(errorString);
                            }
                            purchaseCallback.onError(400, r.getMessage(), r, null);
                        }
                        // Cleared so that a repeated response cannot report the same payment
                        // twice.
                        purchaseCallback = null;
                    }
                }
            }
        };
        // The WeChat API parses the intent and calls onResp synchronously if it holds a response.
        api.handleIntent(intent, handler);
    }

    protected boolean isWxAppInstalled() {
        return api.isWXAppInstalled();
    }

    void sendPayRequest(Activity activity, WAPayOrderResult payOrderResult) {
        // Registered before the request is sent, so a resume after leaving WeChat can be detected.
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        String appId = null;
        String partnerId = null;
        String prepayId = null;
        String nonceStr = null;
        String packageValue = null;
        String sign = null;
        Long timestamp = null;
        try {
            // The order's extInfo is expected to be a JSON object carrying the PayReq fields.
            // Missing keys give "" from optString and 0 from optLong. If the text is not valid
            // JSON, every field stays null, so timeStamp becomes the text "null".
            JSONObject jsonObject = new JSONObject(payOrderResult.getExtInfo());
            appId = jsonObject.optString("appid");
            partnerId = jsonObject.optString("mch_id");
            prepayId = jsonObject.optString("prepay_id");
            nonceStr = jsonObject.optString("noncestr");
            packageValue = jsonObject.optString("package");
            sign = jsonObject.optString("sign");
            timestamp = jsonObject.optLong("timestamp");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The app id is registered from the order data rather than from the manifest.
        api.registerApp(appId);
        PayReq request = new PayReq();
        request.appId = appId;
        // 商户号
        request.partnerId = partnerId;
        // 预支付交易会话 ID
        request.prepayId = prepayId;
        // 扩展字段
        request.packageValue = packageValue;
        // 随机字符串
        request.nonceStr = nonceStr;
        // 生成签名的时间戳
        request.timeStamp = String.valueOf(timestamp);
        // 商家根据支付协议算法生成的签名
        request.sign = sign;
        api.sendReq(request);
        // Set only after sendReq, and read by PayLifecycleCallbacks on resume and cleared by
        // handleResponse.
        payPending = true;
    }

    /**
     * Looks up a string resource by name at runtime. If no such resource exists, getString throws
     * Resources.NotFoundException.
     */
    private String getLocalizedString(final Activity activity, String key) {
        return activity.getResources().getString(activity.getResources().getIdentifier(key, "string", activity.getPackageName()));
    }

}
