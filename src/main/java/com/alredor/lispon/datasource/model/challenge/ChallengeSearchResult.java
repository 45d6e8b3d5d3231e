/*
 * Holds challenge search hits and a hasMore flag telling whether more results exist.
 */
package com.alredor.lispon.datasource.model.challenge;

import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class ChallengeSearchResult implements INoProGuard {

    public boolean hasMore;
    public List<ChallengeSearchInfo> list;
}
