/*
 * Binds one recommended answer to a list card and keeps the card in step with three LiveData
 * sources: live counts, edited price and tag info, and payment state. bindData first detaches the
 * observers left from the card's previous answer. It then attaches new ones while updatingInfo is
 * set, and calls refreshView to draw the title, author, media and voice controls. refreshView also
 * reads the static searchKeyword, playState and currentVoiceUrl, which every card shares. Click
 * handling builds a playlist from the adapter's items and maps the card's position onto it, then
 * opens the player, starts playback or shows a payment dialog; it also handles likes, comments,
 * sharing, profile, menu and jump actions.
 */
package com.alredor.lispon.ui.home.card;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.Logger;
import com.alredor.library.utils.ToastUtil;
import com.alredor.library.widget.CenterAlignImageSpan;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.AnswerItemBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.datasource.model.payment.Payment;
import com.alredor.lispon.lifecycle.PaymentObserver;
import com.alredor.lispon.mediaplayer.model.AnswerDataInfo;
import com.alredor.lispon.mediaplayer.model.AnswerModifyInfo;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.theme.WalletManager;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.comment.activity.CommentActivity;
import com.alredor.lispon.ui.home.item.HomeCardAdapter;
import com.alredor.lispon.ui.home.view.ListenPayDialog;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.search.SearchResultAdapter;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.ui.songsheet.MusicOperationDialog;
import com.alredor.lispon.util.LinkUtils;
import com.alredor.lispon.view.ShareDialog;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AnswerViewHolder extends BaseAdapter2.ViewHolder<AnswerItemBinding, Object>
        implements Observer, View.OnClickListener {

    /**
     * Values of RecommendAnswer.flag that, when the card is clicked on a fresh install, make the
     * answer's id be added to HomeDataCache's filter ids.
     */
    public static int flagHot = 3;
    public static int flagNew = 2;

    /**
     * Shared by every card and empty at start. When non-empty, refreshView shows the plain
     * question with the first match highlighted, instead of the marked or topic-linked title.
     */
    private static String searchKeyword = "";
    /**
     * Matches one ASCII letter in either case; highlightKeyword uses it to choose between
     * case-insensitive and exact matching.
     */
    private static Pattern letterPattern = Pattern.compile("(?i)[a-z]");

    protected Context context;
    /**
     * True only inside bindData while the three observers are being attached; see the comment
     * there.
     */
    private boolean updatingInfo;
    /**
     * When false, buildTitle is bypassed and the question text is shown without a type mark.
     */
    private boolean showMark;
    /**
     * The drawables are loaded and given fixed square bounds once per holder in the constructor,
     * so updateCounts can swap the like icon without resizing it.
     */
    private Drawable coinDrawable;
    private Drawable loveNormalDrawable;
    private Drawable lovePressDrawable;

    /**
     * Static and not assigned in this class; refreshView compares them with the bound answer to
     * pick which voice controls to show, so every card reads the same values.
     */
    public static PlayerState.PlayState playState;
    public static String currentVoiceUrl;
    private int coinIconSize = AppUtils.dpToPx(20.0f); // 金币icon的高度
    private int loveIconSize = AppUtils.dpToPx(24.0f); // 点赞icon的高度

    /**
     * Package-private and not assigned by the constructor's own statements; it is filled through
     * the inject call or AnswerViewHolderBinder and must be set before bindData, which calls
     * getPaymentLiveData on it.
     */
    WalletManager paymentRepository;

    public static final int textGreenColor = ContextCompat
            .getColor(LisponApp.getAppContext(), R.color.text_green_color);

    /**
     * LiveData of the currently bound answer, kept so the next bindData or onRecycled can remove
     * this holder's observers from it.
     */
    private MutableLiveData<AnswerDataInfo> latestInfoLiveData;
    private LiveData<Payment> paymentLiveData;
    private LifecycleOwner lifecycleOwner;
    private PaymentObserver paymentObserver;

    private MutableLiveData<AnswerModifyInfo> modifyInfoLiveData;
    /**
     * Copies the edited free flag, prices and tags into the bound RecommendAnswer, so that later
     * redraws, clicks and the operation dialog use the new values.
     */
    Observer<AnswerModifyInfo> modifyInfoObserver = new Observer<AnswerModifyInfo>() {
        @Override
        public void onChanged(AnswerModifyInfo answerModifyInfo) {
            updateModifyInfo(answerModifyInfo);
        }

        // The refresh is skipped while updatingInfo is set, so a value delivered during
        // registration in bindData does not trigger a second refresh before bindData's own
        // refreshView.
        public void updateModifyInfo(AnswerModifyInfo info) {
            // Does nothing when the card holds no RecommendAnswer or the delivered value is null.
            if (getData() != null
                    && getData() instanceof RecommendAnswer
                    && info != null) {
                RecommendAnswer answer = (RecommendAnswer) getData();
                answer.isFree = info.isFree;
                answer.listenCoinPrice = info.listenCoinPrice;
                answer.listenDiamondPrice = info.listenDiamondPrice;
                answer.answerTags = info.tags;
                if (!updatingInfo) {
                    refreshView();
                }
            }
        }
    };

    /**
     * Passed to PlayerManager.setSource before playback and recorded with avatar clicks.
     */
    private String statisticSource;

    public AnswerViewHolder(LifecycleOwner lifecycleOwner,
                            View view, String source, boolean showMark) {
        super(view);
        // Field injection through the app component; paymentRepository is then read in bindData,
        // refreshView and onClick.
        LisponApp.getInstance().getAppComponent().inject(this);
        this.lifecycleOwner = lifecycleOwner;

        context = view.getContext();
        this.statisticSource = source;
        // One listener serves all clickable children; onClick tells them apart by comparing the
        // clicked view with each binding field.
        binding.getRoot().setOnClickListener(this);
        binding.bubbleLayout.setOnClickListener(this);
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
        loveNormalDrawable = context.getResources().getDrawable(R.drawable.answer_love_nomal_ic);
        loveNormalDrawable.setBounds(0, 0, loveIconSize, loveIconSize);
        lovePressDrawable = context.getResources().getDrawable(R.drawable.answer_love_press_ic);
        lovePressDrawable.setBounds(0, 0, loveIconSize, loveIconSize);

        this.showMark = showMark;
        // Reacts to payment changes of the bound answer. With status 2, it shows the idle voice
        // frame and hides the pay tips, but only if this answer's voice is currentVoiceUrl. Any
        // other status, or a null payment, hides the voice view and shows the pay tips.
        paymentObserver = new PaymentObserver() {
            @Override
            public void onPaymentChanged(Payment payment) {
                if (payment != null && payment.getStatus() == 2) {
                    if (((RecommendAnswer) getData()).aVoice.equals(currentVoiceUrl)) {
                        binding.playVoice.setBackgroundResource(R.drawable.home_voice_1);
                        binding.playVoice.setVisibility(View.VISIBLE);
                        binding.payTips.setVisibility(View.INVISIBLE);
                    }
                } else {
                    binding.playVoice.setVisibility(View.INVISIBLE);
                    binding.payTips.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Same as the main constructor with showMark true, so type marks are drawn before titles.
     */
    public AnswerViewHolder(LifecycleOwner lifecycleOwner,
                            View view, String source) {
        this(lifecycleOwner, view, source, true);
    }

    @Override
    public void bindData(Object object) {
        // Objects that are not RecommendAnswer leave the observers and views as they were.
        if (object instanceof RecommendAnswer) {
            final RecommendAnswer answer = (RecommendAnswer) object;
            // The holder is reused for other answers, so observers on the previous answer's
            // LiveData are removed first; otherwise that answer's updates would keep redrawing
            // this card.
            if (latestInfoLiveData != null) {
                latestInfoLiveData.removeObserver(this);
                Logger.info("AnswerViewHolder", "%s is recycled ", getData().toString());
            }
            if (paymentLiveData != null) {
                paymentLiveData.removeObserver(paymentObserver);
            }
            if (modifyInfoLiveData != null) {
                modifyInfoLiveData.removeObserver(modifyInfoObserver);
            }
            // Each answer gets its own LiveData from the cache and the wallet manager, looked up
            // by the answer passed in.
            latestInfoLiveData = HomeDataCache.getInstance().getLatestInfo(answer);
            modifyInfoLiveData = HomeDataCache.getInstance().getModifyInfo(answer);
            paymentLiveData = paymentRepository.getPaymentLiveData(answer);
            // LiveData may deliver its current value synchronously inside observe; updatingInfo
            // makes updateCounts set counts without animation and makes updateModifyInfo skip
            // its refresh during that window.
            updatingInfo = true;
            latestInfoLiveData.observe(lifecycleOwner, this);
            modifyInfoLiveData.observe(lifecycleOwner, modifyInfoObserver);
            paymentLiveData.observe(lifecycleOwner, paymentObserver);
            updatingInfo = false;
            Logger.info("AnswerViewHolder", "%s is registered ", getData().toString());
            // Runs after updatingInfo is cleared, so the view is drawn once with the modify info
            // already copied into the answer.
            refreshView();
        }
    }

    @Override
    public void onChanged(Object answerDataInfo) {
        // Only latestInfoLiveData observes through this holder directly, so the value is an
        // AnswerDataInfo.
        updateCounts((AnswerDataInfo) answerDataInfo);
    }

    @Override
    public void onRecycled() {
        Logger.info("AnswerViewHolder", "%s is recycled ", getData().toString());
        if (latestInfoLiveData != null) {
            latestInfoLiveData.removeObserver(this);
        }
        if (modifyInfoLiveData != null) {
            modifyInfoLiveData.removeObserver(modifyInfoObserver);
        }
    }


    public static void setSearchKeyword(String keyword) {
        searchKeyword = keyword;
    }

    /**
     * Redraws the title, labels, voice controls, duration and media from the bound answer and the
     * shared static state; counts and avatar are drawn separately by updateCounts.
     */
    private void refreshView() {
        final RecommendAnswer answer = (RecommendAnswer) getData();
        if (answer != null) {

            // In search mode the title shows only the keyword highlight, with no type mark and no
            // topic link.
            if (!searchKeyword.isEmpty()) {
                highlightKeyword(answer);
            } else {

                CharSequence realTitle;
                if (showMark) {
                    realTitle = buildTitle(answer);
                } else {
                    realTitle = answer.qContent;
                }

                // A non-zero topicId gets topic highlighting and a link-aware movement method, so
                // the topic span can be tapped.
                if (answer.topicId != 0) {  // 处理话题高亮
                    CharSequence sequence = LinkUtils.highlightTopic(realTitle, answer);
                    binding.contentTv.setMovementMethod(
                            new SelectableLinkMovement());
                    binding.contentTv.setText(sequence);
                } else {
                    binding.contentTv.setText(realTitle);
                }
            }

            // The jump row shows the answer title followed by " >", and is hidden when there is no
            // jumpUrl.
            if (TextUtils.isEmpty(answer.jumpUrl)) {
                binding.jumpTv.setVisibility(View.GONE);
            } else {
                binding.jumpTv.setVisibility(View.VISIBLE);
                binding.jumpTv.setText(String.format("%s >", answer.title));
            }

            if (answer.isPublishVoice()) {
                binding.publishVoiceMark.setVisibility(View.VISIBLE);
            } else {
                binding.publishVoiceMark.setVisibility(View.GONE);
            }
            binding.authTv.setText(answer.aUserNick);

            binding.setAuth(answer.aCategory == 1); // 是否认证

            // INVISIBLE rather than GONE keeps the introduction's space in the layout.
            if (TextUtils.isEmpty(answer.aIntroduction)) {
                binding.introduction.setVisibility(View.INVISIBLE);
            } else {
                binding.introduction.setVisibility(View.VISIBLE);
                binding.introduction.setText(answer.aIntroduction);
            }

            // Voice controls follow the shared player state only for the answer whose voice is
            // currentVoiceUrl; other cards take the idle branch below.
            if (answer.aVoice.equals(currentVoiceUrl)) {
                // PREPARING shows only the loading indicator; PLAYING shows the play icon and
                // starts the frame animation on the voice background.
                if (playState == PlayerState.PlayState.PREPARING
                        || playState == PlayerState.PlayState.PLAYING) {
                    //显示播放语音
                    if (playState == PlayerState.PlayState.PREPARING) {
                        binding.voiceLoading.setVisibility(View.VISIBLE);
                        binding.playVoice.setVisibility(View.INVISIBLE);
                        binding.playIcon.setVisibility(View.INVISIBLE);
                        binding.payTips.setVisibility(View.INVISIBLE);
                    } else if (playState == PlayerState.PlayState.PLAYING) {

                        //显示当前播放语音
                        binding.voiceLoading.setVisibility(View.INVISIBLE);
                        binding.playVoice.setVisibility(View.VISIBLE);
                        binding.payTips.setVisibility(View.VISIBLE);
                        binding.playIcon.setVisibility(View.VISIBLE);
                        binding.playIcon.setBackgroundResource(R.drawable.home_play_ic);
                        binding.playVoice.setBackgroundResource(R.drawable.home_answer_voice_play);
                        // The cast relies on home_answer_voice_play, set just above, being an
                        // AnimationDrawable.
                        AnimationDrawable animationDrawable = (AnimationDrawable) binding.playVoice.getBackground();
                        animationDrawable.start();
                    }
                    binding.payTips.setVisibility(View.INVISIBLE);
                } else if (playState == PlayerState.PlayState.PAUSE) {
                    //显示暂停状态语音
                    binding.voiceLoading.setVisibility(View.INVISIBLE);
                    binding.payTips.setVisibility(View.VISIBLE);
                    binding.playIcon.setVisibility(View.VISIBLE);
                    binding.playIcon.setBackgroundResource(R.drawable.home_start_ic);
                    // While paused, a paid answer keeps the idle voice frame; an unpaid one shows
                    // the pay tips instead.
                    if (paymentRepository.isPaid(answer)) {
                        binding.playVoice.setVisibility(View.VISIBLE);
                        binding.playVoice.setBackgroundResource(R.drawable.home_voice_1);
                        binding.payTips.setVisibility(View.INVISIBLE);
                    } else {
                        binding.playVoice.setVisibility(View.INVISIBLE);
                        binding.payTips.setVisibility(View.VISIBLE);
                    }
                } else {
                    //显示结束播放语音
                    binding.voiceLoading.setVisibility(View.INVISIBLE);
                    binding.playVoice.setVisibility(View.INVISIBLE);
                    binding.playIcon.setVisibility(View.VISIBLE);
                    binding.playIcon.setBackgroundResource(R.drawable.home_start_ic);
                    binding.payTips.setVisibility(View.VISIBLE);
                }

                if (answer.isFree) {
                    binding.bubbleLayout.setBackgroundResource(R.drawable.home_bubble_free);
                } else {
                    if (AccountManager.getUser() != null && AccountManager.getUser().userCenter != null
                            && (answer.aUserId == AccountManager.getUser().userCenter.id || answer.qUserId == AccountManager.getUser().userCenter.id)) {
                        binding.bubbleLayout.setBackgroundResource(R.drawable.home_bubble_pay);
                    } else {
                        binding.bubbleLayout.setBackgroundResource(R.drawable.home_bubble_pay);
                    }
                }
            } else {
                binding.payTips.setVisibility(View.VISIBLE);
                binding.playIcon.setVisibility(View.VISIBLE);
                binding.playVoice.setVisibility(View.INVISIBLE);
                binding.voiceLoading.setVisibility(View.INVISIBLE);
                // The reused voice view may still be animating for an answer this holder showed
                // before, so a running frame animation is stopped.
                Drawable background = binding.playVoice.getBackground();
                if (background != null) {
                    if (background instanceof AnimationDrawable) {
                        AnimationDrawable animation = ((AnimationDrawable) background);
                        if (animation.isRunning()) {
                            animation.stop();
                        }
                    }
                }

                binding.playIcon.setBackgroundResource(R.drawable.home_start_ic);
                // The tip text is chosen in this order: free, then the signed-in user being the
                // answerer or asker, then already listened, otherwise the pay prompt.
                if (answer.isFree) {
                    binding.bubbleLayout.setBackgroundResource(R.drawable.home_bubble_free);
                    binding.payTips.setText(R.string.home_listener_free);
                    binding.payTips.setCompoundDrawables(null, null, null, null);
                } else {
                    if (AccountManager.getUser() != null && AccountManager.getUser().userCenter != null
                            && (answer.aUserId == AccountManager.getUser().userCenter.id || answer.qUserId == AccountManager.getUser().userCenter.id)) {
                        binding.bubbleLayout.setBackgroundResource(R.drawable.home_bubble_pay);
                        binding.payTips.setText(R.string.home_listener_self);
                        binding.payTips.setCompoundDrawables(null, null, null, null);
                    } else {
                        binding.bubbleLayout.setBackgroundResource(R.drawable.home_bubble_pay);
                        if (answer.listened) {
                            binding.payTips.setText(context.getResources().getString(R.string.home_listener_payed));
                            binding.payTips.setCompoundDrawables(null, null, null, null);
                        } else {
                            String priceStr = context.getResources().getString(R.string.home_listener_pay);
                            binding.payTips.setText(priceStr);
                            binding.payTips.setCompoundDrawables(null, null, null, null);
                            binding.payTips.setCompoundDrawablePadding(AppUtils.dpToPx(3.0f));
                        }
                    }
                }
            }

            binding.voiceTime.setText(AppUtils.formatShortDuration(answer.aVoiceSeconds));
            binding.imageLayout.setData(answer.medias);
        }
    }

    /**
     * Prefixes the question with an image mark for types 1, 2, 4, 5 and 6; other types return
     * qContent unchanged.
     */
    private CharSequence buildTitle(RecommendAnswer answer) {
        CharSequence realTitle;
        // 按类型在标题前加标记图
        if (answer.type == 1
                || answer.type == 2
                || answer.type == 4
                || answer.type == 5
                || answer.type == 6) {
            int idRes = R.drawable.mark_asmr;
            if (answer.type == 1) {
                idRes = R.drawable.mark_asmr_1;
            } else if (answer.type == 2) {
                idRes = R.drawable.mark_audio_book;
            } else if (answer.type == 4) {
                idRes = R.drawable.mark_asmr;
            } else if (answer.type == 5) {
                idRes = R.drawable.mark_music;
            } else if (answer.type == 6) {
                idRes = R.drawable.mark_acting;
            }
            // Two spaces are prepended: the image span replaces the first character, and the
            // second keeps a gap before the text.
            SpannableString ss = new SpannableString("  " + answer.qContent); // 第一个是占位标记
            Drawable d = context.getResources().getDrawable(idRes);
            TextPaint textPaint = binding.contentTv.getPaint(); // 文字的笔
            float textHeight = textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent; // 文字的高
            float asmrHeight = textHeight;
            // The mark is scaled to the font's ascent-to-descent height and keeps its aspect
            // ratio. For text 45px high and a drawable 90 wide and 30 tall, ratio is 1.5 and the
            // bounds become 135 by 45.
            float ratio = asmrHeight / d.getIntrinsicHeight();
            float asmrWidth = ratio * d.getIntrinsicWidth();
            d.setBounds(0, 0, (int) asmrWidth, (int) asmrHeight);
            ImageSpan span = new CenterAlignImageSpan(d);
            ss.setSpan(span, 0, 1, ImageSpan.ALIGN_BASELINE);
            realTitle = ss;
        } else {
            realTitle = answer.qContent;
        }
        return realTitle;
    }

    // 关键字高亮
    private void highlightKeyword(RecommendAnswer answer) {
        // Only the first occurrence is colored. If the question contains an ASCII letter, both
        // sides are lower-cased, so "abc" matches "xABCy" at 1 and colors indexes 1 to 4;
        // otherwise the search is exact.
        SpannableString ss = new SpannableString(answer.qContent);
        if (letterPattern.matcher(answer.qContent).find()) {
            int idx = answer.qContent.toLowerCase().indexOf(searchKeyword.toLowerCase());
            if (idx != -1) {
                ss.setSpan(new ForegroundColorSpan(0xFF1DD5C6),
                        idx,
                        idx + searchKeyword.length(),
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            int idx = answer.qContent.indexOf(searchKeyword);
            if (idx != -1) {
                ss.setSpan(new ForegroundColorSpan(0xFF1DD5C6),
                        idx,
                        idx + searchKeyword.length(),
                        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        binding.contentTv.setText(ss);
    }


    @Override
    public void onClick(View view) {
        // Every branch reads the bound data as a RecommendAnswer, so the holder must hold one when
        // clicked.
        final RecommendAnswer answer = (RecommendAnswer) getData();
        // 点击条目进入播放页
        if (binding.getRoot() == view) {
            // The playlist holds only the adapter's RecommendAnswer items, in adapter order; other
            // item types are skipped.
            List<?> allItems = getAdapter().getItems();
            List<RecommendAnswer> sources = new ArrayList<>();
            for (Object object : allItems) {
                if (object instanceof RecommendAnswer) {
                    sources.add((RecommendAnswer) object);
                }
            }


            // 找到实际对应的index
            int topicPos = getAdapter() instanceof HomeCardAdapter
                    ? ((HomeCardAdapter) getAdapter()).getTopicPosition() : -1;

            int index;

            // Maps the adapter position to a playlist index by subtracting the count of non-answer
            // items, one fewer for positions before topicPos. With 10 items, 8 answers and
            // topicPos 5, position 3 gives 3 - 1 = 2 and position 7 gives 7 - 2 = 5. Without a
            // HomeCardAdapter, topicPos is -1 and the full count is subtracted.
            if (getPosition() < topicPos) {
                index = getPosition() - (allItems.size() - sources.size() - 1);
            } else {
                index = getPosition() - (allItems.size() - sources.size());
            }

            // A negative index leaves the click without effect.
            if (index >= 0) {
                PlayerManager.getInstance().setSource(statisticSource);
                // The player page opens only when the index lies inside the list, but the filter
                // id is added for any non-negative index.
                if (index >= 0 && index < sources.size()) {
                    PlayerActivity.startPlayerWithList(context, AnswerFactory.asList(sources), index);
                    if (getAdapter() instanceof SearchResultAdapter) {    // 搜索播放结果
                        StatisticHelper2.recordValue(
                                "action_click_search_play_answer_page",
                                String.valueOf(answer.id));
                    }
                }

                if ((answer.flag == flagHot || answer.flag == flagNew)
                        && AppUtils.isFreshInstall()) {
                    HomeDataCache.getInstance().addFilterId(answer.id);
                }
            }

        } else if (binding.bubbleLayout == view) {  // 音频气泡点击进入播放
            // While offline, taps are refused with a toast unless this same answer is the one
            // PlayerManager is playing.
            if (!AppUtils.isNetworkConnected(context)) {
                RecommendAnswer playAnswer = PlayerManager.getInstance().getCurrentAnswer();
                boolean needPlayVoice = true;
                if (playAnswer != null && playAnswer.id == answer.id && PlayerManager.getInstance().getState() == PlayerState.PlayState.PLAYING) {
                    needPlayVoice = false;
                }

                if (needPlayVoice) {
                    ToastUtil.showText(context.getResources().getString(R.string.no_network_toast));
                    return;
                }
            }

            List<?> allItems = getAdapter().getItems();
            List<RecommendAnswer> sources = new ArrayList<>();
            for (Object object : allItems) {
                if (object instanceof RecommendAnswer) {
                    sources.add((RecommendAnswer) object);
                }
            }


            // 找到实际对应的index
            int topicPos = getAdapter() instanceof HomeCardAdapter
                    ? ((HomeCardAdapter) getAdapter()).getTopicPosition() : -1;

            int index;

            if (getPosition() < topicPos) {
                index = getPosition() - (allItems.size() - sources.size() - 1);
            } else {
                index = getPosition() - (allItems.size() - sources.size());
            }

            if (index >= 0) {
                // An unpaid answer shows the pay dialog, and playList below is still called in
                // both cases.
                if (!paymentRepository.isPaid(answer)) {
                    showListDialog(sources, index);
                } else {
                    if ((answer.flag == flagHot || answer.flag == flagNew)
                            && AppUtils.isFreshInstall()) {
                        HomeDataCache.getInstance().addFilterId(answer.id);
                    }
                }

                if (getAdapter() instanceof SearchResultAdapter) {    // 搜索播放结果
                    StatisticHelper2.recordValue(
                            "action_click_search_play_answer",
                            String.valueOf(answer.id));
                }
                PlayerManager.getInstance().setSource(statisticSource);
                PlayerManager.getInstance().playList(AnswerFactory.asList(sources), index);
            }
        } else if (binding.loveNum == view) {   // 点赞
            // Toggles the like: the cache's fav set, the model flag, the remote call and the
            // cached answer are updated in the same order either way. The icon is chosen in
            // updateCounts from isFav.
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
        } else if (binding.replyNum == view) {  // 评论
            // Passes the answerer's id, the answer id and the comment count to CommentActivity as
            // extras.
            Intent intent = new Intent(context, CommentActivity.class);
            intent.putExtra("intent_extra_userid", answer.aUserId);
            intent.putExtra("intent_extra_qid", answer.id);
            intent.putExtra("intent_extra_commentnum", answer.commentCount);
            context.startActivity(intent);
        } else if (binding.share == view) {   // 分享
            String shareTitle = String.format(context.getResources()
                    .getString(R.string.share_title_answer), answer.aUserNick);
            new ShareDialog(context, 0, answer.id, shareTitle).show();
        } else if (binding.portrait == view) {
            StatisticHelper2.recordValue("click_avatar", statisticSource);
            PersonPageActivity.start(context, answer.aUserId);
        } else if (binding.operationImg == view) {
            if (getData() instanceof RecommendAnswer) {
                RecommendAnswer answer1 = (RecommendAnswer) getData();
                // The dialog is told the question was paid when qPrice or qCoinPrice is positive.
                MusicOperationDialog operationDialog = new MusicOperationDialog(view.getContext(),
                        answer1.id, answer1.aUserNick, answer1.aUserId, answer1.aUserId,
                        answer1.aUserPortrait, answer1.aCategory, answer1.listenDiamondPrice, answer1.listenCoinPrice,
                        answer1.answerTags, (answer1.qPrice > 0 || answer1.qCoinPrice > 0));
                operationDialog.show();
            }
        } else if (binding.jumpTv == view) {
            if (getData() instanceof RecommendAnswer) {
                RecommendAnswer answer1 = (RecommendAnswer) getData();
                WebActivity.start(view.getContext(), answer1.jumpUrl, "");
            }
        } else if (binding.contentTv == view) {
            // Text taps are forwarded to the root, so they open the player like the rest of the
            // card; the text view needs its own listener because it carries a movement method.
            binding.getRoot().performClick();
        }
    }

    // 显示列表付费信息
    private void showListDialog(List<RecommendAnswer> sources, int index) {
        if (index >= 0) {
            ListenPayDialog payDialog = new ListenPayDialog(context, sources, index);
            payDialog.show();
        }
    }

    /**
     * Called by onChanged with the latest counts. During bindData's registration updatingInfo is
     * true, so setCount gets false and values appear without animation; later updates pass true.
     */
    public void updateCounts(AnswerDataInfo updated) {
        if (getData() instanceof RecommendAnswer) {
            RecommendAnswer answer = (RecommendAnswer) getData();
            Logger.info("AnswerViewHolder", "current data is %s and updated is %s", answer.id, updated);
            if (binding == null) {
                return;
            }
            AnswerItemBinding answerItemBinding = binding;
            answerItemBinding.listenNum.setCount(
                    String.valueOf(updated.listenCount), (!updatingInfo));
            answerItemBinding.replyNum.setCount(
                    String.valueOf(updated.commentCount), (!updatingInfo));
            answerItemBinding.loveNum.setCount(
                    String.valueOf(updated.likeCount), (!updatingInfo));
            // The like icon comes from the cache's fav ids, not from the counts object.
            if (HomeDataCache.getInstance().isFav(updated.id)) {
                answerItemBinding.loveNum.setDrawableLeft(lovePressDrawable);
            } else {
                answerItemBinding.loveNum.setDrawableLeft(loveNormalDrawable);
            }

            // The avatar rank is taken from LinkUtils.selectLastValid over the day, week and month
            // rank values.
            answerItemBinding.portrait.setAvatarAndRank(answer.aUserPortrait,
                    LinkUtils.selectLastValid(
                            updated.aUserSpMixDayRank,
                            updated.aUserSpMixWeekRank,
                            updated.aUserSpMixMonthRank));
        }
    }
}
