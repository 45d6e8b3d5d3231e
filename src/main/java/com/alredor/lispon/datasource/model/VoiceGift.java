/*
 * One gift tally: the gift id, an amount and a score.
 */
package com.alredor.lispon.datasource.model;

public class VoiceGift {
    public String giftRealId;
    public int amount;
    public int score;
}
