/*
 * Combines detailed gift records with a list of top gift tallies.
 */
package com.alredor.lispon.datasource.model;

import java.util.List;

public class VoiceGiftInfo {
    /**
     * 礼物详情
     */
    public List<GiftDetail> giftDetail;
    /**
     * top 5 礼物
     */
    public List<VoiceGift> topGift;
}
