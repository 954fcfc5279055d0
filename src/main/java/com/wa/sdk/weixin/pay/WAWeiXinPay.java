/*
 * Pay component for WeChat that forwards initialization, payment and the WeChat response intent to
 * the WeiXinPayHandler singleton. Inventory queries, activity results and destroy do nothing here.
 */
package com.wa.sdk.weixin.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.pay.WAIPay;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASkuResult;

public class WAWeiXinPay extends WAIPay {

    @Override
    public void initialize(Context context, WACallback<WAResult> callback) {
        WeiXinPayHandler.getInstance(context).initialize(context, callback);
    }

    @Override
    public boolean isPayServiceAvailable(Context context) {
        // Always true. Whether WeChat is installed is checked only when a payment starts, in
        // createOrderAndPay.
        return true;
    }

    @Override
    public void queryInventory(WACallback<WASkuResult> callback) { }

    @Override
    public void pay(Activity activity, String productId, String extInfo, WACallback<WAPurchaseResult> callback) {
        WeiXinPayHandler.getInstance(activity).createOrderAndPay(activity, productId, extInfo, callback);
    }

    @Override
    public void entryPayInit(Activity activity, Intent intent) {
        // Passes the intent to handleResponse, which lets the WeChat API parse it and reports the
        // payment outcome to the purchase callback.
        WeiXinPayHandler.getInstance(activity).handleResponse(activity, intent);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onDestroy() { }

}
