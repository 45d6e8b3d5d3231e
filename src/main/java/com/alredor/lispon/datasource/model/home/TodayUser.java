/*
 * Portrait URLs with the version number they belong to.
 */
package com.alredor.lispon.datasource.model.home;

import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class TodayUser implements INoProGuard {

    public List<String> portrait;
    public int version;

}
