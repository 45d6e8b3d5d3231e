/*
 * Backs the home feed RecyclerView with one mixed item list. Optional header rows come first
 * (cards, a category row, a music list, an SP banner, a Q&A title), then recommended answers, with
 * a topic list row spliced in after the third answer. setDataWithSpType rebuilds the list and
 * records the header flags, musicPosition and answerStart. getItemViewType recomputes header
 * positions from those flags, so the flags and the list must change together. Later calls edit the
 * answer region in place and keep topicPosition on the topic row, and once attached the adapter
 * schedules a repeating TimelineUpdateTask until cancelRefreshTask stops it.
 */
package com.alredor.lispon.ui.home.item;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.library.utils.Logger;
import com.alredor.library.utils.ThreadUtil;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.config.TimelineUpdateTask;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.challenge.TopicDetail;
import com.alredor.lispon.datasource.model.home.HomeCards;
import com.alredor.lispon.datasource.model.home.SpType;
import com.alredor.lispon.request.RequestAction;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.card.AnswerViewHolder;
import com.alredor.lispon.ui.home.card.CategoryEntryHolder;
import com.alredor.lispon.ui.home.card.EmptyHolder;
import com.alredor.lispon.ui.home.card.HomeBannerCard;
import com.alredor.lispon.ui.home.card.SpBannerCard;
import com.alredor.lispon.ui.home.card.TopicCardHolder;
import com.voice.live.lispon.R;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HomeCardAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, Object> {
    private TimelineUpdateTask exposureTracker;
    private ScheduledFuture refreshFuture;
    /**
     * Index of the music list row. It is assigned only when a music list is present and otherwise
     * keeps its previous value.
     */
    private int musicPosition;
    /**
     * Index of the first answer row, which equals the number of header rows.
     */
    private int answerStart;
    private List<TopicDetail> topics;
    /**
     * Index of the topic row, or -1 before one has been inserted.
     */
    private int topicPosition = -1;
    private LifecycleOwner lifecycleOwner;
    private String placeholderText = "";
    private String source;

    private boolean hasCards = false;
    /**
     * Set only by the constructor; setDataWithSpType does not reset it.
     */
    private boolean hasCategory = false;
    private boolean hasMusicList = false;
    private boolean hasSpType = false;
    private boolean hasQaTitle = false;
    private boolean hasTopicList = false;

    /**
     * Holder of the most recently created SP banner row, kept so that pauseSpBanner can reset it.
     */
    private SpBannerCard spBannerHolder;

    public HomeCardAdapter(Context context, String source) {
        this(context, source, false);
    }

    public HomeCardAdapter(Context context, String source, boolean hasCategory) {
        super(context);
        this.source = source;
        this.hasCategory = hasCategory;
        // When the context is not a LifecycleOwner, answer holders receive null.
        if(context instanceof LifecycleOwner){
            lifecycleOwner = (LifecycleOwner) context;
        }
    }

    public void setData(HomeCards cards, List<MusicInfo> musicInfos, List<RecommendAnswer> answers){
        setDataWithSpType(cards, musicInfos, answers, null, false);
    }

    public void setDataWithSpType(HomeCards cards, List<MusicInfo> musicInfos, List<RecommendAnswer> answers, SpType spType, boolean hasQaTitle) {
        items.clear();

        // Tracks the adapter position of each optional header section
        int plus = 0;

        this.hasCards = false;
        this.hasMusicList = false;
        this.hasSpType = false;
        this.hasQaTitle = hasQaTitle;

        // Each present header adds its item and leaves plus unchanged, and an absent header does
        // plus--. The following plus++ then makes plus equal to the number of rows added so far.
        // Example: with cards and a music list but no category, plus is 1 after cards and stays 1
        // after the category step, so musicPosition is 1 and answerStart ends as 2.
        if (cards != null) {
            hasCards = true;
            items.add(cards);
        } else {
            plus--;
        }
        plus ++;
        if(hasCategory){
            items.add(new Object());
        }else{
            plus--;
        }
        plus++;
        if (musicInfos != null && musicInfos.size() > 0) {
            hasMusicList = true;
            musicPosition = plus;
            items.add(musicInfos);

        } else {
            plus--;
        }
        plus ++;
        if (spType != null) {
            items.add(spType);
            hasSpType = true;
        }else{
            plus--;
        }
        plus ++;
        if (hasQaTitle) {
            items.add(new Object());
        }else{
            plus--;
        }
        plus ++;
        answerStart = plus;
        // answers must be non-null; they are appended after every header row.
        items.addAll(answers);
        // The topic row goes after the third answer, and only when at least four answers exist.
        // With answerStart 2 and 5 answers the size is 7, so topics land at index 5; with exactly
        // 3 answers nothing is inserted.
        if (topics != null && answerStart + 3 < items.size()) {
            items.add(answerStart + 3, topics);
            hasTopicList = true;
            topicPosition = answerStart + 3;
        }

        notifyDataSetChanged();
    }

    public int getMusicPosition() {
        return musicPosition;
    }

    public int getTopicPosition() {
        return topicPosition;
    }

    public void setTopics(List<TopicDetail> topics) {
        this.topics = topics;
        // This position is musicPosition + 3, not answerStart + 3, and nothing is inserted while
        // musicPosition is 0. A topic row already present is replaced in place.
        if(hasTopicList && topicPosition >= 0 && topicPosition < items.size() && items.get(topicPosition) instanceof List){
            items.set(topicPosition, topics);
            notifyDataSetChanged();
        } else if(musicPosition != 0 && items.size() > musicPosition + 3){
            items.add(musicPosition + 3, topics);
            hasTopicList = true;
            topicPosition = musicPosition + 3;
            notifyDataSetChanged();
        }
    }

    public void setAnswerListened(int id, boolean listend) {
        // Starts at answerStart and skips the topic row and any other non-answer. It updates only
        // the first answer with the id and redraws just that row.
        for (int i = answerStart; i < getItemCount(); i++) {
            Object item = items.get(i);
            if (!(item instanceof RecommendAnswer)) {
                continue;
            }
            RecommendAnswer answer = (RecommendAnswer) item;

            if (answer.id == id) {
                answer.listened = listend;
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void refreshAnswerUser() {
        // Copies the signed-in user's profile fields into the first answer they wrote and redraws
        // that row. Nothing changes when no user is signed in.
        for (int i = answerStart; i < getItemCount(); i++) {
            Object item = items.get(i);
            if (!(item instanceof RecommendAnswer)) {
                continue;
            }
            RecommendAnswer answer = (RecommendAnswer) item;
            final Account account = AccountManager.getUser();
            if( account != null && answer != null){
                if (account.getUid() == answer.aUserId && account.userCenter != null) {
                    answer.aUserNick = account.userCenter.userNick;
                    answer.aIntroduction = account.userCenter.introduction;
                    answer.aUserPortrait = account.userCenter.portrait;
                    answer.aVoice = account.userCenter.myvoice;
                    answer.aVoiceSeconds = account.userCenter.myvoiceLength;
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    private void updateTopicPosition() {
        // Finds the first row holding the current topics list object. If none is found,
        // topicPosition keeps its old value.
        for (int i = 0; i < items.size(); i++) {
            if (isTopicPosition(i)) {
                topicPosition = i;
                break;
            }
        }
    }

    /**
     * Removes every answer by this user. Rows removed before the topic row shift it, so
     * updateTopicPosition runs before the given adapter, not this one, is notified.
     */
    public void removeAnswersByUser(RecyclerView.Adapter adapter, long userId) {
        Iterator<Object> iterator = items.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item instanceof RecommendAnswer) {
                RecommendAnswer answer = (RecommendAnswer) item;
                if (answer.aUserId == userId) {
                    iterator.remove();
                }
            }
        }
        updateTopicPosition();
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes every answer with this id, then finds the topic row again and notifies the given
     * adapter.
     */
    public void removeAnswerById(RecyclerView.Adapter adapter, long id) {
        Iterator<Object> iterator = items.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item instanceof RecommendAnswer) {
                RecommendAnswer answer = (RecommendAnswer) item;
                if (answer.id == id) {
                    iterator.remove();
                }
            }
        }
        updateTopicPosition();
        adapter.notifyDataSetChanged();
    }

    public void notifyAnswerRangeChanged() {
        // Covers answerStart through the end: with 10 rows and answerStart 2, that is rows 2 to 9.
        notifyItemRangeChanged(answerStart, getItemCount() - answerStart);
    }

    public void notifyAnswerRangeChangedFor(RecyclerView.Adapter adapter) {
        // Passes the full item count as the range length, starting at answerStart.
        adapter.notifyItemRangeChanged(answerStart, getItemCount() );
    }

    public void loadAnswers(final List<RecommendAnswer> dataList, final RequestAction action) {
        // On refresh the topic row is taken out first, so the new answers can be inserted at
        // answerStart, ahead of the existing answers. The topic row is then put back three rows
        // into the answers.
        if (action == RequestAction.REFRESH) {
            List<TopicDetail> oldTopics = null;
            if(hasTopicList && items.get(topicPosition) instanceof List){
                oldTopics = (List<TopicDetail>) items.remove(topicPosition);
            }
            items.addAll(answerStart, dataList);
            if(oldTopics != null){
                items.add(answerStart + 3, oldTopics);
                topicPosition = answerStart + 3;
            }

        } else {
            // On load-more the answers are appended. The topic row is inserted once, when no topic
            // row is present and the list first grows past answerStart + 3.
            items.addAll(dataList);
            if(!hasTopicList && topics != null && items.size() > answerStart + 3){
                items.add(answerStart + 3, topics);
                hasTopicList = true;
                topicPosition = answerStart + 3;
            }

        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // An absent header collapses onto the previous position, starting from -1, so each
        // position check is paired with its flag. Example: no cards but a category gives cardPos
        // -1 and categoryPos 0.
        int cardPos = -1,categoryPos = -1,musicPos = -1, qaPos = -1, spPos = -1;
        if(hasCards){
            cardPos = 0;
        }
        if(hasCategory){
            categoryPos = cardPos + 1;
        }else{
            categoryPos = cardPos;
        }
        if (hasMusicList) {
            musicPos = categoryPos + 1;
        }else{
            musicPos = categoryPos;
        }
        if(hasSpType){
            spPos = musicPos + 1;
        }else{
            spPos = musicPos;
        }
        if(hasQaTitle){
            qaPos = spPos + 1;
        }else{
            qaPos = spPos;
        }

        // The types are 1 for cards, 10 for category, 2 for the music list, 11 for the SP banner,
        // 12 for the Q&A title and 13 for the topic list. Every other row, the answers, gets 4.
        return position == cardPos && hasCards ? 1 : position == categoryPos && hasCategory ? 10 : position == musicPos && hasMusicList ? 2 :
                position == spPos && hasSpType ? 11 :
                        position == qaPos && hasQaTitle ? 12 :
                                hasTopicList && isTopicPosition(position)? 13 : 4;
    }

    private boolean isTopicPosition(int position){
        // Matches by identity with the current topics field, so a row holding an older topics list
        // is not treated as the topic row.
        return items.get(position) instanceof List && topics == items.get(position);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return viewType == 1 ? inflater.inflate(R.layout.adapter_home_banner_list, parent, false) :
                viewType == 2 ? inflater.inflate(R.layout.adapter_home_music_list, parent, false) :
                        viewType == 10 ? inflater.inflate(R.layout.adapter_home_category, parent, false) :
                                viewType == 11 ? inflater.inflate(R.layout.item_sp_banner, parent, false) :
                                        viewType == 12 ? inflater.inflate(R.layout.item_home_qa_title, parent, false) :
                                                viewType == 13 ? inflater.inflate(R.layout.adapter_home_topic, parent, false):
                                                        inflater.inflate(R.layout.adapter_home_answer_item, parent, false);
    }

    @Override
    public ViewHolder newViewHolder(View itemView, int viewType) {
        // Any type other than 1, 10, 11, 12 and 13 gets an AnswerViewHolder.
        return viewType == 1 ? new HomeBannerCard(itemView) :
                viewType == 10 ? new CategoryEntryHolder(itemView) :
                viewType == 11 ? (spBannerHolder = new SpBannerCard(itemView, 0)) :
                        viewType == 12 ? new EmptyHolder(itemView) :
                                viewType == 13 ? new TopicCardHolder(itemView) :
                                new AnswerViewHolder(lifecycleOwner, itemView, source);
    }

    @Override
    public void onViewHolderRecycled(ViewHolder holder) {
        // The holder releases its own state before the base class handles recycling.
        holder.onRecycled();
        super.onViewHolderRecycled(holder);
    }

    public void pauseSpBanner(){
        if(spBannerHolder != null){
            spBannerHolder.reset();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Each attach creates a fresh tracker for this RecyclerView and schedules it with
        // arguments 10 and 5 in TimeUnit.SECONDS. The future is kept for cancelRefreshTask.
        exposureTracker = new TimelineUpdateTask(recyclerView);
        refreshFuture = ThreadUtil.scheduleRepeating(exposureTracker, 10, 5, TimeUnit.SECONDS);
    }

    public void cancelRefreshTask() {
        if (refreshFuture != null) {
            // Cancels with interruption allowed. The future reference is kept, so a later call
            // only repeats the cancel.
            boolean result = refreshFuture.cancel(true);
            Logger.info("release", "cancel result is %s", result);
        }
    }
}
