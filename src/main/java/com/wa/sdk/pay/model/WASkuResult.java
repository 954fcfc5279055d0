/*
 * Inventory result whose product list is created empty with the object and is handed out as the
 * live list.
 */
package com.wa.sdk.pay.model;

import com.wa.sdk.common.model.WAResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The product inventory.
 */
public class WASkuResult extends WAResult {
    private final List<WASkuDetails> skuList = new ArrayList<>();

    public List<WASkuDetails> getSkuList() {
        // Returns the list itself, so callers fill the inventory by adding to it.
        return skuList;
    }
}
