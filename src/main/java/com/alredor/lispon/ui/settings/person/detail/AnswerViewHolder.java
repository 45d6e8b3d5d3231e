/*
 * Binds one answer row in a person's answer list and keeps it in step with the shared cache. bind
 * attaches the holder to two LiveData values that HomeDataCache holds for the answer. Count
 * updates go through onChanged into updateCounts. Price and tag changes go through modifyObserver,
 * which copies them into the bound RecommendAnswer and calls refreshViews. refreshViews draws the
 * rest of the row from the bound data plus the static playState and fromPage shared by every
 * holder, onClick routes taps by view identity, and onRecycled detaches both observers.
 */
package com.alredor.lispon.ui.settings.person.detail;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import com.alredor.lispon.databinding.PersonAnswerItemBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.mediaplayer.model.AnswerDataInfo;
import com.alredor.lispon.mediaplayer.model.AnswerModifyInfo;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.comment.activity.CommentActivity;
import com.alredor.lispon.ui.home.card.SelectableLinkMovement;
import com.alredor.lispon.ui.home.view.ListenPayDialog;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.qamanager.AnswerUtils;
import com.alredor.lispon.ui.songsheet.MusicOperationDialog;
import com.alredor.lispon.util.LinkUtils;
import com.alredor.lispon.view.ShareDialog;
import com.voice.live.lispon.R;

import java.util.List;

public class AnswerViewHolder extends BaseAdapter2.ViewHolder<PersonAnswerItemBinding, RecommendAnswer> implements Observer<AnswerDataInfo>, View.OnClickListener {

    /**
     * Owner that both LiveData subscriptions are scoped to; LiveData also drops the observers by
     * itself once this owner is destroyed.
     */
    private LifecycleOwner lifecycleOwner;
    /**
     * Static, so one value is shared by all holders; refreshViews passes it to the play bar on
     * each redraw, and a change here shows only when a row is next redrawn.
     */
    public static PlayerState.PlayState playState;
    protected Context context;
    /**
     * The current subscriptions for the bound answer, kept so that the next bind or onRecycled can
     * detach this holder before another answer is attached.
     */
    private MutableLiveData<AnswerModifyInfo> modifyInfoLiveData;
    private MutableLiveData<AnswerDataInfo> latestInfoLiveData;
    /**
     * Set only for the span of the two observe calls in bind, and read by updateCounts and
     * modifyObserver.
     */
    private boolean isBinding;
    /**
     * Pixel sizes are computed once per holder from 20dp and 24dp; both heart drawables get the
     * same square 24dp bounds, so switching between them does not change the icon's size.
     */
    private int coinIconSize = AppUtils.dpToPx(20);
    private int loveIconSize = AppUtils.dpToPx(24);
    private Drawable coinDrawable;
    private Drawable loveDrawable;
    private Drawable loveActiveDrawable;
    /**
     * When false, refreshViews shows the plain question text with no type icon in front of it.
     */
    private boolean useTypeMarks;
    /**
     * Static like playState and passed unchanged to the play bar on every redraw.
     */
    public static String fromPage;

    public AnswerViewHolder(LifecycleOwner owner, View itemView) {
        this(owner, itemView, true);
    }

    /**
     * Registers this holder as the click listener for the row root and eight of its child views,
     * so onClick has to tell them apart by identity. The operation icon's touch area is widened on
     * three sides, and the drawables are loaded once here and reused by every bind.
     */
    public AnswerViewHolder(LifecycleOwner owner, View itemView, boolean showTypeMark) {
        super(itemView);
        lifecycleOwner = owner;
        context = itemView.getContext();
        binding.getRoot().setOnClickListener(this);
        binding.playBar.setOnClickListener(this);
        binding.loveNum.setOnClickListener(this);
        binding.replyNum.setOnClickListener(this);
        binding.share.setOnClickListener(this);
        binding.portrait.setOnClickListener(this);
        binding.operationImg.setOnClickListener(this);
        binding.jumpTv.setOnClickListener(this);
        binding.contentTv.setOnClickListener(this);
        AppUtils.expandTouchArea(binding.operationImg, 0, 36, 36, 36);
        coinDrawable = context.getResources().getDrawable(R.drawable.home_bubble_coin_ic);
        coinDrawable.setBounds(0, 0, coinIconSize, coinIconSize);
        loveDrawable = context.getResources().getDrawable(R.drawable.answer_love_nomal_ic);
        loveDrawable.setBounds(0, 0, loveIconSize, loveIconSize);
        loveActiveDrawable = context.getResources().getDrawable(R.drawable.answer_love_press_ic);
        loveActiveDrawable.setBounds(0, 0, loveIconSize, loveIconSize);
        useTypeMarks = showTypeMark;
    }

