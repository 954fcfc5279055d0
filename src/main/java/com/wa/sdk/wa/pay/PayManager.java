/*
 * Serves the WINGA PAY component. init stores the application context, and isInitialized reports
 * readiness from that alone. queryInventory answers from a product cache or fills it from the
 * server. createOrder posts an order with the session and role data. pay hands the purchase to
 * another configured PAY component. The cache stays until onLogin clears it, so onLogin must run
 * on each user change for the new user to get their own products. Server requests go through
 * CNUserManager with its session parameters.
 */
package com.wa.sdk.wa.pay;

import android.app.Activity;
import android.content.Context;

import com.wa.sdk.common.WAConfig;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.core.WAComponent;
import com.wa.sdk.core.WAComponentFactory;
import com.wa.sdk.core.WASdkProperties;
import com.wa.sdk.pay.WAIPay;
import com.wa.sdk.pay.model.WAPayOrderResult;
import com.wa.sdk.pay.model.WAPurchaseResult;
import com.wa.sdk.pay.model.WASkuDetails;
import com.wa.sdk.pay.model.WASkuResult;
import com.wa.sdk.wa.SdkConstants;
import com.wa.sdk.wa.ServerCallback;
import com.wa.sdk.wa.user.cn.CNUserManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WINGA billing: products and orders from the server; the purchase itself goes to the other PAY
 * component configured.
 */
public final class PayManager {
    private static PayManager mInstance = null;
    private Context mContext = null;
    /** Products of the current user, until another user logs in. */
    private WASkuResult mSkuCache = null;

    private PayManager() {
    }

    public static PayManager getInstance() {
        synchronized (PayManager.class) {
            if (mInstance == null) {
                mInstance = new PayManager();
            }
            return mInstance;
        }
    }

    public void init(Context context) {
        // Keeps the application context rather than an Activity; a non-null context is all
        // isInitialized checks, so init must run before WASdkPay reports the service available.
        mContext = context.getApplicationContext();
    }

    public boolean isInitialized() {
        return mContext != null;
    }

    /** A new user: the last user's products are dropped. */
    public void onLogin() {
        mSkuCache = null;
    }

    public void queryInventory(final WACallback<WASkuResult> callback) {
        // A cache hit answers at once with code 200, whatever code the cached answer carried.
        if (mSkuCache != null) {
            callback.onSuccess(200, mSkuCache.getMessage(), mSkuCache);
            return;
        }
        CNUserManager.getInstance().request(SdkConstants.URL_PRODUCTS, CNUserManager.getInstance().sessionParams(),
                new ServerCallback<WASkuResult>(callback) {
                    @Override
                    protected void onData(int code, String message, JSONObject data) throws JSONException {
                        WASkuResult skuResult = new WASkuResult();
                        skuResult.setCode(code);
                        skuResult.setMessage(message);
                        JSONArray products = data.optJSONArray("products");
                        // A missing products array gives an empty list rather than an error,
                        // because the null check sits in the loop condition.
                        for (int i = 0; products != null && i < products.length(); i++) {
                            // A non-object entry throws JSONException out of onData before the
                            // cache is set.
                            JSONObject item = products.getJSONObject(i);
                            WASkuDetails details = new WASkuDetails();
                            details.setSku(item.optString("productId"));
                            details.setTitle(item.optString("title"));
                            // The price is read as a long; a missing value becomes 0.
                            details.setPrice(item.optLong("price"));
                            details.setCurrency(item.optString("currency"));
                            skuResult.getSkuList().add(details);
                        }
                        // The cache is set before the callback runs, so a query made from inside
                        // the callback already hits it.
                        mSkuCache = skuResult;
                        target.onSuccess(code, message, skuResult);
                    }
                });
    }

    /**
     * Hands the purchase to the first other PAY component configured.
     */
    public void pay(Activity activity, String productId, String payload, WACallback<WAPurchaseResult> callback) {
        Map<String, WAComponent> components = WASdkProperties.getInstance().getComponentsByModule("PAY");
        // Components are tried in the map's iteration order. WINGA is skipped because this class
        // is its own PAY path, and calling it would come straight back here.
        for (String plaf : components.keySet()) {
            if ("WINGA".equals(plaf)) {
                continue;
            }
            WAIPay pay = (WAIPay) WAComponentFactory.createComponent(plaf, "PAY");
            // A component that cannot be created, or whose service is unavailable, is passed over
            // for the next.
            if (pay != null && pay.isPayServiceAvailable(activity)) {
                pay.pay(activity, productId, payload, callback);
                return;
            }
        }
        if (callback != null) {
            // Reached when no other PAY component is configured or none is available.
            callback.onError(-102, "No pay channel available", null, null);
        }
    }

    /**
     * Creates an unpaid order on the server; its extInfo holds the pay platform's parameters.
     */
    public void createOrder(String platform, final String productId, long price, String currency, String extInfo,
                            final WACallback<WAPayOrderResult> callback) {
        WASdkProperties properties = WASdkProperties.getInstance();
        // Order fields are added after the session parameters, in insertion order.
        LinkedHashMap<String, Object> params = CNUserManager.getInstance().sessionParams();
        params.put("platform", platform);
        params.put("productId", productId);
        params.put("price", price);
        params.put("currency", currency);
        params.put("serverId", properties.getServerId());
        params.put("gameUserId", properties.getGameUserId());
        params.put("level", properties.getLevel());
        // A null extInfo is sent as an empty string.
        params.put("extInfo", extInfo == null ? "" : extInfo);
        CNUserManager.getInstance().request(WAConfig.URL_CREATE_ORDER, params, new ServerCallback<WAPayOrderResult>(callback) {
            @Override
            protected void onData(int code, String message, JSONObject data) {
                WAPayOrderResult order = new WAPayOrderResult();
                order.setCode(code);
                order.setMessage(message);
                // Falls back to the requested productId when the server omits it; orderId and
                // extInfo default to empty strings.
                order.setProductId(data.optString("productId", productId));
                order.setOrderId(data.optString("orderId"));
                order.setExtInfo(data.optString("extInfo"));
                target.onSuccess(code, message, order);
            }
        });
    }
}
