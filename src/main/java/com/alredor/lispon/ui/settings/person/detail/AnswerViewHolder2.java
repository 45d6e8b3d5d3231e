/*
 * Renders one answer row in a person's answer list and keeps it current through two LiveData
 * streams from HomeDataCache. One stream carries listen, comment and like counts and goes to
 * updateCounts. The other carries free flag, prices and tags, which are copied onto the bound
 * RecommendAnswer before updateContent redraws the whole row. bindAnswer removes this holder from
 * the previous answer's streams before subscribing to the new ones, and onRecycled unsubscribes
 * too. The static sourcePage and playerState are shared by every instance and handed to the play
 * bar. Clicks go through one onClick, which picks the action by comparing the clicked view with
 * each bound child.
 */
package com.alredor.lispon.ui.settings.person.detail;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.Logger;
import com.alredor.library.utils.ToastUtil;
import com.alredor.library.widget.CenterAlignImageSpan;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.PersonAnswerQuestionBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.mediaplayer.model.AnswerDataInfo;
import com.alredor.lispon.mediaplayer.model.AnswerModifyInfo;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.comment.activity.CommentActivity;
import com.alredor.lispon.ui.home.card.SelectableLinkMovement;
import com.alredor.lispon.ui.home.view.ListenPayDialog;
import com.alredor.lispon.ui.official.OfficialQaActivity;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.qamanager.AnswerUtils;
import com.alredor.lispon.ui.songsheet.MusicOperationDialog;
import com.alredor.lispon.util.LinkUtils;
import com.alredor.lispon.view.ShareDialog;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class AnswerViewHolder2 extends BaseAdapter2.ViewHolder
        implements Observer<AnswerDataInfo>, View.OnClickListener {

    /**
     * Static, so one value is shared by every row; updateContent passes both to
     * playBar.setAnswerWithState, and a change reaches a row the next time that row redraws.
     */
    public static String sourcePage;
    public static PlayerState.PlayState playerState;

    /**
     * When true, buildTitleText may put a type icon before the question text; when false the plain
     * question text is used.
     */
    private boolean showTypeMark;
    protected Context context;

    /**
     * Built once per holder in the constructor and swapped into loveNum by updateContent and
     * updateCounts, depending on the favourite state.
     */
    private Drawable likeIconNormal;
    private Drawable likeIconPressed;

    private LifecycleOwner lifecycleOwner;
    /**
     * The streams this holder currently observes; they are kept so the same instances can be
     * unsubscribed on rebind or recycle.
     */
    private MutableLiveData<AnswerDataInfo> latestInfoData;
    private MutableLiveData<AnswerModifyInfo> modifyInfoData;
    /**
     * True only while bindAnswer runs its observe() calls, during which LiveData may deliver its
     * current value at once. modifyObserver ignores that delivery, and updateCounts passes false
     * to setCount for it.
     */
    private boolean registering;

    /**
     * Shows the type mark by default.
     */
    public AnswerViewHolder2(LifecycleOwner lifecycleOwner, View itemView) {
        this(lifecycleOwner, itemView, true);
    }

    /**
     * Every clickable child uses this holder as its listener, so a new clickable view must also be
     * added to the onClick branches.
     */
    public AnswerViewHolder2(LifecycleOwner lifecycleOwner, View itemView, boolean showTypeMark) {
        super(itemView);
        this.lifecycleOwner = lifecycleOwner;
        this.context = itemView.getContext();

        ((PersonAnswerQuestionBinding) binding).getRoot().setOnClickListener(this);
        ((PersonAnswerQuestionBinding) binding).playBar.setOnClickListener(this);
        ((PersonAnswerQuestionBinding) binding).loveNum.setOnClickListener(this);
        ((PersonAnswerQuestionBinding) binding).replyNum.setOnClickListener(this);
        ((PersonAnswerQuestionBinding) binding).share.setOnClickListener(this);
        ((PersonAnswerQuestionBinding) binding).portrait.setOnClickListener(this);
        ((PersonAnswerQuestionBinding) binding).operationImg.setOnClickListener(this);
        ((PersonAnswerQuestionBinding) binding).jumpTv.setOnClickListener(this);
        AppUtils.expandTouchArea(((PersonAnswerQuestionBinding) binding).operationImg, 0, 36, 36, 36);

        int iconSize = AppUtils.dpToPx(20);
        int coinSize = AppUtils.dpToPx(24);
        Drawable coinIcon = context.getResources().getDrawable(R.drawable.home_bubble_coin_ic);
        coinIcon.setBounds(0, 0, iconSize, iconSize);

        // Both like icons get 24 dp square bounds (coinSize), not the 20 dp used for the coin
        // icon, so the two like states line up when swapped.
        likeIconNormal = context.getResources().getDrawable(R.drawable.answer_love_nomal_ic);
        likeIconNormal.setBounds(0, 0, coinSize, coinSize);
        likeIconPressed = context.getResources().getDrawable(R.drawable.answer_love_press_ic);
        likeIconPressed.setBounds(0, 0, coinSize, coinSize);

        this.showTypeMark = showTypeMark;
    }

    /**
     * Forwards values from the modify stream into the bound answer's fields.
     */
    Observer<AnswerModifyInfo> modifyObserver = new Observer<AnswerModifyInfo>() {
        @Override
        public void onChanged(AnswerModifyInfo modifyInfo) {
            onModifyChanged(modifyInfo);
        }

        public void onModifyChanged(AnswerModifyInfo modifyInfo) {
            // Changes are applied only outside the subscribe window in bindAnswer, which calls
            // updateContent itself afterwards, and only when a RecommendAnswer is bound and the
            // info is non-null.
            if (getData() != null
                    && getData() instanceof RecommendAnswer
                    && modifyInfo != null
                    && !registering) {
                ((RecommendAnswer) getData()).isFree = modifyInfo.isFree;
                ((RecommendAnswer) getData()).listenCoinPrice = modifyInfo.listenCoinPrice;
                ((RecommendAnswer) getData()).listenDiamondPrice = modifyInfo.listenDiamondPrice;
                ((RecommendAnswer) getData()).answerTags = modifyInfo.tags;
                updateContent();
            }
        }
    };

    @Override
    public void bindData(Object data) {
        // The cast throws for any bound item that is not a RecommendAnswer; a null item reaches
        // bindAnswer, which ignores it.
        bindAnswer((RecommendAnswer) data);
    }

    public void bindAnswer(RecommendAnswer answer) {
        if (answer != null) {
            // Without this removal a reused holder would stay subscribed to the previous answer
            // and draw its counts over the new one.
            if (latestInfoData != null) {
                latestInfoData.removeObserver(this);
                Logger.info("AnswerViewHolder", "%s is recycled ", getData().toString());
            }
            if (modifyInfoData != null) {
                modifyInfoData.removeObserver(modifyObserver);
            }
            // The cache hands out one pair of streams per answer; observing them with
            // lifecycleOwner ties the subscriptions to that owner's lifecycle.
            latestInfoData = HomeDataCache.getInstance().getLatestInfo(answer);
            modifyInfoData = HomeDataCache.getInstance().getModifyInfo(answer);
            registering = true;
            latestInfoData.observe(lifecycleOwner, this);
            modifyInfoData.observe(lifecycleOwner, modifyObserver);
            registering = false;
            Logger.info("AnswerViewHolder", "%s is registered ", getData().toString());
            // Draws the static row content; the counts come from the latest-info observer instead.
            updateContent();
        }
    }

    @Override
    public void onRecycled() {
        // Drops both subscriptions; the fields keep the stale references, and bindAnswer removing
        // them again is harmless.
        Logger.info("AnswerViewHolder", "%s is recycled ", getData().toString());
        if (latestInfoData != null) {
            latestInfoData.removeObserver(this);
        }
        if (modifyInfoData != null) {
            modifyInfoData.removeObserver(modifyObserver);
        }
    }

    /**
     * Rebuilds every non-count part of the row from the bound answer, and runs both on bind and
     * after a modify update.
     */
    private void updateContent() {
        RecommendAnswer answer = (RecommendAnswer) getData();
        if (answer != null) {
            CharSequence title;
            if (this.showTypeMark) {
                title = buildTitleText(answer);
            } else {
                title = answer.qContent;
            }
            //如果有话题
            if (answer.topicId != 0){
                // Topic highlighting is applied on top of the type-marked title, and the link
                // movement method makes those spans respond to taps.
                title = LinkUtils.highlightTopic(title,answer);
                ((PersonAnswerQuestionBinding) binding).contentTv.setMovementMethod(SelectableLinkMovement.getInstance());
            }
            ((PersonAnswerQuestionBinding) binding).contentTv.setText(title);

            // The jump label appears only with a non-empty jumpUrl, and its text is the answer
            // title followed by " >".
            if (!TextUtils.isEmpty(answer.jumpUrl)) {
                ((PersonAnswerQuestionBinding) binding).jumpTv.setVisibility(View.VISIBLE);
                ((PersonAnswerQuestionBinding) binding).jumpTv.setText(answer.title + " >");
            } else {
                ((PersonAnswerQuestionBinding) binding).jumpTv.setVisibility(View.GONE);
            }
            // Published-voice answers hide the asker block. Other answers show the asker's nick,
            // the auth mark only when qCategory is 1, and the avatar with the rank chosen from
            // day, week and month ranks.
            if (answer.isPublishVoice()) {
                ((PersonAnswerQuestionBinding) binding).userRl.setVisibility(View.GONE);
                ((PersonAnswerQuestionBinding) binding).publishVoiceMark.setVisibility(View.VISIBLE);
            } else {
                ((PersonAnswerQuestionBinding) binding).userRl.setVisibility(View.VISIBLE);
                ((PersonAnswerQuestionBinding) binding).publishVoiceMark.setVisibility(View.GONE);
                ((PersonAnswerQuestionBinding) binding).authTv.setText(answer.qUserNick);
                ((PersonAnswerQuestionBinding) binding).setAuth(answer.qCategory == 1);
                ((PersonAnswerQuestionBinding) binding).portrait.setAvatarAndRank(answer.qUserPortrait , LinkUtils.selectLastValid(answer.qUserSpMixDayRank ,
                        answer.qUserSpMixWeekRank , answer.qUserSpMixMonthRank ));
            }
            ((PersonAnswerQuestionBinding) binding).playBar.setAnswerWithState(answer, playerState, sourcePage, true);
            ((PersonAnswerQuestionBinding) binding).voiceTime.setText(AppUtils.formatShortDuration(answer.aVoiceSeconds));
            // The cached favourite set is also consulted, so a like made through loveNum in this
            // session shows even when the answer's own flag is stale.
            if (answer.isFav() || HomeDataCache.getInstance().isFav(answer.id)) {
                ((PersonAnswerQuestionBinding) binding).loveNum.setDrawableLeft(likeIconPressed);
            } else {
                ((PersonAnswerQuestionBinding) binding).loveNum.setDrawableLeft(likeIconNormal);
            }
            ((PersonAnswerQuestionBinding) binding).imageLayout.setData(answer.medias);
        }
    }

    /**
     * Only types 1, 2, 4, 5 and 6 get an icon; type 3 and every other type return the plain
     * question text.
     */
    private CharSequence buildTitleText(RecommendAnswer answer) {
        CharSequence result;
        if (answer.type == 1
                || answer.type == 2
                || answer.type == 4
                || answer.type == 5
                || answer.type == 6
        ) {
            // The starting value is overwritten for each listed type; type 4 keeps the same
            // drawable.
            int typeIconId = R.drawable.mark_asmr;
            if (answer.type == 1) {
                typeIconId = R.drawable.mark_asmr_1;
            } else if (answer.type == 2) {
                typeIconId = R.drawable.mark_audio_book;
            } else if (answer.type == 4) {
                typeIconId = R.drawable.mark_asmr;
            } else if (answer.type == 5) {
                typeIconId = R.drawable.mark_music;
            } else if (answer.type == 6) {
                typeIconId = R.drawable.mark_acting;
            }

            // The first of the two leading spaces is replaced by the image span over range 0..1,
            // and the second separates the icon from the text.
            SpannableString spannableString = new SpannableString("  " + answer.qContent);
            Drawable markDrawable = context.getResources().getDrawable(typeIconId);
            TextPaint paint = ((PersonAnswerQuestionBinding) binding).contentTv.getPaint();
            float textHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
            // Scales the icon to the text's line height and keeps its aspect ratio. For example, a
            // 60x20 icon with a 40 px text height gives a ratio of 2 and bounds of 120x40.
            float textToImageRatio = textHeight / markDrawable.getIntrinsicHeight();
            markDrawable.setBounds(0, 0, (int) (markDrawable.getIntrinsicWidth() *
                    textToImageRatio), (int) textHeight);
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(markDrawable);
            spannableString.setSpan(imageSpan, 0, 1, 1);
            result = spannableString;
        } else {
            result = answer.qContent;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        RecommendAnswer mAnswer = (RecommendAnswer) getData();
        if (((PersonAnswerQuestionBinding) binding).getRoot() == v) {
            // Only RecommendAnswer items go into the play list, so the full-list index is shifted
            // down by the number of other items. With [header, A, B, C] and B tapped, index 2
            // minus 1 gives position 1 in [A, B, C]. This matches only while every non-answer item
            // comes before the answers.
            List items = getAdapter().getItems();
            List<RecommendAnswer> result = new ArrayList<>();
            for (Object item : items) {
                if (item instanceof RecommendAnswer) {
                    result.add((RecommendAnswer) item);
                }
            }
            int pos = getAdapter().getItems().indexOf(mAnswer) - (items.size() - result.size());
            // The adapter's sourceTag, which follows its sort mode, is set on the player before
            // the list starts. The cast requires the holder to sit in a PersonAnswerAdapter.
            PlayerManager.getInstance().setSource(((PersonAnswerAdapter) getAdapter()).getSourceTag());
            PlayerActivity.startPlayerWithList(context, AnswerFactory.asList(result), pos);
        } else if (((PersonAnswerQuestionBinding) binding).playBar == v) {
            // When offline, a tap is still allowed only if this answer is the player's current
            // answer and it is PLAYING; in every other case a toast is shown and nothing else
            // happens.
            if (!AppUtils.isNetworkConnected(context)) {
                boolean needActiveNetwork = true;
                RecommendAnswer recommendAnswer = PlayerManager.getInstance().getCurrentAnswer();
                //如果播放正在播放 则可以不判断 网络状态
                if (recommendAnswer != null && recommendAnswer.id == mAnswer.id) {
                    if (PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING)
                        needActiveNetwork = false;

                }
                if (needActiveNetwork) {
                    ToastUtil.showText(context.getResources().getString(R.string.no_network_toast));
                    return;
                }
            }
            List items = getAdapter().getItems();
            List<RecommendAnswer> result = new ArrayList<>();
            for (Object item : items) {
                if (item instanceof RecommendAnswer) {
                    result.add((RecommendAnswer) item);
                }
            }

            // Uses the holder's adapter position here, minus the same non-answer count as the
            // root-click branch.
            int pos = getAdapterPosition() - (items.size() - result.size());
            // A locked answer opens the pay dialog over the whole list instead of playing.
            if (AnswerUtils.isLocked(mAnswer)) {
                showAnswerListDialog(result, pos);
            } else {
                PlayerManager.getInstance().setSource(((PersonAnswerAdapter) getAdapter()).getSourceTag());
                PlayerManager.getInstance().playList(AnswerFactory.asList(result), pos);
            }
        } else if (((PersonAnswerQuestionBinding) binding).loveNum == v) {
            //喜欢
            if (HomeDataCache.getInstance().isFav(mAnswer.id)) {
                // The cache's favourite set decides the current state. The toggle updates that
                // set, the answer's flag, the server and then the cached answer, in that order.
                HomeDataCache.getInstance().cancelFavId(mAnswer.id);
                mAnswer.setFav(false);
                RemoteApi.unlikeAnswer(mAnswer.id);
                HomeDataCache.getInstance().likeRecommendAnswer(mAnswer, false);
            } else {
                HomeDataCache.getInstance().addFavId(mAnswer.id);
                mAnswer.setFav(true);
                RemoteApi.likeAnswer(mAnswer.id);
                HomeDataCache.getInstance().likeRecommendAnswer(mAnswer, true);
            }
        } else if (((PersonAnswerQuestionBinding) binding).replyNum == v) {
            Intent intent = new Intent(context, CommentActivity.class);
            intent.putExtra("intent_extra_userid", mAnswer.aUserId);
            intent.putExtra("intent_extra_qid", mAnswer.id);
            intent.putExtra("intent_extra_commentnum", mAnswer.commentCount);
            // FLAG_ACTIVITY_NEW_TASK allows the start even when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (((PersonAnswerQuestionBinding) binding).share == v) {
            // The share title is the answer-share string formatted with the answerer's nick.
            String shareTitle = String.format(context.getResources().getString(R.string.share_title_answer), mAnswer.aUserNick);
            new ShareDialog(context, 0, mAnswer.id, shareTitle).show();
        } else if (((PersonAnswerQuestionBinding) binding).portrait == v) {
            // Type 3 answers lead to the official Q&A page by officalQaId; all others lead to the
            // asker's page, matching the avatar shown in the row.
            if (mAnswer.type == 3) {
                // 官方答主
                OfficialQaActivity.start(context , mAnswer.officalQaId);
            } else {
                PersonPageActivity.start(context, mAnswer.qUserId);
            }
        } else if (((PersonAnswerQuestionBinding) binding).operationImg == v) {
            // The last argument is true when the question has any diamond or coin price.
            new MusicOperationDialog(v.getContext(), mAnswer.id ,mAnswer.aUserNick ,mAnswer.aUserId ,mAnswer.aUserId ,mAnswer.aUserPortrait ,mAnswer.aCategory ,mAnswer.listenDiamondPrice ,mAnswer.listenCoinPrice ,mAnswer.answerTags, mAnswer.qPrice > 0 || mAnswer.qCoinPrice > 0).show();
        } else if (((PersonAnswerQuestionBinding) binding).jumpTv == v) {
            WebActivity.start(v.getContext(),((RecommendAnswer) getData()).jumpUrl,"");
        }
    }

    private void showAnswerListDialog(List<RecommendAnswer> datas, int pos) {
        // A negative position, such as when no adapter position is available, opens no dialog.
        if (pos >= 0) {
            ListenPayDialog listenPayDialog = new ListenPayDialog(context, datas, pos);
            listenPayDialog.show();
        }
    }

    @Override
    public void onChanged(AnswerDataInfo answerDataInfo) {
        // Every delivery from the latest-info stream, including the one made while subscribing,
        // goes to updateCounts.
        updateCounts(answerDataInfo);
    }

    /**
     * Refreshes the three counters and the like icon. The like icon is read only from the cache's
     * favourite set. The portrait URL comes from the bound answer, while its rank comes from the
     * fresh info.
     */
    public void updateCounts(AnswerDataInfo answerDataInfo) {
        if (binding != null) {
            ((PersonAnswerQuestionBinding) binding).listenNum.setCount(String.valueOf(answerDataInfo.listenCount) , !registering);
            ((PersonAnswerQuestionBinding) binding).replyNum.setCount(String.valueOf(answerDataInfo.commentCount) , !registering);
            ((PersonAnswerQuestionBinding) binding).loveNum.setCount(String.valueOf(answerDataInfo.likeCount) , !registering);
            if (HomeDataCache.getInstance().isFav(answerDataInfo.id)) {
                ((PersonAnswerQuestionBinding) binding).loveNum.setDrawableLeft(likeIconPressed);
            } else {
                ((PersonAnswerQuestionBinding) binding).loveNum.setDrawableLeft(likeIconNormal);
            }
            ((PersonAnswerQuestionBinding) binding).portrait.setAvatarAndRank(((RecommendAnswer) getData()).qUserPortrait , LinkUtils.selectLastValid(answerDataInfo.qUserSpMixDayRank ,
                    answerDataInfo.qUserSpMixWeekRank , answerDataInfo.qUserSpMixMonthRank ));
        }
    }
}
