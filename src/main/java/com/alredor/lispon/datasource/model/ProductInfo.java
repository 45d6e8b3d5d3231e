/*
 * Describes a product by its code, name, coin value and price.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

public class ProductInfo implements INoProGuard {
    public String productId;//产品Code
    public String productName;//产品名称
    public int count;//产品币值
    public int price;//产品价格
}