    @Override
    public void bindData(RecommendAnswer recommendAnswer) {
        bind(recommendAnswer);
    }

    /**
     * A null answer leaves the holder untouched and still subscribed to whatever it showed before.
     * Old subscriptions are removed first so that a reused holder stops reacting to the previous
     * answer. The cache then supplies the LiveData for the new answer, and refreshViews draws the
     * row from getData().
     */
    public void bind(RecommendAnswer answer) {
        if (null != answer) {
            if (null != latestInfoLiveData) {
                latestInfoLiveData.removeObserver(this);
                Logger.info("AnswerViewHolder", "%s is recycled ", getData().toString());
            }
            if (null != modifyInfoLiveData) {
                modifyInfoLiveData.removeObserver(modifyObserver);
            }
            latestInfoLiveData = HomeDataCache.getInstance().getLatestInfo(answer);
            modifyInfoLiveData = HomeDataCache.getInstance().getModifyInfo(answer);
            // While isBinding is true, observe may deliver the current value straight away; counts
            // are then set without animation and modifyObserver copies the value without redrawing.
            isBinding = true;
            latestInfoLiveData.observe(lifecycleOwner, this);
            modifyInfoLiveData.observe(lifecycleOwner, modifyObserver);
            isBinding = false;
            Logger.info("AnswerViewHolder", "%s is registered ", getData().toString());
            refreshViews();
        }
    }

    @Override
    public void onRecycled() {
        // onRecycled removes both observers. The first bind after recycling registers them again.
        Logger.info("AnswerViewHolder", "%s is recycled ", getData().toString());
        if (null != latestInfoLiveData) {
            latestInfoLiveData.removeObserver(this);
        }
        if (null != modifyInfoLiveData) {
            modifyInfoLiveData.removeObserver(modifyObserver);
        }
    }


    /**
     * Redraws everything except the three counters, which updateCounts owns. It is called at the
     * end of bind and again by modifyObserver when price or tag data changes after binding, and it
     * does nothing if no answer is bound.
     */
    private void refreshViews() {
        RecommendAnswer recommendAnswer = getData();
        if (null != recommendAnswer) {
            CharSequence question = null;
            if (useTypeMarks) {
                question = buildTitleWithMark(recommendAnswer);
            } else {
                question = recommendAnswer.qContent;
            }

            // A non-zero topicId means the text holds a topic to highlight as a link; the link
            // movement method is what makes that span react to taps.
            if (recommendAnswer.topicId != 0) {
                question = LinkUtils.highlightTopic(question, recommendAnswer);
                binding.contentTv.setMovementMethod(SelectableLinkMovement.getInstance());
            }

            binding.contentTv.setText(question);
            // The jump row shows only when a jump URL exists, and then displays the answer's title
            // followed by " >"; tapping it opens jumpUrl in WebActivity.
            if (TextUtils.isEmpty(recommendAnswer.jumpUrl)) {
                binding.jumpTv.setVisibility(View.GONE);
            } else {
                binding.jumpTv.setVisibility(View.VISIBLE);
                binding.jumpTv.setText(recommendAnswer.title + " >");
            }
            if (recommendAnswer.isPublishVoice()) {
                binding.publishVoiceMark.setVisibility(View.VISIBLE);
            } else {
                binding.publishVoiceMark.setVisibility(View.GONE);
            }
            binding.authTv.setText(recommendAnswer.aUserNick);
            // The layout's auth flag is true only for category 1.
            binding.setAuth(recommendAnswer.aCategory == 1);
            if (TextUtils.isEmpty(recommendAnswer.aIntroduction)) {
                binding.introduction.setVisibility(View.GONE);
                binding.introductionDiv.setVisibility(View.GONE);
            } else {
                binding.introductionDiv.setVisibility(View.VISIBLE);
                binding.introduction.setVisibility(View.VISIBLE);
                binding.introduction.setText(recommendAnswer.aIntroduction);
            }
            binding.playBar.setAnswerWithState(recommendAnswer, playState, fromPage, true);
            binding.voiceTime.setText(AppUtils.formatShortDuration(recommendAnswer.aVoiceSeconds));
            // The filled heart shows if either the answer's own flag or the shared cache marks it
            // as liked, so a like recorded only in the cache still appears here.
            if (recommendAnswer.isFav() || HomeDataCache.getInstance().isFav(recommendAnswer.id)) {
                binding.loveNum.setDrawableLeft(loveActiveDrawable);
            } else {
                binding.loveNum.setDrawableLeft(loveDrawable);
            }
            binding.imageLayout.setData(recommendAnswer.medias);
        }
    }

