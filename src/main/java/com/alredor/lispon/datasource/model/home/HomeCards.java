/*
 * One home card group: banner list, name, index and a fix flag.
 */
package com.alredor.lispon.datasource.model.home;

import com.alredor.library.utils.INoProGuard;
import com.alredor.lispon.datasource.model.BannerInfo;

import java.util.List;

public class HomeCards implements INoProGuard {
    public List<BannerInfo> data;
    public String name;
    /**
     * n has package-private access, unlike the public fields around it.
     */
    int n;
    public int index;
    public boolean fix;
}
