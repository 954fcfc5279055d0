/*
 * Holds one product: its sku, title, price and currency.
 */
package com.wa.sdk.pay.model;

/**
 * One product of the inventory.
 */
public class WASkuDetails {
    private String sku;
    private String title;
    /**
     * A primitive long, so it is 0 when never set. A price of 0 can't be told apart from a missing
     * one.
     */
    private long price;
    private String currency;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
