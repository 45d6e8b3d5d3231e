/*
 * Sums up rewards for one item: a total score, a per-contributor score in the nested class, and
 * per-gift counts.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class RewardInfo implements INoProGuard{

    public int sumScore;
    public List<Contribution> contriList;
    public List<VoiceGift> giftStatistic;

    public static class Contribution {

        public int category;
        public String portrait;
        public int score;
        public long userId;
        public String userNick;
    }

}
