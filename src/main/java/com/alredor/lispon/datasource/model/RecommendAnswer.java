package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;
import com.alredor.lispon.datasource.model.home.HomeModuleInfo;
import com.alredor.lispon.player.PlayerState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐回答
 */
public class RecommendAnswer implements INoProGuard, HomeModuleInfo.GetId, Serializable {

    public static final String CONFIG_STATISTIC_DONE = "play_full";
    public static final String CONFIG_SUPER_FREE = "super.free";
    public static final String CONFIG_ORIGINAL_CONTENT = "original.content";

    public static final int STATUS_ALL = -1;//所有状态，包含推荐声纹详情
    public static final int STATUS_WAIT_ANSWER = 0;//未回答
    public static final int STATUS_ANSWERED = 1;//已回答
    public static final int STATUS_EXPIRED = 2;//过期
    public static final int STATUS_CANCLED = 3;//拒绝回答

    public static final int LOCK_FREE = 0;//免费
    public static final int LOCK_SHARE = 1;
    public static final int LOCK_PAY = 2;


    public static final int AUDIO_TYPE_RECOMMEND = 0;//推荐回答
    public static final int AUDIO_TYPE_PODCAST = 1;//播客
    public int id;// 问题id
    public int type;// 0 文字 1 只有语音 2 文字和语音 3 专享回答
    public long qTime;// 问题提出时间
    public long aTime;// 问题回答时间
    public int qCategory;// 0 用户 1 va
    public int aCategory;// 0 用户 1 va
    public String myvoice;//图片quser的语音
    public String qContent;// 提问内容文字
    public String qUserNick;// 提问用户昵称
    public String qUserPortrait;// 提问用户头像
    public long qUserId;// 提问用户ID
    public int qPrice;
    public int qCoinPrice;

    public String aContent;// 回答内容文字
    public String aUserNick;// 回答用户昵称
    public String aUserPortrait;// 回答用户头像

    /**
     * Rank fields default to -1 so an entry the server leaves out reads as unranked rather than as
     * rank 0.
     */
    public int aUserSpMixDayRank = -1;
    public int aUserSpMixWeekRank = -1;
    public int aUserSpMixMonthRank = -1;

    public int aUserLiveWeekRank = -1;

    public int qUserSpMixDayRank = -1;
    public int qUserSpMixWeekRank = -1;
    public int qUserSpMixMonthRank = -1;

    public int qUserLiveWeekRank = -1;

    public long aUserId;// 回答用户ID
    public String aVoice;// 回答用户音频
    public int aVoiceSeconds;// 回答用户语音时长
    public int listenCount;// 收听次数
    public int likeCount;// like次数
    public int rewardedCount;// 被打赏次数
    public int reportCount;

    public ArrayList<String> answerTags;//回答的标签

    public int status;// 回答状态 0 未回答 1 已回答 2 已过期
    public int flag;// 是否拒绝回答 0 未拒绝 1 已拒绝
    public boolean isFree;// 是否免费听
    public long recTime;// 推荐时间
    public long lastUpdateTime;
    public boolean listened;//是否已听过
    public boolean hot;//是否热门 true 是
    public int hotWeight;//热度值

    /**
     * A publish voice is the topType 1 case, the voiceprint podcast.
     */
    public boolean isPublishVoice() {
        return topType == 1;
    }

    public void setFav(boolean isFav) {
        this.fav = isFav;
    }

    public boolean isFav() {
        return fav;
    }
    public int listenDiamondPrice; // 听钻石价格
    public int listenCoinPrice; // 声币价格
    public String description; // 榜单描述
    public String title; // 榜单标题
    public int topicId;// 所属声韵通知话题id
    public String topicTitle; //话题详情
    public int typeMusic = 0;//资源类型 0 听 1 唱
    public boolean showNotification = true; //通知栏开关

    public int officalQaId;// 官方问题ID
    public RecommendImageInfo[] medias; // 问题多媒体
    private boolean fav; //是否已收藏
    public int lockType; // 钻石解锁//分享解锁//付费解锁
    public int isDelete;
    /**
     * 问题简介
     */
    public String aIntroduction;
    /**
     * 0 业务无关，1 声纹播客
     */
    public int topType;
    /**
     * 回答大评论数
     */
    public int commentCount;
    /**
     * 当前状态
     */
    public PlayerState.PlayState state;
    /**
     * 当前回答的 config 数据
     */
    public final Map<String, Object> config = new HashMap<>();

    /**
     * 音频分类 {@link RecommendAnswer#AUDIO_TYPE_RECOMMEND} or {@link RecommendAnswer#AUDIO_TYPE_PODCAST}
     */
    public int sp;

    /**
     * 为一批数据设置 config 中的字段
     *
     * @param answers 一批数据
     * @param name    一个字段
     * @param value   值
     */
    public static void setConfigBatch(List<RecommendAnswer> answers, String name, Object value) {
        // Every answer in the list receives the same value object, so a mutable value is shared by
        // all of them; a null list throws before any change.
        for (RecommendAnswer a : answers) {
            a.config.put(name, value);
        }
    }

    public boolean isWaitAnswer() {
        return this.status == STATUS_WAIT_ANSWER;
    }

    /**
     * Type 3 is the exclusive-answer kind listed in the type field comment.
     */
    public boolean isSpecailAnswer() {
        return this.type == 3;
    }

    /**
     * Identity is the question id alone, so two answers with the same id collapse into one entry
     * in sets and map keys even if every other field differs.
     */
    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public boolean equals(Object object) {
       // Only the id is compared, matching hashCode; a subclass instance with the same id also
       // counts as equal.
       return object instanceof RecommendAnswer && id == ((RecommendAnswer) object).id;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * The no-argument constructor keeps the class creatable by reflection-based JSON parsers and
     * by toRecommendAnswer.
     */
    public RecommendAnswer() {
    }


    public String jumpUrl; // 官方音频跳转的地址


    public String sourceAUserPortrait;// 回答用户原始头像

}
