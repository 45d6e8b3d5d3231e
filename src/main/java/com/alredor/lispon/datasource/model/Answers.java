/*
 * Carries a list of answer records together with listen and answer totals.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class Answers implements INoProGuard{
    public int listenSum;
    public int answerCount;
    public List<RecommendAnswer> records;
}
