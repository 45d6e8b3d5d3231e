/*
 * Pairs a list of RecommendAnswer entries with a long requestTime.
 */
package com.alredor.lispon.datasource.model.challenge;

import com.alredor.library.utils.INoProGuard;
import com.alredor.lispon.datasource.model.RecommendAnswer;

import java.util.List;

public class TopicVAQA implements INoProGuard  {
    public long requestTime;
    public List<RecommendAnswer> qaList;
}
