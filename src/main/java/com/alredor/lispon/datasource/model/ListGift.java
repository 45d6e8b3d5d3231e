/*
 * Holds top gifts and a list of gift details, using a nested GiftDetail that has the same fields
 * as the top-level GiftDetail class.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class ListGift implements INoProGuard{


    public List<VoiceGift> topGift;
    public List<GiftDetail> giftDetail;

    /**
     * Static nested class, so instances need no enclosing ListGift.
     */
    public static class GiftDetail{
        public int id;
        public String giftRealId;
        public long userId;
        public String userNick;
        public String portrait;
        public int amount;
        public int totalPrice;
        public int category;
    }
}
