/*
 * Wraps a single integer point balance.
 */
package com.alredor.lispon.datasource.model.cash;

public class CashResult {
    public int pointBalance;
}
