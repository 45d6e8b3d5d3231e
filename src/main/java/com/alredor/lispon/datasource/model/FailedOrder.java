/*
 * Pairs a purchase string with a key and defines equality on both, so an order can be found again
 * in sets or lists.
 */
package com.alredor.lispon.datasource.model;

import android.text.TextUtils;

public class FailedOrder {
    private String purchase;

    private String key;

    public FailedOrder(String purchase, String key) {
        this.purchase = purchase;
        this.key = key;
    }

    public String getPurchase() {
        return purchase;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) { //重写这个方法作为判等的标准
        if (o == this) {
            return true;
        }
        if (o instanceof FailedOrder) {
            FailedOrder failedOrder = (FailedOrder) o;
            // TextUtils.equals treats two nulls as equal, so two orders match when both of their
            // fields match, nulls included.
            return TextUtils.equals(failedOrder.getKey(), key)
                    && TextUtils.equals(failedOrder.getPurchase(), purchase);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines both hashes as purchase × 31 + key, matching equals, which compares both
        // fields.
        return purchase.hashCode() * 31 + key.hashCode();
    }
}
