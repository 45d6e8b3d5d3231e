/*
 * Combines a topic search result with a list of RecommendAnswer entries held in vaqa.
 */
package com.alredor.lispon.datasource.model.challenge;

import com.alredor.library.utils.INoProGuard;
import com.alredor.lispon.datasource.model.RecommendAnswer;

import java.util.List;

public class SearchResult implements INoProGuard {
    public ChallengeSearchResult topic;
    public List<RecommendAnswer> vaqa;
}
