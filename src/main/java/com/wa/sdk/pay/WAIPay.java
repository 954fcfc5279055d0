/*
 * Base class for one payment channel. Six methods are abstract: availability, initialize, pay,
 * queryInventory, onActivityResult and onDestroy. The rest have empty or fixed-value bodies, so a
 * channel overrides only what it supports. WAPayProxy creates instances through the component
 * factory and calls into them; a channel that skips an optional hook leaves that proxy call
 * without effect.
 */
package com.wa.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.pay.model.WAChannelBalance;
import com.wa.sdk.pay.model.WAChannelProduct;
import com.wa.sdk.pay.model.WAPayOrderResult;
import com.wa.sdk.pay.model.WAPayReportBean;
import com.wa.sdk.pay.model.WAPayReportResult;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASdkPayChannel;
import com.wa.sdk.pay.model.WASkuResult;
import com.wa.sdk.pay.observer.WAPayReportObserver;

import java.util.Map;

public abstract class WAIPay {
    public abstract boolean isPayServiceAvailable(Context ctx);
    public abstract void initialize(Context ctx, WACallback<WAResult> cb);
    public abstract void pay(Activity act, String productId, String payload, WACallback<WAPurchaseResult> cb);
    public abstract void queryInventory(WACallback<WASkuResult> cb);

    /**
     * The default body ignores all arguments and never invokes cb, so a caller waiting on the
     * callback gets no reply unless a subclass overrides this.
     */
    public void payUI(Activity act, WASdkPayChannel productId, WACallback<WAPurchaseResult> cb){

    }

    public void payLog(String mallProductId, String orderId, String orderInfo) {
    }

    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void onDestroy();

    public void entryPayInit(Activity activity, Intent intent) {
    }


    /**
     * Returning false by default signals that product lookup by id was not started for this
     * channel.
     */
    public boolean fetchProductInformationForIds(Map<String, String> productIdSkuMap) {
        return false;
    }

    /**
     * Default does nothing and never calls cb; order creation only happens in channels that
     * override it.
     */
    public void createOrder(String platform, String productId, long price, String currency, String extInfo, String unused, WACallback<WAPayOrderResult> cb) {

    }

    public void initializePayReporter(Context ctx) {
    }

    /**
     * Default is null rather than an empty map, so callers must null-check before reading entries.
     */
    public Map<String, WAPayReportBean> getPayReporterMemoryCache() {
        return null;
    }

    public void registerReportPurchaseObserver(WAPayReportObserver ro) {

    }

    public void unregisterReportPurchaseObserver(WAPayReportObserver ro) {

    }

    /**
     * Default neither reports the purchase nor touches the cache, and cb is never called.
     */
    public void reportPurchaseResult(WAPayReportBean waPayReportBean, boolean deletePurchaseCache, WACallback<WAPayReportResult> cb) {

    }


    /**
     * False by default, meaning the channel does not restrict payment to itself.
     */
    public boolean onlyUseCurrentChannelPay() {
        return false;
    }

    /**
     * Default leaves callback uncalled, so WAPayProxy.queryChannelBalance yields no result for
     * channels that don't override it.
     */
    public void queryChannelBalance(WACallback<WAChannelBalance> callback) {
    }

    /**
     * 查询渠道产品列表
     */
    public void queryChannelProduct(WACallback<Map<String, WAChannelProduct>> callback){

    }


}
