/*
 * Binds one RecommendAnswer into a row of the official-answer list and keeps the row's counters,
 * like state and price details in step with HomeDataCache. bindAnswer moves the row's two LiveData
 * subscriptions to the new answer's latest-info and modify-info streams. Latest-info values reach
 * updateStats through onChanged, and modify-info values are copied into the answer before
 * refreshViews redraws it. The registering flag, shared by both callbacks, marks values delivered
 * while the observers attach. Clicks can start playback of the adapter's answer list, open the pay
 * dialog for a locked answer, toggle a like, or open comments, sharing or the author's page.
 */
package com.alredor.lispon.ui.official;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.Logger;
import com.alredor.lispon.databinding.OfficialAnswerBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.OfficialQA;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.mediaplayer.model.AnswerDataInfo;
import com.alredor.lispon.mediaplayer.model.AnswerModifyInfo;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.comment.activity.CommentActivity;
import com.alredor.lispon.ui.home.view.ListenPayDialog;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.ui.settings.qamanager.AnswerUtils;
import com.alredor.lispon.ui.songsheet.MusicOperationDialog;
import com.alredor.lispon.util.LinkUtils;
import com.alredor.lispon.view.ShareDialog;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class OfficialAnswerViewHolder extends BaseAdapter2.ViewHolder implements Observer, View.OnClickListener {

    protected Context context;
    /**
     * Static, so every instance shares it. refreshViews passes it with shareTarget to the bubble
     * layout on each redraw.
     */
    public static String shareTitle;
    public static PlayerState.PlayState shareTarget;
    /**
     * Both like icons get 24 dp square bounds in the constructor, and updateStats picks one from
     * the cached favourite state.
     */
    private Drawable loveDrawable;
    private Drawable loveDrawablePressed;
    // 注册观察者期间为true,此时不触发数字动画,也不处理修改信息回调
    private boolean registering;
    private int listenFrom;
    /**
     * These are the two streams the row currently observes. They are kept so that a rebind or a
     * recycle can detach them before the row shows another answer.
     */
    private LiveData<AnswerDataInfo> latestInfoLiveData;
    private MutableLiveData<AnswerModifyInfo> modifyInfoLiveData;
    /**
     * This is null when the context is not a LifecycleOwner, and bindAnswer passes it straight to
     * observe.
     */
    private LifecycleOwner lifecycleOwner;

    /**
     * Writes edits to the free flag, prices and tags into the bound answer in place, then redraws,
     * so the bubble and the operation dialog use the new values. It ignores null or
     * non-RecommendAnswer data, null edits and any value delivered during registration.
     */
    Observer<AnswerModifyInfo> modifyInfoObserver = new Observer<AnswerModifyInfo>() {
        @Override
        public void onChanged(AnswerModifyInfo answerModifyInfo) {
            onModifyInfoChanged(answerModifyInfo);
        }

        public void onModifyInfoChanged(AnswerModifyInfo modifyInfo) {
            if (getData() == null || !(getData() instanceof RecommendAnswer)) {
                return;
            }
            if (modifyInfo == null) {
                return;
            }
            if (registering) {
                return;
            }
            ((RecommendAnswer) getData()).isFree = modifyInfo.isFree;
            ((RecommendAnswer) getData()).listenCoinPrice = modifyInfo.listenCoinPrice;
            ((RecommendAnswer) getData()).listenDiamondPrice = modifyInfo.listenDiamondPrice;
            ((RecommendAnswer) getData()).answerTags = modifyInfo.tags;
            refreshViews();
        }
    };

    @Override
    public void bindData(Object data) {
        bindAnswer((RecommendAnswer) data);
    }

    /**
     * This is the raw Observer callback for the latest-info stream, and every value is taken as an
     * AnswerDataInfo.
     */
    @Override
    public void onChanged(Object data) {
        AnswerDataInfo dataInfo = (AnswerDataInfo) data;
        updateStats(dataInfo);
    }

    /**
     * listenFrom is used only to set the player's repeat mode when this row starts playback.
     */
    public OfficialAnswerViewHolder(View itemView, int listenFrom) {
        super(itemView);
        this.context = itemView.getContext();
        this.listenFrom = listenFrom;
        if (this.context instanceof LifecycleOwner) {
            this.lifecycleOwner = (LifecycleOwner) this.context;
        }
        ((OfficialAnswerBinding) binding).getRoot().setOnClickListener(this);
        ((OfficialAnswerBinding) binding).bubbleLayout.setOnClickListener(this);
        ((OfficialAnswerBinding) binding).loveNum.setOnClickListener(this);
        ((OfficialAnswerBinding) binding).replyNum.setOnClickListener(this);
        ((OfficialAnswerBinding) binding).share.setOnClickListener(this);
        ((OfficialAnswerBinding) binding).portrait.setOnClickListener(this);
        Drawable coinDrawable = context.getResources().getDrawable(R.drawable.home_bubble_coin_ic);
        int coinIconSize = AppUtils.dpToPx(20f);
        coinDrawable.setBounds(0, 0, coinIconSize, coinIconSize);
        int loveIconSize = AppUtils.dpToPx(24f);
        loveDrawable = context.getResources().getDrawable(R.drawable.answer_love_nomal_ic);
        loveDrawable.setBounds(0, 0, loveIconSize, loveIconSize);
        loveDrawablePressed = context.getResources().getDrawable(R.drawable.answer_love_press_ic);
        loveDrawablePressed.setBounds(0, 0, loveIconSize, loveIconSize);
    }

    /**
     * Detaches both observers so that a pooled row stops getting updates for the answer it last
     * showed.
     */
    @Override
    public void onRecycled() {
        super.onRecycled();
        if (latestInfoLiveData != null) {
            latestInfoLiveData.removeObserver(this);
        }
        if (modifyInfoLiveData != null) {
            modifyInfoLiveData.removeObserver(modifyInfoObserver);
        }
    }

    /**
     * The order matters. The old observers are removed first. Then the new answer's streams are
     * looked up and observed with registering set, so any current value delivered inside observe
     * draws counts without animation and does not rewrite the answer. refreshViews then draws the
     * rest from getData.
     */
    public void bindAnswer(RecommendAnswer recommendAnswer) {
        if (latestInfoLiveData != null) {
            latestInfoLiveData.removeObserver(this);
            // Logs getData(), which is expected to be already set to the new answer by the base
            // class before bindData runs.
            Logger.info("OfficialAnswerViewHolder", "%s is recycled ", ((RecommendAnswer)getData()).toString());
        }
        if (modifyInfoLiveData != null) {
            modifyInfoLiveData.removeObserver(modifyInfoObserver);
        }
        latestInfoLiveData = HomeDataCache.getInstance().getLatestInfo(recommendAnswer);
        modifyInfoLiveData = HomeDataCache.getInstance().getModifyInfo(recommendAnswer);
        registering = true;
        latestInfoLiveData.observe(lifecycleOwner, this);
        modifyInfoLiveData.observe(lifecycleOwner, modifyInfoObserver);
        registering = false;
        Logger.info("OfficialAnswerViewHolder", "%s is registered ", ((RecommendAnswer)getData()).toString());
        refreshViews();
    }

    /**
     * Reads the answer from getData rather than from a parameter, so both bindAnswer and the
     * modify-info observer can call it; nothing is drawn while no data is bound. The operation
     * button's listener is set again on each refresh, so its dialog gets the current prices and
     * tags. The dialog marks the question as paid when qPrice or qCoinPrice is above zero.
     */
    private void refreshViews() {
        RecommendAnswer recommendAnswer = (RecommendAnswer) getData();
        if (recommendAnswer != null) {
            ((OfficialAnswerBinding) binding).title.setText(recommendAnswer.aUserNick);
            ((OfficialAnswerBinding) binding).setAuth(recommendAnswer.aCategory == 1);
            // An empty introduction hides its row. Otherwise the text is wrapped in corner
            // brackets, so abc shows as 「abc」.
            if (TextUtils.isEmpty(recommendAnswer.aIntroduction)) {
                ((OfficialAnswerBinding) binding).introductionDiv.setVisibility(View.GONE);
                ((OfficialAnswerBinding) binding).introduction.setText("");
            } else {
                ((OfficialAnswerBinding) binding).introductionDiv.setVisibility(View.VISIBLE);
                ((OfficialAnswerBinding) binding).introduction.setText(String.format("「%s」", recommendAnswer.aIntroduction));
            }
            ((OfficialAnswerBinding) binding).bubbleLayout.setAnswerWithState(
                    recommendAnswer,
                    shareTarget,
                    shareTitle, true);
            ((OfficialAnswerBinding) binding).voiceTime.setText(AppUtils.formatSeconds(recommendAnswer.aVoiceSeconds));
            ((OfficialAnswerBinding) binding).operationImg.setOnClickListener(v -> new MusicOperationDialog(v.getContext(),
                    recommendAnswer.id, recommendAnswer.aUserNick,
                    recommendAnswer.aUserId, recommendAnswer.aUserId, recommendAnswer.aUserPortrait, recommendAnswer.aCategory,
                    recommendAnswer.listenDiamondPrice,
                    recommendAnswer.listenCoinPrice, recommendAnswer.answerTags, recommendAnswer.qPrice > 0 || recommendAnswer.qCoinPrice > 0)
                    .show());
        }
    }

    /**
     * Both playback branches compute the same index. When the pinned OfficialQA header comes
     * first, it is dropped from the copied list and the position is moved back one. An empty list
     * leaves the index at 0.
     */
    @Override
    public void onClick(View v) {
        RecommendAnswer answer = (RecommendAnswer) getData();
        // A tap on the row first sets the repeat mode and the adapter's current sort tag as the
        // player source. It then opens PlayerActivity with the whole answer list.
        if (((OfficialAnswerBinding) binding).getRoot() == v) {
            List<Object> objects = new ArrayList<>(getAdapter().getItems());
            int idx = 0;
            // 首项为官方问题时去掉它,位置相应减一
            if (!objects.isEmpty()) {
                // objects is a copy of the adapter's list, so this remove drops the pinned
                // OfficialQA only from the copy. Example: adapter position 3 with a pinned
                // header gives idx 2.
                if (objects.get(0) instanceof OfficialQA) {
                    objects.remove(0);
                    idx = getAdapterPosition() - 1;
                } else {
                    idx = getAdapterPosition();
                }
            }
            // getAdapterPosition is -1 for a row no longer in the adapter, and with a header,
            // position 0 also gives -1, so the index is clamped to 0.
            if (idx < 0) {
                idx = 0;
            }
            List<RecommendAnswer> answers = new ArrayList<>();
            answers.addAll((List<RecommendAnswer>) (Object) objects);
            PlayerManager.getInstance().setRepeatMode(listenFrom);
            PlayerManager.getInstance().setSource(((OfficialQaAdapter) getAdapter()).getDataSourceTag());
            PlayerActivity.startPlayerWithList(context, AnswerFactory.asList(answers), idx);
        } else if (((OfficialAnswerBinding) binding).bubbleLayout == v) {
            List<Object> objects = new ArrayList<>(getAdapter().getItems());
            int idx = 0;
            if (!objects.isEmpty()) {
                if (objects.get(0) instanceof OfficialQA) {
                    objects.remove(0);
                    idx = getAdapterPosition() - 1;
                } else {
                    idx = getAdapterPosition();
                }
            }
            if (idx < 0) {
                idx = 0;
            }
            List<RecommendAnswer> answers = new ArrayList<>();
            answers.addAll((List<RecommendAnswer>) (Object)objects);
            if (AnswerUtils.isLocked(answer)) {
                showAnswerList(answers, idx);
            } else {
                PlayerManager.getInstance().setRepeatMode(listenFrom);
                PlayerManager.getInstance().setSource(((OfficialQaAdapter) getAdapter()).getDataSourceTag());
                PlayerManager.getInstance().playList(AnswerFactory.asList(answers), idx);
            }
        } else if (((OfficialAnswerBinding) binding).loveNum == v) {
            // Both directions update in the same order: the cached favourite id, then the model
            // flag, then the RemoteApi call, then the cache's like update. No result from
            // RemoteApi is read before the local state changes.
            if (HomeDataCache.getInstance().isFav(answer.id)) {
                HomeDataCache.getInstance().cancelFavId(answer.id);
                answer.setFav(false);
                RemoteApi.unlikeAnswer(answer.id);
                HomeDataCache.getInstance().likeRecommendAnswer(answer, false);
            } else {
                HomeDataCache.getInstance().addFavId(answer.id);
                answer.setFav(true);
                RemoteApi.likeAnswer(answer.id);
                HomeDataCache.getInstance().likeRecommendAnswer(answer, true);
            }
        } else if (((OfficialAnswerBinding) binding).replyNum == v) {
            // The comment screen gets the author id, the answer id and the comment count.
            // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity.
            Intent i = new Intent(context, CommentActivity.class);
            i.putExtra("intent_extra_userid", answer.aUserId);
            i.putExtra("intent_extra_qid", answer.id);
            i.putExtra("intent_extra_commentnum", answer.commentCount);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else if (((OfficialAnswerBinding) binding).share == v) {
            // The share title puts the author's nickname into the share_title_answer format
            // string.
            String title = String.format(
                    context.getResources().getString(R.string.share_title_answer), answer.aUserNick);
            new ShareDialog(context, 0, answer.id, title).show();
        } else if (((OfficialAnswerBinding) binding).portrait == v) {
            PersonPageActivity.start(context, answer.aUserId);
        }
    }

    private void showAnswerList(List<RecommendAnswer> answerList, int currentPosition) {
        new ListenPayDialog(context, answerList, currentPosition).show();
    }

    /**
     * Counts animate only outside registration. The like icon follows HomeDataCache, not the bound
     * answer. The avatar rank comes from LinkUtils.selectLastValid, given the day, week and month
     * ranks in that order.
     */
    public void updateStats(AnswerDataInfo latestInfo) {
        if (binding != null) {
            ((OfficialAnswerBinding) binding).listenNum.setCount(String.valueOf(latestInfo.listenCount),
                    !registering);
            ((OfficialAnswerBinding) binding).replyNum.setCount(String.valueOf(latestInfo.commentCount),
                    !registering);
            ((OfficialAnswerBinding) binding).loveNum.setCount(String.valueOf(latestInfo.likeCount),
                    !registering);
            if(HomeDataCache.getInstance().isFav(latestInfo.id)) {
                ((OfficialAnswerBinding) binding).loveNum.setDrawableLeft(loveDrawablePressed);
            } else {
                ((OfficialAnswerBinding) binding).loveNum.setDrawableLeft(loveDrawable);
            }
            ((OfficialAnswerBinding) binding).portrait.setAvatarAndRank(
                    ((RecommendAnswer) getData()).aUserPortrait, LinkUtils.selectLastValid(
                            latestInfo.aUserSpMixDayRank, latestInfo.aUserSpMixWeekRank,
                            latestInfo.aUserSpMixMonthRank));
        }
    }
}
