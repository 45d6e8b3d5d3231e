/*
 * Response for a list of answers with a count.
 */
package com.alredor.lispon.datasource.model.home;

import com.alredor.library.utils.INoProGuard;
import com.alredor.lispon.datasource.model.RecommendAnswer;

import java.util.List;

public class TodayRes implements INoProGuard {
    public int count;
    public List<RecommendAnswer> list;
}
