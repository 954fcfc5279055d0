/*
 * Receives the result of creating a payment order. On success it stores the order on the handler
 * and starts the WeChat payment; on cancel or error it reports straight to the caller's purchase
 * callback.
 */
package com.wa.sdk.weixin.pay;

import android.app.Activity;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.pay.model.WAPayOrderResult;
import com.wa.sdk.pay.model.WAPurchaseResult;

class OrderCallback implements WACallback<WAPayOrderResult> {
    private final WeiXinPayHandler owner;
    private final Activity activity;
    private final WACallback callback;
    private final String productId;
    private final String extInfo;

    OrderCallback(WeiXinPayHandler owner, Activity activity, WACallback callback, String productId,
                  String extInfo) {
        this.owner = owner;
        this.activity = activity;
        this.callback = callback;
        this.productId = productId;
        this.extInfo = extInfo;
    }

    @Override
    public void onSuccess(int code, String message, WAPayOrderResult result) {
        // payOrder has to be set before sendPayRequest, because handleResponse later reads the
        // product and order ids from it.
        owner.payOrder = result;
        owner.sendPayRequest(activity, result);
    }

    @Override
    public void onCancel() {
        if (null != callback)  callback.onCancel();
    }

    @Override
    public void onError(int code, String message, WAPayOrderResult result, Throwable throwable) {
        if (null != callback) {
            // The failure is wrapped in a WAPurchaseResult carrying the product and extInfo, so
            // the caller gets the same result type it would get for a payment, with the message
            // prefixed by "Create order error: ".
            WAPurchaseResult r = new WAPurchaseResult();
            r.setPlatform("WECHAT");
            r.setWAProductId(productId);
            r.setCode(code);
            r.setMessage("Create order error: " + message);
            r.setExtInfo(extInfo);
            callback.onError(code, "Create order error: " + message, r, null);
        }
    }
}