    // Prefixes the question with an icon sized to the text height that marks the answer type
    private CharSequence buildTitleWithMark(RecommendAnswer data) {
        CharSequence question;
        // Only types 1, 2, 4, 5 and 6 get an icon, and any other type returns qContent unchanged;
        // the initial markId is only a default, since each listed type assigns its own.
        if (data.type == 1 || data.type == 2 || data.type == 4 || data.type == 5 || data.type == 6) {
            int markId = R.drawable.mark_asmr;
            if (data.type == 1) {
                markId = R.drawable.mark_asmr_1;
            } else if (data.type == 2) {
                markId = R.drawable.mark_audio_book;
            } else if (data.type == 4) {
                markId = R.drawable.mark_asmr;
            } else if (data.type == 5) {
                markId = R.drawable.mark_music;
            } else if (data.type == 6) {
                markId = R.drawable.mark_acting;
            }
            // Two leading spaces: the image span covers the first character, and the second leaves
            // a gap before the question text.
            SpannableString ss = new SpannableString("  " + data.qContent);
            Drawable drawable = context.getResources().getDrawable(markId);
            TextPaint textPaint = binding.contentTv.getPaint();
            float fontHeight = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent;
            // Scales the icon to the font height while keeping its aspect ratio. Example: an icon
            // with intrinsic size 60x30 and a font height of 45 gets bounds 90x45, since 60 * (45
            // / 30) = 90.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * (fontHeight / drawable.getIntrinsicHeight())), (int) fontHeight);
            ss.setSpan(new CenterAlignImageSpan(drawable), 0, 1, 1);
            question = ss;
        } else {
            question = data.qContent;
        }
        return question;
    }

    /**
     * The root and play bar branches cast getAdapter() to PersonAnswerAdapter, so this holder must
     * sit in that adapter or those taps throw ClassCastException.
     */
    @Override
    public void onClick(View view) {
        RecommendAnswer data = getData();
        if (binding.getRoot() == view) {
            // Opening the player hands it the adapter's whole list and this row's position, after
            // the adapter's source tag has been stored on PlayerManager.
            PlayerManager mgr = PlayerManager.getInstance();
            // This compares string references, not contents, so it only matches when the same
            // String instance is stored.
            if (mgr.getSource() == "data_from_person_hot") {
                PlayerManager.getInstance().setDefaultMode(((PersonAnswerAdapter) getAdapter()).getListType());
            }
            PlayerManager.getInstance().setSource(((PersonAnswerAdapter) getAdapter()).getSourceTag());
            PlayerActivity.startPlayerWithList(context, AnswerFactory.asList(getAdapter().getItems()), getPosition());
        } else if (binding.playBar == view) {
            boolean isNeedToast = true;
            // When offline, the tap goes on only if this very answer is the one PlayerManager
            // reports as playing; otherwise a no-network toast is shown and the method returns.
            if (AppUtils.isNetworkConnected(context) == false) {
                final RecommendAnswer currentPlay = PlayerManager.getInstance().getCurrentAnswer();
                if (currentPlay != null && currentPlay.id == data.id && PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING) {
                    isNeedToast = false;
                }
                if (isNeedToast) {
                    ToastUtil.showText(context.getResources().getString(R.string.no_network_toast));
                    return;
                }
            }
            List<RecommendAnswer> datas = getAdapter().getItems();
            // A locked answer opens the pay dialog for the list at this position instead of
            // starting playback.
            if (AnswerUtils.isLocked(data)) {
                showPlaylistDialog(datas, getPosition());
            } else {
                PlayerManager mgr = PlayerManager.getInstance();
                if (mgr.getSource() == "data_from_person_hot") {
                    PlayerManager.getInstance().setDefaultMode(((PersonAnswerAdapter) getAdapter()).getListType());
                }
                PlayerManager.getInstance().setSource(((PersonAnswerAdapter) getAdapter()).getSourceTag());
                PlayerManager.getInstance().playList(AnswerFactory.asList(datas), getPosition());
            }
        } else if (binding.loveNum == view) {
            // Toggles the like, updating the cache's id set, the model flag, the server call and
            // the cache's stored answer in the same direction. This branch sets no icon or count
            // itself.
            if (data.isFav() || HomeDataCache.getInstance().isFav(data.id)) {
                HomeDataCache.getInstance().cancelFavId(data.id);
                data.setFav(false);
                RemoteApi.unlikeAnswer(data.id);
                HomeDataCache.getInstance().likeRecommendAnswer(data, false);
            } else {
                HomeDataCache.getInstance().addFavId(data.id);
                data.setFav(true);
                RemoteApi.likeAnswer(data.id);
                HomeDataCache.getInstance().likeRecommendAnswer(data, true);
            }
        } else if (binding.replyNum == view) {
            Intent comment = new Intent(context, CommentActivity.class);
            comment.putExtra("intent_extra_userid", data.aUserId);
            comment.putExtra("intent_extra_qid", data.id);
            comment.putExtra("intent_extra_commentnum", data.commentCount);
            // Starting an activity from a context that may not be an Activity requires a new task
            // flag.
            comment.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(comment);
        } else if (binding.share == view) {
            Resources resources = context.getResources();
            String title = String.format(resources.getString(R.string.share_title_answer), data.aUserNick);
            ShareDialog shareDialog = new ShareDialog(context, 0, data.id, title);
            shareDialog.show();
        } else if (binding.portrait == view) {
            StatisticHelper2.recordValue("click_avatar", "PersonPage");
            PersonPageActivity.start(context, data.aUserId);
        } else if (binding.operationImg == view) {
            // The last argument is true when the question carries either price above zero.
            new MusicOperationDialog(view.getContext(), data.id, data.aUserNick, data.aUserId, data.aUserId, data.aUserPortrait, data.aCategory, data.listenDiamondPrice, data.listenCoinPrice, data.answerTags, data.qPrice > 0 || data.qCoinPrice > 0).show();
        } else if (binding.jumpTv == view) {
            WebActivity.start(view.getContext(), getData().jumpUrl, "");
        } else if (binding.contentTv == view) {
            // Tapping the text acts like tapping the row, so it opens the player with the list.
            binding.getRoot().performClick();
        }
    }

