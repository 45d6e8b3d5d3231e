/*
 * Models the channel-detail response as public fields grouped into nested objects: the channel
 * itself, the viewer's relation to it, the host, the score board, message tokens and gift counts.
 * Gson @SerializedName keys tie JSON names to fields, so the host arrives under "va" and the
 * nested lists under "fansBoard" and "giftStat". The classes hold no logic, and callers read the
 * fields directly.
 */
package com.alredor.lispon.datasource.model.live;

import com.google.gson.annotations.SerializedName;
import com.alredor.library.utils.INoProGuard;

import java.util.List;

/**
 * 获取频道信息 包含言晚信息
 */
public class LiveChannelInfoWrap implements INoProGuard {

    @SerializedName("channel")
    public Channel channel;

    public static class Channel {
        public int createTime;
        public int durationTime;
        public String bgPic;
        /**
         * The underscore name means Gson reads it from the JSON key bg_opacity as written. It is a
         * double here, unlike the int opacity in LiveUserInfo.ChannelBgDefault.
         */
        public double bg_opacity;
        /**
         * 关闭时间：客户端播放关闭动画
         */
        public int closeTime;
        /**
         * 是否关播
         */
        public boolean hasClose;

        public String title;

        public int onlineCount;
        public int channelView;
        /**
         * 信息最大长度：输入框最大文本长度
         */
        public int msgMaxLength;
        /**
         * 发送信息间隔时间
         */
        public int reportInterval;
        public int chatCount;
        public int voteCount;
        public int channelEndTimeout;
        public String msgInfo;
        public String shareUrl;

        public String coverPic;

    }


    @SerializedName("audience")
    public Audience audience;

    public static class Audience {
        /**
         * 是否被禁止观看
         */
        public boolean hasBeenBanned;
        /**
         * 是否关注主播
         */
        public boolean hasFollow;
    }

    /**
     * The JSON key is "va", not "anchor". The field can be renamed freely, but changing this key
     * breaks the mapping.
     */
    @SerializedName("va")
    public Anchor anchor;

    public static class Anchor {
        public long vaUserId;

        public String userNick;

        /**
         * 头像
         */
        public String portrait;
        /**
         * 总粉丝数
         */
        public int fansNum;

        /**
         * 本周排名
         */
        public int userLiveWeekRank;
        public int userSpMixDayRank;
        public int userSpMixWeekRank;
        public int userSpMixMonthRank;

        public String msgAccount;
    }


    @SerializedName("ponInfo")
    public PonInfo ponInfo;

    /**
     * Also reused as the ponInfo body of LiveChannelPonInfo, so a change here changes both
     * responses.
     */
    public static class PonInfo {
        /**
         * 言晚分数
         */
        public int vaPonScore;
        /**
         * 粉丝榜
         */
        @SerializedName("fansBoard")
        public List<FansBoard> fansBoardList;
    }

    @SerializedName("token")
    public Token token;

    public static class Token {
        public String msgTokenSeed;
        public String msgToken;
    }

    @SerializedName("gift")
    public Gift gift;

    public static class Gift {
        /**
         * 最后更新时间戳
         */
        public long giftUpdateTimestamp;

        /**
         * 礼物消息
         */
        @SerializedName("giftStat")
        public List<GiftStat> giftStats;
    }

    public static class GiftStat {
        public int count;
        public String msgIcon;

        public String realId;

    }

    /**
     * Holds only the avatar and nickname. The Parcelable FansBoard in LiveFinishInfo is a separate
     * type that also carries ponScore.
     */
    public static class FansBoard {
        public String portrait;
        public String userNick;

    }

    /**
     * 消息类型
     */
    public int type;

}
