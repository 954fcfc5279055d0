/*
 * Adapts WAIPay to PayManager. Every pay operation is forwarded to it. initialize stores the
 * context there, which is what makes isPayServiceAvailable return true.
 */
package com.wa.sdk.wa.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.pay.WAIPay;
import com.wa.sdk.pay.model.WAPayOrderResult;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASkuResult;

/**
 * The WINGA pay component, forwarding to PayManager.
 */
public class WASdkPay extends WAIPay {

    @Override
    public boolean isPayServiceAvailable(Context ctx) {
        return PayManager.getInstance().isInitialized();
    }

    @Override
    public void initialize(Context ctx, WACallback<WAResult> cb) {
        PayManager.getInstance().init(ctx);
        if (cb != null) {
            // Reports 200 every time, since storing the context has no failure path.
            cb.onSuccess(200, "Pay initialize success", new WAResult(200, "Pay initialize success"));
        }
    }

    @Override
    public void pay(Activity act, String productId, String payload, WACallback<WAPurchaseResult> cb) {
        PayManager.getInstance().pay(act, productId, payload, cb);
    }

    @Override
    public void queryInventory(WACallback<WASkuResult> cb) {
        PayManager.getInstance().queryInventory(cb);
    }

    /**
     * Arguments as WeiXinPayHandler passes them: pay platform, product id, price, currency,
     * extInfo, "".
     */
    @Override
    public void createOrder(String platform, String productId, long price, String currency, String extInfo,
                            String unused, WACallback<WAPayOrderResult> cb) {
        // The sixth argument is dropped; PayManager.createOrder gets the others unchanged.
        PayManager.getInstance().createOrder(platform, productId, price, currency, extInfo, cb);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onDestroy() {
    }
}
