/*
 * Keeps one process-wide cache of per-answer and per-topic state that several screens share. Three
 * integer id sets (favourite, filtered, comment-praised) are loaded from preferences when the
 * singleton is built, and they are written back only when save() is called. Five message flags
 * exist only in memory. Three maps each hold one MutableLiveData per answer id or topic id, so
 * every caller asking for the same id gets the same LiveData object and sees changes made through
 * the other methods here. The get methods create an entry on first request, and the update methods
 * replace it only when the incoming lastUpdateTime is later.
 */
package com.alredor.lispon.datasource.model.home;

import android.arch.lifecycle.MutableLiveData;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alredor.library.utils.INoProGuard;
import com.alredor.library.utils.LisponPrefs;
import com.alredor.library.utils.Logger;
import com.alredor.library.utils.SerializeUtil;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.challenge.JoinTopicDetail;
import com.alredor.lispon.mediaplayer.model.AnswerDataInfo;
import com.alredor.lispon.mediaplayer.model.AnswerModifyInfo;
import com.alredor.lispon.mediaplayer.model.TopicJoinListDataInfo;
import com.alredor.lispon.statistic.AppsFlyerEventReporter;
import com.alredor.lispon.statistic.StatisticHelper2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class HomeDataCache implements INoProGuard, Serializable {
    /**
     * Created eagerly when the class loads, so the constructor's preference reads run the first
     * time the class is touched.
     */
    private static HomeDataCache sCache = new HomeDataCache();
    /**
     * Favourite ids. init() replaces this set wholesale when stored data exists, so any ids added
     * before a later init() call are lost.
     */
    HashSet<Integer> favHashSet = new HashSet<>();
    HashSet<Integer> filterHashSet = new HashSet<>();
    /**
     * Filled and saved under the "compraise_data" key; it is read and changed only through the
     * ComPraise methods.
     */
    HashSet<Integer> commentHashSet = new HashSet<>();

    /**
     * Unread-message flags. None is read in init() or written in save(), so each starts as false
     * whenever the process starts.
     */
    private boolean hasLikeMsg;
    private boolean hasCommentMsg;
    private boolean hasSysMsg;
    private boolean hasAnswerMsg;
    private boolean hasSampleVoiceLikeMsg;

    private HomeDataCache() {
        init();
    }

    public boolean isHasLikeMsg() {
        return hasLikeMsg;
    }

    /**
     * Runs from the constructor. A missing or empty stored string leaves the current set untouched
     * rather than clearing it. The cast checks only that the object is a HashSet; the element type
     * is not checked.
     */
    public void init() {
        String fav = LisponPrefs.getString3("fav_data");
        if (!TextUtils.isEmpty(fav)) {
            favHashSet = (HashSet<Integer>) SerializeUtil.deserialize(fav);
        }
        String filter = LisponPrefs.getString3("filter_data");
        if (!TextUtils.isEmpty(filter)) {
            filterHashSet = (HashSet<Integer>) SerializeUtil.deserialize(filter);
        }

        String compraise = LisponPrefs.getString3("compraise_data");
        if (!TextUtils.isEmpty(compraise)) {
            commentHashSet = (HashSet<Integer>) SerializeUtil.deserialize(compraise);
        }
    }

    /**
     * Must be called for favourite, filter and praise changes to survive a restart, because the
     * add and cancel methods only change memory.
     */
    public void save() {
        LisponPrefs.putString("fav_data", SerializeUtil.serialize(favHashSet));
        LisponPrefs.putString("filter_data", SerializeUtil.serialize(filterHashSet));
        LisponPrefs.putString("compraise_data", SerializeUtil.serialize(commentHashSet));
    }


    public static HomeDataCache getInstance() {
        return sCache;
    }

    /**
     * Adding an id that is already present leaves the set unchanged, and the change stays in
     * memory until save().
     */
    public void addFavId(int id) {

        if (!favHashSet.contains(id)) {
            favHashSet.add(id);
        }

    }

    public void cancelFavId(int id) {

        if (favHashSet.contains(id)) {
            favHashSet.remove(id);
        }

    }

    public boolean isFav(int id) {
        return favHashSet.contains(id);
    }

    /**
     * No method here removes from the filter set, so once an id is filtered it stays filtered
     * until the stored data changes.
     */
    public void addFilterId(int id) {

        if (!filterHashSet.contains(id)) {
            filterHashSet.add(id);
        }

    }

    public boolean isFilter(int id) {
        return filterHashSet.contains(id);
    }

    public void addComPraiseId(int id) {
        if (!commentHashSet.contains(id)) {
            commentHashSet.add(id);
        }
    }

    public void cancelComPraiseId(int id) {
        if (commentHashSet.contains(id)) {
            commentHashSet.remove(id);
        }
    }

    public boolean isComPraise(int id) {
        return commentHashSet.contains(id);
    }

    public void setHasLikeMsg(boolean hasLikeMsg) {
        this.hasLikeMsg = hasLikeMsg;

    }

    public boolean isHasCommentMsg() {
        return hasCommentMsg;
    }

    public void setHasCommentMsg(boolean hasCommentMsg) {
        this.hasCommentMsg = hasCommentMsg;
    }

    public boolean isHasAnswerMsg() {
        return hasAnswerMsg;
    }

    public void setHasAnswerMsg(boolean hasAnswerMsg) {
        this.hasAnswerMsg = hasAnswerMsg;
    }

    public boolean isHasSysMsg() {
        return hasSysMsg;
    }

    public void setHasSysMsg(boolean hasSysMsg) {
        this.hasSysMsg = hasSysMsg;
    }

    public boolean isHasSampleVoiceLikeMsg() {
        return hasSampleVoiceLikeMsg;
    }

    public void setHasSampleVoiceLikeMsg(boolean sampleVoiceLikeMsg) {
        hasSampleVoiceLikeMsg = sampleVoiceLikeMsg;
    }

    /**
     * One LiveData per answer id holding counts and ranks. Entries are never removed, so the map
     * grows with every distinct answer seen.
     */
    private Map<Integer, MutableLiveData<AnswerDataInfo>> dataInfoMap = new HashMap<>();
    /**
     * Keyed by topic id; each value holds the snapshots for that topic's answers and the last
     * liked answer id.
     */
    private Map<Integer, MutableLiveData<TopicJoinListDataInfo>> topicInfoMap = new HashMap<>();
    /**
     * Keyed by answer id; holds price, free flag and tags.
     */
    private Map<Integer, MutableLiveData<AnswerModifyInfo>> modifyInfoMap = new HashMap<>();

    /**
     * Builds a fresh snapshot for each answer, floors a negative like count at 0 (for example, -2
     * becomes 0), and passes each snapshot to the single-item overload. lastUpdateTime is not
     * assigned here, so whether an existing entry is replaced depends on the value a new
     * AnswerDataInfo starts with.
     */
    public void updateAnswerDataInfo(List<RecommendAnswer> answers) {
        for (RecommendAnswer answer : answers) {
            AnswerDataInfo data = new AnswerDataInfo();
            data.id = answer.id;
            data.commentCount = answer.commentCount;
            data.likeCount = answer.likeCount;
            if (data.likeCount < 0) {
                data.likeCount = 0;
            }
            data.listenCount = answer.listenCount;
            data.aUserSpMixDayRank = answer.aUserSpMixDayRank;
            data.aUserSpMixWeekRank = answer.aUserSpMixWeekRank;
            data.aUserSpMixMonthRank = answer.aUserSpMixMonthRank;
            data.qUserSpMixDayRank = answer.qUserSpMixDayRank;
            data.qUserSpMixWeekRank = answer.qUserSpMixWeekRank;
            data.qUserSpMixMonthRank = answer.qUserSpMixMonthRank;
            data.listenCount = answer.listenCount;
            updateAnswerDataInfo(data);
        }
        Logger.debug("HomeDataCache", "current map size is %d", dataInfoMap.size());
    }

    /**
     * The newer value wins: a held entry is replaced only when the incoming lastUpdateTime is
     * strictly greater. With 100 held, an incoming 150 replaces it, while an incoming 100 keeps
     * the held object. setValue must run on the main thread, as LiveData requires, and it notifies
     * the observers of that id.
     */
    public void updateAnswerDataInfo(AnswerDataInfo info) {
        MutableLiveData<AnswerDataInfo> data;
        if (dataInfoMap.containsKey(info.id)) {
            data = dataInfoMap.get(info.id);
            if (data.getValue().lastUpdateTime < info.lastUpdateTime) {
                data.setValue(info);
            }
        } else {
            data = new MutableLiveData<>();
            data.setValue(info);
            dataInfoMap.put(info.id, data);
        }
    }

    /**
     * Same strictly-newer rule as updateAnswerDataInfo, applied to the modify map.
     */
    public void updateAnswerModifyInfo(AnswerModifyInfo info) {
        MutableLiveData<AnswerModifyInfo> data;
        if (modifyInfoMap.containsKey(info.id)) {
            data = modifyInfoMap.get(info.id);
            if (data.getValue().lastUpdateTime < info.lastUpdateTime) {
                data.setValue(info);
            }
        } else {
            data = new MutableLiveData<>();
            data.setValue(info);
            modifyInfoMap.put(info.id, data);
        }
    }

    /**
     * Counts one play. It reuses the cached snapshot when one exists; otherwise it seeds one from
     * the answer with the like count floored at 0. Then it adds one listen and reports it.
     */
    public void listenMusic(RecommendAnswer answer) {
        AnswerDataInfo latestInfo;
        MutableLiveData<AnswerDataInfo> latestDataInfo;
        if (dataInfoMap.containsKey(answer.id)) {
            latestDataInfo = dataInfoMap.get(answer.id);
            latestInfo = latestDataInfo.getValue();
        } else {
            latestInfo = new AnswerDataInfo();
            latestInfo.id = answer.id;
            latestInfo.commentCount = answer.commentCount;
            latestInfo.likeCount = answer.likeCount;
            if (latestInfo.likeCount < 0) {
                latestInfo.likeCount = 0;
            }
            latestInfo.listenCount = answer.listenCount;
            latestInfo.aUserSpMixDayRank = answer.aUserSpMixDayRank;
            latestInfo.aUserSpMixWeekRank = answer.aUserSpMixWeekRank;
            latestInfo.aUserSpMixMonthRank = answer.aUserSpMixMonthRank;
            latestInfo.qUserSpMixDayRank = answer.qUserSpMixDayRank;
            latestInfo.qUserSpMixWeekRank = answer.qUserSpMixWeekRank;
            latestInfo.qUserSpMixMonthRank = answer.qUserSpMixMonthRank;
            latestDataInfo = new MutableLiveData<>();
            dataInfoMap.put(answer.id, latestDataInfo);
        }

        // The held object is changed in place and set again so observers are notified; for
        // example, listenCount 9 becomes 10 for every observer of this id.
        latestInfo.listenCount++;
        latestDataInfo.setValue(latestInfo);
        StatisticHelper2.recordValue("listen_music", String.valueOf(answer.id));
        // A typeMusic of 0 reports the QA event; any other value reports the podcast event.
        AppsFlyerEventReporter.reportEvent(answer.typeMusic == 0 ? "android_listenQA" : "android_listenPodcast");
    }

    /**
     * Changes the comment count by one only for answers already cached. For an unknown id nothing
     * happens, so the entry must first be created by getLatestInfo, listenMusic, a like or an
     * update.
     */
    public void commentRecommend(int answerId, boolean isAdd) {
        if (dataInfoMap.containsKey(answerId)) {
            MutableLiveData<AnswerDataInfo> dataInfo = dataInfoMap.get(answerId);
            AnswerDataInfo info = dataInfo.getValue();
            if (isAdd) {
                info.commentCount++;
            } else {
                info.commentCount--;
            }
            dataInfo.setValue(info);
        }
    }

    /**
     * A plain lookup that returns null for an id never cached, unlike the RecommendAnswer
     * overload, which creates the entry.
     */
    public MutableLiveData<AnswerDataInfo> getLatestInfo(int answerId) {
        return dataInfoMap.get(answerId);
    }

    /**
     * Likes or unlikes by one. For an uncached answer, the pre-increment also changes the caller's
     * answer.likeCount, so the passed object and the new snapshot agree; for example, 4 becomes 5
     * in both. For a cached answer only the snapshot changes. Statistics and events are reported
     * only for likes.
     */
    public void likeRecommendAnswer(RecommendAnswer answer, boolean isLike) {
        if (!dataInfoMap.containsKey(answer.id)) {
            AnswerDataInfo info = new AnswerDataInfo();
            info.id = answer.id;
            info.commentCount = answer.commentCount;
            if (isLike) {
                info.likeCount = ++answer.likeCount;
                StatisticHelper2.recordValue("click_like_music", StatisticHelper2.toJsonArrayString(new String[]{String.valueOf(answer.typeMusic), String.valueOf(answer.id)}));
                AppsFlyerEventReporter.reportEvent(answer.typeMusic == 0 ? "android_likeQA" : "android_likePodcast");
            } else {
                info.likeCount = --answer.likeCount;
            }
            // Only the snapshot is floored: unliking from 0 leaves answer.likeCount at -1 but
            // stores 0.
            if (info.likeCount < 0) {
                info.likeCount = 0;
            }
            info.listenCount = answer.listenCount;
            info.aUserSpMixDayRank = answer.aUserSpMixDayRank;
            info.aUserSpMixWeekRank = answer.aUserSpMixWeekRank;
            info.aUserSpMixMonthRank = answer.aUserSpMixMonthRank;
            info.qUserSpMixDayRank = answer.qUserSpMixDayRank;
            info.qUserSpMixWeekRank = answer.qUserSpMixWeekRank;
            info.qUserSpMixMonthRank = answer.qUserSpMixMonthRank;
            MutableLiveData<AnswerDataInfo> data = new MutableLiveData<>();
            dataInfoMap.put(answer.id, data);
            data.setValue(info);
        } else {
            MutableLiveData<AnswerDataInfo> dataInfo = dataInfoMap.get(answer.id);
            AnswerDataInfo info = dataInfo.getValue();
            if (isLike) {
                info.likeCount++;
                StatisticHelper2.recordValue("click_like_music", StatisticHelper2.toJsonArrayString(new String[]{String.valueOf(answer.typeMusic), String.valueOf(answer.id)}));
                AppsFlyerEventReporter.reportEvent(answer.typeMusic == 0 ? "android_likeQA" : "android_likePodcast");
            } else {
                info.likeCount--;
            }
            dataInfo.setValue(info);
        }
    }

    /**
     * Returns the shared LiveData for the answer, stamping it with SystemClock.elapsedRealtime()
     * when it is created on first request. On later requests the held fields are refreshed only if
     * answer.lastUpdateTime is strictly later than the stored stamp, and the stamp is then reset
     * to the current elapsed time.
     */
    public MutableLiveData<AnswerDataInfo> getLatestInfo(RecommendAnswer answer) {
        MutableLiveData<AnswerDataInfo> dataInfo;
        if (!dataInfoMap.containsKey(answer.id)) {
            AnswerDataInfo info = new AnswerDataInfo();
            info.id = answer.id;
            info.commentCount = answer.commentCount;
            info.likeCount = answer.likeCount;
            if (info.likeCount < 0) {
                info.likeCount = 0;
            }
            info.listenCount = answer.listenCount;
            info.lastUpdateTime = SystemClock.elapsedRealtime();
            info.aUserSpMixDayRank = answer.aUserSpMixDayRank;
            info.aUserSpMixWeekRank = answer.aUserSpMixWeekRank;
            info.aUserSpMixMonthRank = answer.aUserSpMixMonthRank;
            info.qUserSpMixDayRank = answer.qUserSpMixDayRank;
            info.qUserSpMixWeekRank = answer.qUserSpMixWeekRank;
            info.qUserSpMixMonthRank = answer.qUserSpMixMonthRank;
            dataInfo = new MutableLiveData<>();
            dataInfoMap.put(answer.id, dataInfo);
            dataInfo.setValue(info);
        } else {
            dataInfo = dataInfoMap.get(answer.id);
            if (dataInfo.getValue() != null) {
                if (answer.lastUpdateTime > dataInfo.getValue().lastUpdateTime) {
                    // Fields are changed on the held object without setValue, so existing
                    // observers are not notified by this call; callers reading getValue() see the
                    // new values.
                    AnswerDataInfo info = dataInfo.getValue();
                    info.lastUpdateTime = SystemClock.elapsedRealtime();
                    info.likeCount = answer.likeCount;
                    info.listenCount = answer.listenCount;
                    info.commentCount = answer.commentCount;
                    info.aUserSpMixDayRank = answer.aUserSpMixDayRank;
                    info.aUserSpMixWeekRank = answer.aUserSpMixWeekRank;
                    info.aUserSpMixMonthRank = answer.aUserSpMixMonthRank;
                    info.qUserSpMixDayRank = answer.qUserSpMixDayRank;
                    info.qUserSpMixWeekRank = answer.qUserSpMixWeekRank;
                    info.qUserSpMixMonthRank = answer.qUserSpMixMonthRank;
                }
            }
        }
        return dataInfo;
    }

    /**
     * Applies a like or unlike to one answer inside a topic's cached list and records that answer
     * as the topic's likeAnswerId. Every branch that touches the liked answer pre-increments or
     * pre-decrements answer.likeCount, so the caller's object changes too, and only the cached
     * copy is floored at 0.
     */
    public void likeJoinTopic(RecommendAnswer answer, JoinTopicDetail topicDetail, boolean isLike) {
        if (!topicInfoMap.containsKey(topicDetail.id)) {
            TopicJoinListDataInfo dataInfo = new TopicJoinListDataInfo();
            dataInfo.id = topicDetail.id;
            dataInfo.likeAnswerId = answer.id;
            // A null list is replaced with an empty list on the topic itself, and the cache starts
            // with only the liked answer.
            if (topicDetail.list == null) {
                topicDetail.list = new ArrayList<>();
                AnswerDataInfo info = new AnswerDataInfo();
                info.id = answer.id;
                info.commentCount = answer.commentCount;
                if (isLike) {
                    info.likeCount = ++answer.likeCount;
                } else {
                    info.likeCount = --answer.likeCount;
                }
                if (info.likeCount < 0) {
                    info.likeCount = 0;
                }
                info.listenCount = answer.listenCount;
                dataInfo.topics.add(info);
            } else {
                // Snapshots every listed answer, with the liked one taking the changed count. If
                // the liked answer is not in the list, no entry for it is added on this first
                // pass.
                for (RecommendAnswer recommendAnswer : topicDetail.list) {
                    AnswerDataInfo info = new AnswerDataInfo();
                    info.id = recommendAnswer.id;
                    if (recommendAnswer.id == answer.id) {
                        info.commentCount = answer.commentCount;
                        if (isLike) {
                            info.likeCount = ++answer.likeCount;
                        } else {
                            info.likeCount = --answer.likeCount;
                        }
                        if (info.likeCount < 0) {
                            info.likeCount = 0;
                        }
                        info.listenCount = answer.listenCount;
                    } else {
                        info.commentCount = recommendAnswer.commentCount;
                        info.likeCount = recommendAnswer.likeCount;
                        if (info.likeCount < 0) {
                            info.likeCount = 0;
                        }
                        info.listenCount = recommendAnswer.listenCount;
                    }
                    dataInfo.topics.add(info);
                }
            }
            MutableLiveData<TopicJoinListDataInfo> data = new MutableLiveData<>();
            topicInfoMap.put(topicDetail.id, data);
            data.setValue(dataInfo);
        } else {
            MutableLiveData<TopicJoinListDataInfo> dataInfo = topicInfoMap.get(topicDetail.id);
            TopicJoinListDataInfo info = dataInfo.getValue();
            info.likeAnswerId = answer.id;
            if (info.topics != null) {
                boolean isExist = false;
                // Every entry whose id matches is updated. If none matches, one is appended below,
                // so the liked answer ends up in the list.
                for (AnswerDataInfo data : info.topics) {
                    if (data.id == answer.id) {
                        isExist = true;
                        data.commentCount = answer.commentCount;
                        if (isLike) {
                            data.likeCount = ++answer.likeCount;
                        } else {
                            data.likeCount = --answer.likeCount;
                        }
                        if (data.likeCount < 0) {
                            data.likeCount = 0;
                        }
                        data.listenCount = answer.listenCount;
                    }
                }
                if (!isExist) {
                    AnswerDataInfo data = new AnswerDataInfo();
                    data.id = answer.id;
                    data.commentCount = answer.commentCount;
                    if (isLike) {
                        data.likeCount = ++answer.likeCount;
                    } else {
                        data.likeCount = --answer.likeCount;
                    }
                    if (data.likeCount < 0) {
                        data.likeCount = 0;
                    }
                    data.listenCount = answer.listenCount;
                    info.topics.add(data);
                }
            } else {
                info.topics = new ArrayList<>();
                AnswerDataInfo data = new AnswerDataInfo();
                data.id = answer.id;
                data.commentCount = answer.commentCount;
                if (isLike) {
                    data.likeCount = ++answer.likeCount;
                } else {
                    data.likeCount = --answer.likeCount;
                }
                if (data.likeCount < 0) {
                    data.likeCount = 0;
                }
                data.listenCount = answer.listenCount;
                info.topics.add(data);
            }
            // The held object was changed in place; setting it again notifies the topic's
            // observers.
            dataInfo.setValue(info);
        }
    }

    /**
     * Returns the shared LiveData for a topic, building it from the topic's list on first request.
     * On later requests the snapshots are rebuilt from topicDetail.list with no time check, but a
     * null or empty incoming list keeps the cached entries; for example, three cached answers plus
     * an empty list stay three.
     */
    public MutableLiveData<TopicJoinListDataInfo> getLatestJoinTopicInfo(JoinTopicDetail topicDetail) {
        MutableLiveData<TopicJoinListDataInfo> data;
        if (!topicInfoMap.containsKey(topicDetail.id)) {
            TopicJoinListDataInfo dataInfo = new TopicJoinListDataInfo();
            dataInfo.id = topicDetail.id;
            if (topicDetail.list == null) {
                topicDetail.list = new ArrayList<>();
            }
            for (RecommendAnswer answer : topicDetail.list) {
                AnswerDataInfo info = new AnswerDataInfo();
                info.id = answer.id;
                info.commentCount = answer.commentCount;
                info.likeCount = answer.likeCount;
                if (info.likeCount < 0) {
                    info.likeCount = 0;
                }
                info.listenCount = answer.listenCount;
                dataInfo.topics.add(info);
            }
            dataInfo.lastUpdateTime = SystemClock.elapsedRealtime();
            data = new MutableLiveData<>();
            topicInfoMap.put(topicDetail.id, data);
            data.setValue(dataInfo);
        } else {
            data = topicInfoMap.get(topicDetail.id);
            if (data.getValue() != null) {
                TopicJoinListDataInfo dataInfo = data.getValue();
                // The stamp is refreshed on every call, and as in getLatestInfo the changes are
                // made without setValue.
                dataInfo.lastUpdateTime = SystemClock.elapsedRealtime();
                if (topicDetail.list == null) {
                    topicDetail.list = new ArrayList<>();
                } else if (topicDetail.list.size() > 0) {
                    dataInfo.topics.clear();
                }
                for (RecommendAnswer answer : topicDetail.list) {
                    AnswerDataInfo info = new AnswerDataInfo();
                    info.id = answer.id;
                    info.commentCount = answer.commentCount;
                    info.likeCount = answer.likeCount;
                    if (info.likeCount < 0) {
                        info.likeCount = 0;
                    }
                    info.listenCount = answer.listenCount;
                    dataInfo.topics.add(info);
                }
            }
        }
        return data;
    }

    /**
     * Follows the same pattern as getLatestInfo for price, free flag and tags: the entry is
     * created on first request and refreshed only when answer.lastUpdateTime is strictly later
     * than the stored stamp.
     */
    public MutableLiveData<AnswerModifyInfo> getModifyInfo(RecommendAnswer answer) {
        MutableLiveData<AnswerModifyInfo> data;
        if (!modifyInfoMap.containsKey(answer.id)) {
            AnswerModifyInfo info = new AnswerModifyInfo();
            info.id = answer.id;
            info.listenDiamondPrice = answer.listenDiamondPrice;
            info.listenCoinPrice = answer.listenCoinPrice;
            info.isFree = answer.isFree;
            info.tags = answer.answerTags;
            info.lastUpdateTime = SystemClock.elapsedRealtime();
            data = new MutableLiveData<>();
            modifyInfoMap.put(answer.id, data);
            data.setValue(info);
        } else {
            data = modifyInfoMap.get(answer.id);
            if (data.getValue() != null) {
                if (answer.lastUpdateTime > data.getValue().lastUpdateTime) {
                    AnswerModifyInfo info = data.getValue();
                    info.lastUpdateTime = SystemClock.elapsedRealtime();
                    info.listenCoinPrice = answer.listenCoinPrice;
                    info.listenDiamondPrice = answer.listenDiamondPrice;
                    info.isFree = answer.isFree;
                    info.tags = answer.answerTags;
                }
            }
        }
        return data;
    }
}
