/*
 * Shows joined topics as collapsible rows, each with a header and a list of answer views inflated
 * into a LinearLayout rather than a nested RecyclerView. Each topic holder and each answer holder
 * observes a MutableLiveData from HomeDataCache to refresh like, comment and listen counts.
 * Observers are removed on detach and re-added on attach. Answers are built by bindAnswers: during
 * a full bind when the topic is expanded, or on the first header tap when it is not yet
 * initialised. Playback state lives in two static fields. A play-bar tap records the tapped topic
 * position, and refreshPlayingState sends payload 0 so that only the play bars of those rows are
 * redrawn.
 */
package com.alredor.lispon.ui.challenge;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.widget.CenterAlignImageSpan;
import com.alredor.library.widget.ScrollTextView;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.model.challenge.JoinTopicDetail;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.mediaplayer.model.AnswerDataInfo;
import com.alredor.lispon.mediaplayer.model.TopicJoinListDataInfo;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.UserOperationDialog;
import com.alredor.lispon.ui.comment.activity.CommentActivity;
import com.alredor.lispon.ui.home.card.SelectableLinkMovement;
import com.alredor.lispon.ui.home.view.PlayBarView;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.ui.songsheet.MusicOperationDialog;
import com.alredor.lispon.util.LinkUtils;
import com.alredor.lispon.view.Image4Layout;
import com.alredor.lispon.view.UserAvatarView;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class JoinTopicAdapter extends RecyclerView.Adapter {


    /**
     * Static, so every adapter instance reads the same value; each play bar is drawn from
     * playState and currentVoiceUrl during both full and payload binds.
     */
    public static PlayerState.PlayState playState;
    public static String currentVoiceUrl;
    /**
     * Adapter positions of the last two topics whose answers were tapped; both start at 0, and
     * refreshPlayingState notifies them.
     */
    private int previousPosition;
    private int currentPosition;

    private List<JoinTopicDetail> items = new ArrayList<>();
    private Context context;
    /**
     * Converted from dp once and used as the bounds of both heart drawables, so swapping between
     * them keeps the same 24dp square.
     */
    private int iconSize = AppUtils.dpToPx(24.0F);
    private Drawable loveIcon;
    private Drawable loveIconPressed;
    // true while the observer is registered, so the first synchronous update is not animated
    private boolean topicBinding;
    /**
     * Counterpart of topicBinding for answer observers; updateStats passes its negation as the
     * second argument of ScrollTextView.setText.
     */
    private boolean answerBinding;
    private LifecycleOwner lifecycleOwner;

    public JoinTopicAdapter(Context context) {
        // The context must also be a LifecycleOwner or this cast throws ClassCastException; every
        // observer registered by this adapter is tied to that owner's lifecycle.
        lifecycleOwner = (LifecycleOwner) context;
        this.context = context;
        loveIcon = this.context.getResources().getDrawable(R.drawable.answer_love_nomal_ic);
        loveIcon.setBounds(0, 0, iconSize, iconSize);
        loveIconPressed = this.context.getResources().getDrawable(R.drawable.answer_love_press_ic);
        loveIconPressed.setBounds(0, 0, iconSize, iconSize);
    }

    /**
     * Payload value that refreshPlayingState passes to notifyItemChanged; only this value triggers
     * the play-bar-only refresh.
     */
    private int likePayload = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the layout_* attributes on the item root are not applied, and
        // RecyclerView supplies default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_join_topic, null);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder x, int i, List list) {
        if (x instanceof TopicViewHolder) {
            if (list == null || list.isEmpty()) {
                //处理PayLoad为空的情况
                onBindViewHolder(x, i);
            } else {
                int payLoad = (Integer) list.get(0);
                if (payLoad == likePayload) {
                    TopicViewHolder holder = (TopicViewHolder) x;
                    for (AnswerViewHolder v : holder.answerViews) {
                        v.playBar.setAnswerWithState(v.answer, playState, currentVoiceUrl, false);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder x, int posi) {
        if (x instanceof TopicViewHolder) {
            final JoinTopicDetail topic = getItem(posi);
            ((TopicViewHolder) x).detail = topic;
            ((TopicViewHolder) x).position = x.getAdapterPosition();

            // Holders are recycled, so the observer on the previous topic's LiveData must be
            // removed; otherwise that topic's updates would keep reaching this holder.
            if (((TopicViewHolder) x).topicData != null) {
                ((TopicViewHolder) x).topicData.removeObserver((TopicViewHolder) x);
            }
            ((TopicViewHolder) x).topicData = HomeDataCache.getInstance().getLatestJoinTopicInfo(topic);
            topicBinding = true;
            ((TopicViewHolder) x).topicData.observe(lifecycleOwner, (TopicViewHolder) x);
            topicBinding = false;
            final  TopicViewHolder holder = (TopicViewHolder) x;
            holder.topicHeader.setVisibility(View.VISIBLE);
            // Shows the answer count followed by a unit suffix, for example 3 answers gives "3件".
            holder.answerCountView.setText(topic.list.size() + "件");
            holder.titleView.setText(topic.title);
            holder.headerLine.setVisibility(View.VISIBLE);
            if(topic.isShow){
                holder.answerContainer.setVisibility(View.VISIBLE);
                // An expanded topic rebuilds all of its answer views on every full bind, including
                // setData or addData refreshes.
                bindAnswers(topic, (TopicViewHolder)x);
                holder.headerLine.setVisibility(View.GONE);
                holder.answerCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.follow_type_arrow_show, 0, 0, 0);
            }else{
                holder.answerContainer.setVisibility(View.GONE);
                holder.headerLine.setVisibility(View.VISIBLE);
                holder.answerCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.follow_type_arrow, 0, 0, 0);
            }

            // The listener is reassigned on each bind so that it captures the topic currently
            // shown by this recycled holder.
            holder.topicHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleTopic(topic, holder);
                }
            });
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if(holder instanceof TopicViewHolder){
            ((TopicViewHolder)holder).detail.isInit = false;
        }

        if (holder instanceof TopicViewHolder && ((TopicViewHolder) holder).topicData != null) {
            ((TopicViewHolder) holder).topicData.removeObserver((TopicViewHolder) holder);
            for (AnswerViewHolder v : ((TopicViewHolder) holder).answerViews) {
                if (v.answerData != null) {
                    v.answerData.removeObserver(v);
                }
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof TopicViewHolder && ((TopicViewHolder) holder).topicData != null) {
            ((TopicViewHolder) holder).topicData.observe(lifecycleOwner, (TopicViewHolder) holder);
            for (AnswerViewHolder v : ((TopicViewHolder) holder).answerViews) {
                if (v.answerData != null) {
                    v.answerData.observe(lifecycleOwner, v);
                }
            }
        }
    }

    /********************************** Toggle event*******************************************/
    private void toggleTopic(JoinTopicDetail topic, TopicViewHolder holder){
        // The first tap on an uninitialised topic builds the answers, and bindAnswers also expands
        // the row. Later taps only flip isShow, visibility and the arrow, and keep the inflated
        // answer views.
        if(topic.isInit){
            if(topic.isShow){
                //switch off
                topic.isShow = false;
                holder.answerContainer.setVisibility(View.GONE);
                holder.headerLine.setVisibility(View.VISIBLE);
                holder.answerCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.follow_type_arrow, 0, 0, 0);
            }else{
                //switch on
                topic.isShow = true;
                holder.answerContainer.setVisibility(View.VISIBLE);
                holder.headerLine.setVisibility(View.GONE);
                holder.answerCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.follow_type_arrow_show, 0, 0, 0);
            }
        }else{
            topic.isInit = true;
            bindAnswers(topic, holder);
        }
    }

    /**
     * Rebuilds the answer list of one topic. It inflates an item per answer, registers its
     * observer, fills its texts and wires its click handlers, then marks the topic as expanded and
     * initialised.
     */
    private void bindAnswers(final JoinTopicDetail topic, final TopicViewHolder holder) {
        // Old answer observers must be unregistered before the list is cleared, otherwise their
        // LiveData would keep calling into views no longer shown.
        for (AnswerViewHolder v : holder.answerViews) {
            if (v.answerData != null) {
                v.answerData.removeObserver(v);
            }
        }
        holder.answerViews.clear();
        holder.answerContainer.removeAllViews();
        for (final RecommendAnswer answer : topic.list) {
            // indexOf returns the first equal element, so duplicated answers all share the first
            // index. For example, in [a, b, a] the second a gets index 0.
            final int index = topic.list.indexOf(answer);
            // Passing the parent with attachToRoot false applies the container's layout params;
            // the view is added by hand at the end of the loop.
            View view = LayoutInflater.from(context).inflate(R.layout.item_topic_answer, holder.answerContainer, false);
            final AnswerViewHolder h = new AnswerViewHolder(view);
            h.answerId = answer.id;
            // The answer must be set before observe, because a synchronous first delivery runs
            // updateStats, which reads this.answer.aUserPortrait.
            h.answer = answer;

            h.answerData = HomeDataCache.getInstance().getLatestInfo(answer);
            answerBinding = true;
            h.answerData.observe(lifecycleOwner, h);
            answerBinding = false;

            holder.answerViews.add(h);
            // Answer types 1, 2, 4, 5 and 6 get an inline mark icon in front of the question text
            // (see buildTitle).
            CharSequence title = buildTitle(answer, h);

            // Only a nonzero topicId gets highlighting and a link movement method so that its
            // spans react to taps. The title click listener below opens the topic player
            // regardless of topicId.
            if (answer.topicId != 0) {
                title = LinkUtils.highlightTopic(title, answer);
                h.titleView.setMovementMethod(SelectableLinkMovement.getInstance());
            }

            h.titleView.setText(title);
            h.contentView.setText(answer.aContent);
            if (TextUtils.isEmpty(answer.aContent)) {
                h.contentView.setVisibility(View.GONE);
            } else {
                h.contentView.setVisibility(View.VISIBLE);
            }
            h.nickView.setText(answer.aUserNick);
            if (TextUtils.isEmpty(answer.aIntroduction)) {
                // INVISIBLE rather than GONE keeps the introduction's space, so the rows stay
                // aligned when it is empty.
                h.introView.setVisibility(View.INVISIBLE);
            } else {
                h.introView.setVisibility(View.VISIBLE);
                h.introView.setText(answer.aIntroduction);
            }

            // Category 1 puts a badge at the end of the nickname; other categories clear the
            // compound drawables.
            if (answer.aCategory == 1) {
                h.nickView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comment_auth, 0);
            } else {
                h.nickView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }


            // The heart state comes from the cache's favourite set, not from a field on the
            // answer.
            if (HomeDataCache.getInstance().isFav(answer.id)) {
                h.loveNumView.setDrawableLeft(loveIconPressed);
            } else {
                h.loveNumView.setDrawableLeft(loveIcon);
            }

            h.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonPageActivity.start(context, answer.aUserId);
                }
            });
            // Initial counts are set with false as the second argument, unlike observer updates,
            // which pass true outside registration.
            h.loveNumView.setText(String.valueOf(answer.likeCount), false);
            h.replyNumView.setText(String.valueOf(answer.commentCount), false);

            h.voiceTimeView.setText(AppUtils.formatShortDuration(answer.aVoiceSeconds));

            h.imageLayout.setData(answer.medias);

            // A freshly built play bar shows the same shared state that payload refreshes apply
            // later.
            h.playBar.setAnswerWithState(answer, playState, currentVoiceUrl, false);

            if (answer.isPublishVoice()) {
                h.publishMark.setVisibility(View.VISIBLE);
            } else {
                h.publishMark.setVisibility(View.GONE);
            }


            h.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicPlayerActivity.startTopic(context,answer.topicId);
                }
            });

            h.operationImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The last argument is true when the question carries a positive diamond or
                    // coin price.
                    new MusicOperationDialog(context, answer.id, answer.aUserNick, answer.aUserId,
                            answer.aUserId, answer.aUserPortrait, answer.aCategory, answer.listenDiamondPrice,
                            answer.listenCoinPrice, answer.answerTags, answer.qPrice > 0 || answer.qCoinPrice > 0).show();
                }
            });


            // Toggles the like in the cache, on the answer object and on the server, then reports
            // it through likeJoinTopic. This handler does not touch the heart or the count itself;
            // they change only when an observer delivers new data.
            h.loveNumView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HomeDataCache.getInstance().isFav(answer.id)) {
                        HomeDataCache.getInstance().cancelFavId(answer.id);
                        answer.setFav(false);
                        RemoteApi.unlikeAnswer(answer.id);
                        HomeDataCache.getInstance().likeJoinTopic(answer, topic, false);

                    } else {
                        HomeDataCache.getInstance().addFavId(answer.id);
                        answer.setFav(true);
                        RemoteApi.likeAnswer(answer.id);
                        HomeDataCache.getInstance().likeJoinTopic(answer, topic, true);
                    }
                }
            });

            h.replyNumView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a non-activity context;
                    // setFlags replaces any other flags on the intent.
                    Intent intent = new Intent(context, CommentActivity.class);
                    intent.putExtra("intent_extra_userid", answer.aUserId);
                    intent.putExtra("intent_extra_qid", answer.id);
                    intent.putExtra("intent_extra_commentnum", answer.commentCount);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });


            h.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fetches the question owner's user centre and opens the share dialog only
                    // when the response succeeds and carries data. In every other case the tap has
                    // no visible effect.
                    RemoteApi.getUserCenter(String.valueOf(answer.qUserId), new LegacyCallback() {
                        @Override
                        public void onCallback(Object object) {
                            handleUserCenter((LspResponse<UserCenter>) object);
                        }

                        public void handleUserCenter(LspResponse<UserCenter> resp) {
                            if (resp != null && resp.isSuccess()) {
                                UserCenter userCenter = resp.data;
                                if (userCenter != null) {
                                    String mTitle = String.format(context.getResources().
                                            getString(R.string.share_title_answer), answer.aUserNick);
                                    UserOperationDialog dialog = new UserOperationDialog(context, 0, mTitle,
                                            answer.id, userCenter);
                                    dialog.show();
                                }
                            }

                        }
                    });
                }
            });

            // Records this topic as current, then decides how to play. An empty or null queue, or
            // a queue without this answer, loads the topic list at this index. If the answer is
            // queued, the handler either starts it fresh (the early-return branch) or switches the
            // mode to 2 when needed and toggles playback. The rows are then refreshed.
            h.playBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previousPosition = currentPosition;
                    currentPosition = holder.position;
                    if (PlayerManager.getInstance().getQueue() != null &&
                            !PlayerManager.getInstance().getQueue().isEmpty()) {
                        if (PlayerManager.getInstance().getQueue().contains(answer)) {

                            if (PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING) {
                                StatisticHelper2.recordOnce("topic_player_answer_pause");
                            }
                            // A different answer, or an idle player, starts the topic list from
                            // this index. The early return skips togglePlayback() because playback is just
                            // starting, and it sets PREPARING so bars show loading at once.
                            if (PlayerManager.getInstance().getCurrentAnswer().id != answer.id || PlayerManager.getInstance().getState() == PlayerState.PlayState.IDLE) {
                                PlayerManager.getInstance().setSource("");
                                PlayerManager.getInstance().playList(topic.list, index);
                                PlayerManager.getInstance().playAt(2, false);
                                currentVoiceUrl = answer.aVoice;
                                playState = PlayerState.PlayState.PREPARING;
                                refreshPlayingState();
                                return;
                            } else if (PlayerManager.getInstance().getMode() != 2) {
                                // The answer is already current and not idle. If the player mode
                                // is not 2, playAt(2, false) is called before toggling.
                                PlayerManager.getInstance().playAt(2, false);
                            }
                            PlayerManager.getInstance().togglePlayback();
                        } else {
                            // The plain playList paths leave playState and currentVoiceUrl
                            // untouched, so the refresh below draws the bars from their existing
                            // values.
                            PlayerManager.getInstance().playList(topic.list, index);
                        }
                    } else {
                        PlayerManager.getInstance().playList(topic.list, index);
                    }
                    refreshPlayingState();
                }
            });

            // Tapping the answer body loads the whole topic list at this index and also opens
            // PlayerActivity with the same list and index.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previousPosition = currentPosition;
                    currentPosition = holder.position;
                    PlayerManager.getInstance().playList(topic.list, index);
                    PlayerActivity.startPlayerWithList(context, topic.list, index);
                }
            });
            // Each answer view is added only after all of its listeners are wired.
            holder.answerContainer.addView(view);
        }
        // Forcing the expanded state here means a first header tap on a collapsed topic opens it;
        // setting isInit makes later taps take the toggle path.
        holder.answerContainer.setVisibility(View.VISIBLE);
        holder.answerCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.follow_type_arrow_show, 0, 0, 0);
        topic.isShow  = true;
        topic.isInit = true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setData(List<JoinTopicDetail> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends, but notifies the whole set, so every visible holder rebinds and expanded topics
     * rebuild their answers.
     */
    public void addData(List<JoinTopicDetail> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public JoinTopicDetail getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return items.get(position);
    }

    /**
     * Row holder that also observes its topic's LiveData, so cache changes to an answer's like or
     * comment counts reach the matching answer view.
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder implements Observer<TopicJoinListDataInfo> {

        JoinTopicDetail detail;
        android.arch.lifecycle.MutableLiveData<TopicJoinListDataInfo> topicData;
        /**
         * Adapter position captured at bind time; the play-bar click handler copies it into
         * currentPosition.
         */
        int position;
        List<AnswerViewHolder> answerViews = new ArrayList<>();
        View headerLine;
        TextView answerCountView;
        TextView titleView;
        LinearLayout answerContainer;
        RelativeLayout topicHeader;

        public TopicViewHolder(View itemView) {
            super(itemView);
            headerLine = itemView.findViewById(R.id.line);
            answerCountView = (TextView) itemView.findViewById(R.id.tv_answer_count);
            titleView = (TextView) itemView.findViewById(R.id.tv_topic_title);
            answerContainer = (LinearLayout) itemView.findViewById(R.id.ll_answer_layout);
            topicHeader = (RelativeLayout) itemView.findViewById(R.id.topic_header);
        }

        @Override
        public void onChanged(TopicJoinListDataInfo topicJoinListDataInfo) {
            updateLikeStats(topicJoinListDataInfo);
        }

        public void updateLikeStats(TopicJoinListDataInfo topicData) {
            // A likeAnswerId of -1 marks data that names no answer to update, so nothing is
            // touched.
            if (topicData == null || topicData.topics == null || topicData.likeAnswerId == -1) {
                return;
            }
            AnswerDataInfo answer = null;
            AnswerViewHolder view = null;
            // Neither loop breaks, so the last match wins. For example, if two entries share the
            // liked id, the later one is used.
            for (AnswerDataInfo info : topicData.topics) {
                if (info.id == topicData.likeAnswerId) {
                    answer = info;
                }
            }

            for (AnswerViewHolder view1 : answerViews) {
                if (view1.answerId == topicData.likeAnswerId) {
                    view = view1;
                }
            }

            // Skips the update when the answer is absent from the data, or when its view was never
            // built because the topic has not been expanded.
            if (answer == null || view == null) return;


            // Counts animate unless the update arrives synchronously during registration in
            // onBindViewHolder; re-observing in onViewAttachedToWindow does not set topicBinding.
            view.replyNumView.setText(String.valueOf(answer.commentCount), !topicBinding);
            view.loveNumView.setText(String.valueOf(answer.likeCount), !topicBinding);

            if (HomeDataCache.getInstance().isFav(answer.id)) {
                view.loveNumView.setDrawableLeft(loveIconPressed);
            } else {
                view.loveNumView.setDrawableLeft(loveIcon);
            }
        }
    }

    /**
     * Not a RecyclerView holder. It is a bundle of views for one inflated answer item, observing
     * that answer's LiveData for its counts.
     */
    public class AnswerViewHolder implements Observer<AnswerDataInfo> {
        /**
         * Copy of answer.id that updateLikeStats matches against likeAnswerId.
         */
        int answerId;
        View introductionDiv;
        TextView titleView;
        TextView contentView;
        TextView nickView;
        TextView introView;
        TextView voiceTimeView;
        TextView publishMark;
        ImageView operationImg;
        android.arch.lifecycle.MutableLiveData<AnswerDataInfo> answerData;
        UserAvatarView avatarView;
        PlayBarView playBar;
        ImageView shareView;
        ScrollTextView listenNumView;
        ScrollTextView loveNumView;
        ScrollTextView replyNumView;
        Image4Layout imageLayout;
        RecommendAnswer answer;

        @Override
        public void onChanged(AnswerDataInfo answerDataInfo) {
            updateStats(answerDataInfo);
        }

        public AnswerViewHolder(View itemView) {
            introductionDiv = itemView.findViewById(R.id.introduction_div);
            titleView = (TextView) itemView.findViewById(R.id.titleTv);
            contentView = (TextView) itemView.findViewById(R.id.contentTv);
            nickView = (TextView) itemView.findViewById(R.id.nick);
            introView = (TextView) itemView.findViewById(R.id.introduction);
            voiceTimeView = (TextView) itemView.findViewById(R.id.voice_time);
            publishMark = (TextView) itemView.findViewById(R.id.publish_voice_mark);
            operationImg = (ImageView) itemView.findViewById(R.id.operation_img);
            avatarView = (UserAvatarView) itemView.findViewById(R.id.portrait);
            playBar = (PlayBarView) itemView.findViewById(R.id.bubble_layout);
            shareView = (ImageView) itemView.findViewById(R.id.share);
            listenNumView = (ScrollTextView) itemView.findViewById(R.id.listen_num);
            loveNumView = (ScrollTextView) itemView.findViewById(R.id.love_num);
            replyNumView = (ScrollTextView) itemView.findViewById(R.id.reply_num);
            imageLayout = (Image4Layout) itemView.findViewById(R.id.image_layout);
        }

        /**
         * Refreshes the counts, the heart and the avatar from the cached data. Null data is
         * ignored. The avatar rank is whichever of the day, week and month ranks
         * LinkUtils.selectLastValid picks, while the portrait comes from the bound
         * RecommendAnswer.
         */
        public void updateStats(AnswerDataInfo answer) {
            if (answer != null) {
                listenNumView.setText(String.valueOf(answer.listenCount), !answerBinding);
                replyNumView.setText(String.valueOf(answer.commentCount), !answerBinding);
                loveNumView.setText(String.valueOf(answer.likeCount), !answerBinding);

                if (HomeDataCache.getInstance().isFav(answer.id)) {
                    loveNumView.setDrawableLeft(loveIconPressed);
                } else {
                    loveNumView.setDrawableLeft(loveIcon);
                }
                avatarView.setAvatarAndRank(this.answer.aUserPortrait,
                        LinkUtils.selectLastValid(answer.aUserSpMixDayRank,
                                answer.aUserSpMixWeekRank,
                                answer.aUserSpMixMonthRank));
            }
        }
    }

    /**
     * Sends payload 0 so that onBindViewHolder's partial path redraws only play bars. For example,
     * tapping in topic 3 after topic 1 notifies rows 1 and 3, and tapping twice in topic 3
     * notifies row 3 alone.
     */
    public void refreshPlayingState() {
        synchronized (this) {
            if (previousPosition != currentPosition) {
                //先恢复之前的
                //在播放现在的
                notifyItemChanged(previousPosition, 0);
            }

            notifyItemChanged(currentPosition, 0);
        }
    }

    /**
     * Types 1, 2, 4, 5 and 6 get a mark drawable placed before the question text; every other type
     * returns qContent unchanged.
     */
    private CharSequence buildTitle(RecommendAnswer answer, AnswerViewHolder viewHolder) {
        CharSequence title;
        if (answer.type == 1 ||
                answer.type == 2 ||
                answer.type == 4 ||
                answer.type == 5 ||
                answer.type == 6) {
            // Defaults to mark_asmr, which each listed type then overwrites; type 4 reassigns the
            // same drawable.
            int markResource = R.drawable.mark_asmr;
            if (answer.type == 1) {
                markResource = R.drawable.mark_asmr_1;
            } else if (answer.type == 2) {
                markResource = R.drawable.mark_audio_book;
            } else if (answer.type == 4) {
                markResource = R.drawable.mark_asmr;
            } else if (answer.type == 5) {
                markResource = R.drawable.mark_music;
            } else if (answer.type == 6) {
                markResource = R.drawable.mark_acting;
            }

            // The image span covers only the first of the two leading spaces, so the second leaves
            // a gap between the mark and the text.
            SpannableString spannableString = new SpannableString("  " + answer.qContent);
            Drawable d = context.getResources().getDrawable(markResource);
            TextPaint paint = viewHolder.titleView.getPaint();
            float targetHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
            // Scales the drawable to the font's ascent-to-descent height. For example, with ascent
            // -30 and descent 8 the target is 38; a 40×80 drawable (height by width) gives zoom
            // 0.95 and bounds of 76×38.
            float zoom = targetHeight / d.getIntrinsicHeight();
            d.setBounds(0, 0, (int) (d.getIntrinsicWidth() * zoom), (int) targetHeight);
            CenterAlignImageSpan span = new CenterAlignImageSpan(d);
            // Flag value 1 matches no Spanned constant (SPAN_INCLUSIVE_EXCLUSIVE is 17).
            spannableString.setSpan(span, 0, 1, 1);
            title = spannableString;
        } else {
            title = answer.qContent;
        }
        return title;
    }
}
