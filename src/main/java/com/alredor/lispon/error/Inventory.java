/*
 * Keeps store purchases in a map keyed by product id, filled only from code in this package.
 */
package com.alredor.lispon.error;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the store holds for the user and has not consumed, by product id.
 */
public class Inventory {
    private final Map<String, PurchaseInfo> purchases = new HashMap<>();

    public PurchaseInfo getPurchaseInfo(String sku) {
        // Null when no purchase with this id was added.
        return purchases.get(sku);
    }

    void addPurchase(PurchaseInfo purchaseInfo) {
        // A second purchase with the same sku replaces the first.
        purchases.put(purchaseInfo.sku, purchaseInfo);
    }
}
