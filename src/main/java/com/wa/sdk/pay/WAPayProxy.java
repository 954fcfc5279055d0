/*
 * Exposes static payment entry points that pick WAIPay components through the component factory.
 * Initialize, entryPayInit and onDestroy fan out to every component registered under the "PAY"
 * module in WASdkProperties. Purchase and inventory calls go only to the "WINGA" platform. Balance
 * and product queries go to a platform named by the caller. The only shared state is
 * mInitCallback, which holds the caller's initialize callback until the first component reports
 * back.
 */
package com.wa.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.pay.model.WAChannelBalance;
import com.wa.sdk.pay.model.WAChannelProduct;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASkuResult;

import java.util.Map;

public final class WAPayProxy {
    /**
     * Static and overwritten by each initialize call. If initialize runs again before every
     * component has reported, late results from the earlier round are delivered to the newer
     * callback.
     */
    private static WACallback<WAResult> mInitCallback = null;
    /**
     * 24 * 3600 * 7 * 1000 = 604,800,000 milliseconds, which is seven days.
     */
    public static final long ORDER_EFFECTIVE_TIME =  24 * 3600 * 7 * 1000L;

    public static boolean isPayServiceAvailable(Context ctx) {
        Map<String, WAComponent> wacs = WASdkProperties.getInstance().getComponentsByModule("PAY");
        if (wacs.isEmpty()) {
            return false;
        }

        // True needs two things: the "WINGA" component loads and is available, and at least one
        // other registered PAY component does too. With only WINGA registered, the loop below has
        // nothing to check and the method falls through to false.
        if (wacs.containsKey("WINGA")) {
            WAIPay pay = (WAIPay)WAComponentFactory.createComponent("WINGA", "PAY");
            if (pay != null && pay.isPayServiceAvailable(ctx)) {
                // Dropping WINGA means the loop tests only the remaining channels, so WINGA alone
                // can never satisfy the check.
                wacs.remove("WINGA");
                for (WAComponent wac : wacs.values()) {
                    pay = (WAIPay) WAComponentFactory.createComponent(wac.getPlaf(), wac.getModule());
                    if (pay != null && pay.isPayServiceAvailable(ctx)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public static void initialize(Context ctx, WACallback<WAResult> cb) {
        // Stored before the empty check so the error path below can use and clear the same field.
        mInitCallback = cb;
        Map<String, WAComponent> wacs = WASdkProperties.getInstance().getComponentsByModule("PAY");
        if (wacs.isEmpty()) {
            if (mInitCallback != null) {
                mInitCallback.onError(-102, "Payment api not supported!", null, null);
                mInitCallback = null;
            }
            return;
        }

        // Every registered component is initialized with the same wrapper, and each branch clears
        // mInitCallback after forwarding. The first component to succeed, cancel or fail therefore
        // settles the caller's result. For example, if one channel errors first and another
        // succeeds later, the caller sees only the error. If no component loads, the callback is
        // never called.
        for (WAComponent wac : wacs.values()) {
            WAIPay pay = (WAIPay) WAComponentFactory.createComponent(wac.getPlaf(), wac.getModule());
            if (pay != null) {
                pay.initialize(ctx, new WACallback<WAResult>() {

                    @Override
                    public void onSuccess(int code, String msg, WAResult result) {
                        if (mInitCallback != null) {
                            mInitCallback.onSuccess(code, msg, result);
                            mInitCallback = null;
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (mInitCallback != null) {
                            mInitCallback.onCancel();
                            mInitCallback = null;
                        }
                    }

                    @Override
                    public void onError(int code, String msg, WAResult result, Throwable cause) {
                        if (mInitCallback != null) {
                            mInitCallback.onError(code, msg, result, cause);
                            mInitCallback = null;
                        }
                    }
                });
            }
        }
    }

    public static void queryInventory(WACallback<WASkuResult> cb) {
        WAIPay pay = (WAIPay)WAComponentFactory.createComponent("WINGA", "PAY");
        if (pay == null) {
            if (cb != null) {
                // This path uses code 400, while most other missing-component paths in this class
                // use -102.
                cb.onError(400, "Pay api not supported forWINGA platform : load api failed", null, null);
            }
            return;
        }

        pay.queryInventory(cb);
    }

    public static void pay(Activity act, String productId, String payload, WACallback<WAPurchaseResult> cb) {
        WAIPay pay = (WAIPay)WAComponentFactory.createComponent("WINGA", "PAY");
        if (pay == null) {
            if (cb != null) {
                cb.onError(-102, "Pay api not supported: load api failed", null, null);
            }
            return;
        }

        pay.pay(act, productId, payload, cb);
    }

    /**
     * Goes to the component's pay method with the same arguments, not to WAIPay.payUI. It
     * therefore behaves like pay apart from its error message.
     */
    public static void payUI(Activity act, String productId, String payload,WACallback<WAPurchaseResult> cb) {
        WAIPay pay = (WAIPay)WAComponentFactory.createComponent("WINGA", "PAY");
        if (pay == null) {
            if (cb != null) {
                cb.onError(-102, "Pay api not supported ui pay : load api failed", null, null);
            }
            return;
        }

        pay.pay(act, productId, payload, cb);
    }

    /**
     * No callback is involved; components that fail to load are skipped, and an empty registry
     * makes this a no-op.
     */
    public static void entryPayInit(Activity activity, Intent intent) {
        Map<String, WAComponent> wacs = WASdkProperties.getInstance().getComponentsByModule("PAY");
        for (WAComponent wac : wacs.values()) {
            WAIPay pay = (WAIPay) WAComponentFactory.createComponent(wac.getPlaf(), wac.getModule());
            if (pay != null) {
                pay.entryPayInit(activity, intent);
            }
        }
    }

    public static void queryChannelBalance(String channel,WACallback<WAChannelBalance> callback){
        // The caller's channel string is used directly as the platform key, paired with module
        // "PAY".
        WAIPay pay = (WAIPay)WAComponentFactory.createComponent(channel, "PAY");
        if(pay == null){
            if (callback != null) {
                callback.onError(-102, String.format("Pay api not supported by channel %s",channel), null, null);
            }
            return;
        }
        pay.queryChannelBalance(callback);
    }

    /**
     * Each registered component that loads gets onDestroy; missing ones are skipped without
     * notice.
     */
    public static void onDestroy() {
        Map<String, WAComponent> wacs = WASdkProperties.getInstance().getComponentsByModule("PAY");
        for (WAComponent wac : wacs.values()) {
            WAIPay pay = (WAIPay) WAComponentFactory.createComponent(wac.getPlaf(), wac.getModule());
            if (pay != null) {
                pay.onDestroy();
            }
        }
    }

    public static void queryChannelProduct(String channel,WACallback<Map<String,WAChannelProduct>> callback){
        WAIPay pay = (WAIPay)WAComponentFactory.createComponent(channel, "PAY");
        if(pay == null){
            if (callback != null) {
                // Reports code 404 here, where queryChannelBalance reports -102 for the same
                // failed lookup.
                callback.onError(404, String.format("Pay api not supported by channel %s",channel), null, null);
            }
            return;
        }
        pay.queryChannelProduct(callback);
    }

}
