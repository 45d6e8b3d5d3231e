/*
 * Outcome of paying for a podcast section: the remaining and spent reward counts, the user who was
 * rewarded and the section id.
 */
package com.alredor.lispon.datasource.model.podcast;

public class PayResult {
    public int remainRewardCount;
    public int rewardCount;
    public long rewardUserId;
    public int sectionId;

    public PayResult(int remainRewardCount, int rewardCount, long rewardUserId, int sectionId) {
        this.remainRewardCount = remainRewardCount;
        this.rewardCount = rewardCount;
        this.rewardUserId = rewardUserId;
        this.sectionId = sectionId;
    }

    /**
     * The no-argument constructor leaves all four fields at zero until they are assigned.
     */
    public PayResult() {
    }
}
