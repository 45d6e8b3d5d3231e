/*
 * Records one gift entry with a user's details, the amount, the total price and a category.
 */
package com.alredor.lispon.datasource.model;

public class GiftDetail {
        public int id;
        public String giftRealId;
        public long userId;
        public String userNick;
        public String portrait;
        public int amount;
        public int totalPrice;
        public int category;
}
