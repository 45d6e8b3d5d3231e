/*
 * Carries the product list along with a check flag and a banner string.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class ProductResp implements INoProGuard {
    public List<GPProduct> products;
    public boolean isChecked;
    public String banner;
}
