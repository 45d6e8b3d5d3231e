/*
 * Wraps one purchase record, keeping the raw JSON, type and order key as given and reading the
 * product id and token out of the JSON once, when built.
 */
package com.alredor.lispon.error;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One store purchase: the store's purchase data (JSON with productId and purchaseToken) and the
 * store's signature of it, the order key the server checks the purchase with.
 */
public class PurchaseInfo {
    private final String type;
    private final String purchaseJson;
    private final String orderKey;
    final String sku;
    final String token;

    public PurchaseInfo(String type, String purchaseJson, String orderKey) throws JSONException {
        this.type = type;
        this.purchaseJson = purchaseJson;
        this.orderKey = orderKey;
        // Malformed JSON makes the constructor throw JSONException, so no instance exists for it.
        JSONObject o = new JSONObject(purchaseJson);
        // A missing productId or purchaseToken does not throw; optString returns its default
        // instead.
        sku = o.optString("productId");
        token = o.optString("purchaseToken");
    }

    public String getType() {
        return type;
    }

    public String getPurchaseJson() {
        return purchaseJson;
    }

    public String getOrderKey() {
        return orderKey;
    }
}
