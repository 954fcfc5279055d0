package com.wa.sdk.pay.model;

import com.wa.sdk.common.model.WAResult;

/**
 * An order created on the server; extInfo holds the pay channel's parameters as JSON text.
 */
public class WAPayOrderResult extends WAResult {
    private String productId;
    private String orderId;
    private String extInfo;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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
}
