/*
 * Describes one gift, with its icons, price and timing, as a Serializable object that can nest
 * further gifts in subGift.
 */
package com.alredor.lispon.datasource.model.live;

import com.alredor.library.utils.INoProGuard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveGiftInfo implements INoProGuard, Serializable {
    public static final int PRICE_TYPE_FREE = 0;
    public static final int PRICE_TYPE_COIN = 1;

    public String realId;
    public String portraitIcon;
    public String msgIcon;
    public String msgSvgaIcon;
    public String msgGifIcon;
    public String shopIcon;
    public String title;
    public int price;
    /**
     * 收入图标
     */
    public String incomeIcon;
    public int id;
    /**
     * 父礼物的 realId
     */
    public String parentRealId;
    /**
     * 连击duration
     */
    public int duration;
    /**
     * 增加 <b>周流水 </b>
     */
    public int vaqaRanking ;
    /**
     * 消失动画
     */
    public int dismissAnimation;
    /**
     * 类型 默认为0
     */
    public int type;

    public long updateTimestamp;

    public int priceType;

    /**
     * Starts as an empty list, so an instance built through the constructor never begins with a
     * null subGift. The nested gifts are serialized along with their parent.
     */
    public List<LiveGiftInfo> subGift = new ArrayList<>();

}
