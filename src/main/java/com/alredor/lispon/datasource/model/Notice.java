/*
 * Carries a count and the time of the request it answers.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

public class Notice implements INoProGuard {

    public int cnt;
    public long requestTime;
}