    /**
     * A negative position shows no dialog.
     */
    private void showPlaylistDialog(List<RecommendAnswer> dataSource, int position) {
        if (position < 0) {
            return;
        } else {
            ListenPayDialog dialog = new ListenPayDialog(context, dataSource, position);
            dialog.show();
        }
    }

    @Override
    public void onChanged(AnswerDataInfo answer) {
        updateCounts(answer);
    }

    /**
     * Sets the three counters from the cached AnswerDataInfo, animating them only when the update
     * arrives after bind. Here the heart icon follows the cache alone, whereas refreshViews also
     * checks the answer's own flag. The avatar rank is picked by LinkUtils.selectLastValid from
     * the day, week and month ranks.
     */
    public void updateCounts(AnswerDataInfo answer) {
        if (null != binding) {
            binding.listenNum.setCount(String.valueOf(answer.listenCount), !isBinding);
            binding.replyNum.setCount(String.valueOf(answer.commentCount), !isBinding);
            binding.loveNum.setCount(String.valueOf(answer.likeCount), !isBinding);
            if (HomeDataCache.getInstance().isFav(answer.id)) {
                binding.loveNum.setDrawableLeft(loveActiveDrawable);
            } else {
                binding.loveNum.setDrawableLeft(loveDrawable);
            }
            binding.portrait.setAvatarAndRank(getData().aUserPortrait, LinkUtils.selectLastValid(answer.aUserSpMixDayRank, answer.aUserSpMixWeekRank, answer.aUserSpMixMonthRank));
        }
    }

    /**
     * A separate observer object is needed because the class itself already observes
     * AnswerDataInfo. It is removed by reference in bind and onRecycled, so it must stay the same
     * instance for the whole life of the holder.
     */
    Observer<AnswerModifyInfo> modifyObserver = new Observer<AnswerModifyInfo>() {
        public void onModify(AnswerModifyInfo modifyInfo) {
            if (null != getData()) {
                // Values delivered during bind are copied without redrawing because the row is
                // about to be drawn from its data anyway. Later changes copy the price, free flag
                // and tags into the bound answer and redraw the row.
                if (getData() instanceof RecommendAnswer && null != modifyInfo) {
                    getData().isFree = modifyInfo.isFree;
                    getData().listenCoinPrice = modifyInfo.listenCoinPrice;
                    getData().listenDiamondPrice = modifyInfo.listenDiamondPrice;
                    getData().answerTags = modifyInfo.tags;
                    if (!isBinding) {
                        refreshViews();
                    }
                }
            }

        }

        @Override
        public void onChanged(AnswerModifyInfo answerModifyInfo) {
            onModify(answerModifyInfo);
        }
    };
}
