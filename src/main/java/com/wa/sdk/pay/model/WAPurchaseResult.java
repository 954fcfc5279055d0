/*
 * Outcome of a purchase: WAResult's code and message, plus platform, WA product id, order id and
 * extInfo text. Each added field is null until set.
 */
package com.wa.sdk.pay.model;

import com.wa.sdk.common.model.WAResult;

/**
 * Outcome of one purchase.
 */
public class WAPurchaseResult extends WAResult {
    private String platform;
    private String waProductId;
    private String orderId;
    private String extInfo;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * The accessors are spelled getWAProductId and setWAProductId, with WA in capitals, while the
     * field is waProductId.
     */
    public String getWAProductId() {
        return waProductId;
    }

    public void setWAProductId(String waProductId) {
        this.waProductId = waProductId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    @Override
    public String toString() {
        // Reads code and message through the getters and leaves out WAResult's data field.
        return "WAPurchaseResult{code=" + getCode() + ", message='" + getMessage() + "', platform='" + platform
                + "', waProductId='" + waProductId + "', orderId='" + orderId + "', extInfo='" + extInfo + "'}";
    }
}
