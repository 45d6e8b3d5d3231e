/*
 * Describes a purchasable product by id, price, count, rate and base count.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

/**
 * 钻石产品
 */

public class GPProduct implements INoProGuard {
    public String productId;
    public int price;
    public int count;
    public float rate;
    public int baseCount;
}
