/*
 * Binds a RecommendAnswer to one question-and-answer row and routes taps on the row's parts to
 * playback, payment, profile, answering and web screens. Each bind swaps the holder's LiveData
 * subscriptions to the answer's entries in HomeDataCache. Modify info (free flag, prices, tags) is
 * copied into the answer and triggers a full refreshViews; latest info only updates the avatar
 * rank. Observers are removed on rebind and on recycle, so a recycled holder stops reacting to its
 * previous answer. sourcePage and playerStatus are static, shared by all holders, and handed to
 * the play bar.
 */
package com.alredor.lispon.ui.settings.qamanager;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.AdapterAnswerItemBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.mediaplayer.model.AnswerDataInfo;
import com.alredor.lispon.mediaplayer.model.AnswerModifyInfo;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.card.SelectableLinkMovement;
import com.alredor.lispon.ui.home.view.ListenPayDialog;
import com.alredor.lispon.ui.official.OfficialQaActivity;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.ui.songsheet.MusicOperationDialog;
import com.alredor.lispon.util.LinkUtils;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class QaAnswerHolder extends BaseAdapter2.ViewHolder<AdapterAnswerItemBinding, Object> implements Observer<AnswerModifyInfo>, View.OnClickListener {

    protected Context context;
    /**
     * 20 dp in pixels, used as the square bounds of the coin icon.
     */
    private int avatarSize = AppUtils.dpToPx(20.0F);

    private Drawable coinDrawable;
    /**
     * The row's context, cast; the constructor throws ClassCastException if that context does not
     * implement LifecycleOwner.
     */
    private LifecycleOwner lifecycleOwner;

    private MutableLiveData<AnswerModifyInfo> modifyInfoLiveData;
    private MutableLiveData<AnswerDataInfo> latestInfoLiveData;
    /**
     * Refreshes only the portrait and its rank, and does nothing when the binding or the delivered
     * value is null.
     */
    private Observer<AnswerDataInfo> latestInfoObserver = new Observer<AnswerDataInfo>() {
        @Override
        public void onChanged(AnswerDataInfo answerDataInfo) {
            updateLatestInfo(answerDataInfo);
        }

        public void updateLatestInfo(AnswerDataInfo info) {
            if (null == binding || null == info) {
                return;
            }
            RecommendAnswer answer = (RecommendAnswer) getData();
            // LinkUtils chooses the rank from the day, week and month values, passed in that
            // order.
            binding.portrait.setAvatarAndRank(answer.qUserPortrait, LinkUtils.selectLastValid(info.qUserSpMixDayRank, info.qUserSpMixWeekRank, info.qUserSpMixMonthRank));
        }
    };
    // Set while observers are being attached so their immediate callbacks are ignored.
    private boolean ignoreUpdates = false;
    /**
     * Static, so a change affects every holder's next bind; it is passed to the play bar together
     * with playerStatus.
     */
    public static String sourcePage;
    public static PlayerState.PlayState playerStatus;
    /**
     * Owning list. It supplies the query type and filter status for price display, the activity
     * for the operation dialog, and the target passed to the answer screen.
     */
    private QaListFragment host;

    /**
     * The root, play bar, portrait, answer prompt, jump link and content text all route taps into
     * onClick.
     */
    public QaAnswerHolder(View root, QaListFragment host) {
        super(root);
        this.host = host;
        context = root.getContext();
        lifecycleOwner = (LifecycleOwner) context;
        binding.getRoot().setOnClickListener(this);
        binding.playBar.setOnClickListener(this);
        binding.portrait.setOnClickListener(this);
        binding.clickAnswerText.setOnClickListener(this);
        binding.jumpText.setOnClickListener(this);
        binding.contentText.setOnClickListener(this);
        // The coin icon is sized to an avatarSize square.
        coinDrawable = context.getResources().getDrawable(R.drawable.home_bubble_coin_ic);
        coinDrawable.setBounds(0, 0, avatarSize, avatarSize);
    }

    public void setBubbleVisible(boolean visible) {
        if (visible) {
            binding.lastTimeLine.setVisibility(View.VISIBLE);
        } else {
            binding.lastTimeLine.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches from the previous answer's LiveData before attaching to the new one. observe can
     * deliver a stored value synchronously when the owner is already started, so ignoreUpdates
     * makes updateModifyInfo skip that delivery; refreshViews then draws the whole row once.
     */
    public void bindAnswer(RecommendAnswer answer) {
        if (modifyInfoLiveData != null) {
            modifyInfoLiveData.removeObserver(this);
        }
        if (latestInfoLiveData != null) {
            latestInfoLiveData.removeObserver(latestInfoObserver);
        }
        modifyInfoLiveData = HomeDataCache.getInstance().getModifyInfo(answer);
        latestInfoLiveData = HomeDataCache.getInstance().getLatestInfo(answer);
        ignoreUpdates = true;
        modifyInfoLiveData.observe(lifecycleOwner, this);
        latestInfoLiveData.observe(lifecycleOwner, latestInfoObserver);
        ignoreUpdates = false;
        refreshViews();
    }

    /**
     * Unsubscribes so a holder waiting in the recycled pool does not refresh for its last answer.
     */
    @Override
    public void onRecycled() {
        super.onRecycled();

        if (modifyInfoLiveData != null) {
            modifyInfoLiveData.removeObserver(this);
        }

        if (latestInfoLiveData != null) {
            latestInfoLiveData.removeObserver(latestInfoObserver);
        }
    }

    /**
     * Redraws every part of the row from getData(). A null answer leaves the views unchanged.
     */
    private void refreshViews() {
        RecommendAnswer answer = (RecommendAnswer) getData();
        if (answer != null) {
            CharSequence title = AnswerUtils.buildTitle(answer, binding.contentText);
            // Topics are highlighted only when topicId is nonzero; the link movement method makes
            // the highlighted span tappable.
            if (answer.topicId != 0) {
                title = LinkUtils.highlightTopic(title, answer);
                binding.contentText.setMovementMethod(SelectableLinkMovement.getInstance());
            }
            binding.contentText.setText(title);

            AnswerDataInfo info = HomeDataCache.getInstance().getLatestInfo(answer).getValue();

            binding.portrait.setAvatarAndRank(answer.qUserPortrait, LinkUtils.selectLastValid(info.qUserSpMixDayRank, info.qUserSpMixWeekRank, info.qUserSpMixMonthRank));

            // The jump row is hidden when there is no URL. Otherwise it shows the title with " >"
            // appended, or the raw URL when the title is empty.
            if (TextUtils.isEmpty(answer.jumpUrl)) {
                binding.jumpText.setVisibility(View.GONE);
            } else {
                binding.jumpText.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(answer.title)) {
                    binding.jumpText.setText(answer.jumpUrl);
                } else {
                    binding.jumpText.setText(answer.title + " >");
                }
            }
            if (answer.isPublishVoice()) {
                binding.userRow.setVisibility(View.GONE);
                binding.publishVoiceMark.setVisibility(View.VISIBLE);
            } else {
                binding.userRow.setVisibility(View.VISIBLE);
                binding.publishVoiceMark.setVisibility(View.GONE);
            }
            // Status 0 shows an enabled qa_answer_click prompt and status 2 a disabled
            // qa_answer_expired prompt, both hiding the play layout. Any other status hides the
            // prompt and shows the play layout.
            switch (answer.status) {
                case 0:
                    binding.clickAnswerText.setVisibility(View.VISIBLE);
                    binding.clickAnswerText.setEnabled(true);
                    binding.clickAnswerText.setText(R.string.qa_answer_click);
                    binding.layoutPlay.setVisibility(View.GONE);
                    break;
                case 2:
                    binding.clickAnswerText.setVisibility(View.VISIBLE);
                    binding.clickAnswerText.setEnabled(false);
                    binding.clickAnswerText.setText(R.string.qa_answer_expired);
                    binding.layoutPlay.setVisibility(View.GONE);
                    break;
                default:
                    binding.clickAnswerText.setVisibility(View.GONE);
                    binding.layoutPlay.setVisibility(View.VISIBLE);
                    break;
            }
            binding.imageLayout.setData(answer.medias);
            binding.commentAuthText.setText(answer.qUserNick);
            binding.setAnswerAuth(answer.qCategory == 1);

            binding.playBar.setAnswer(answer, QaAnswerHolder.playerStatus, QaAnswerHolder.sourcePage);
            binding.voiceTime.setText(AppUtils.formatShortDuration(answer.aVoiceSeconds));

            // A price appears only when the host's query type is 1 and its filter status is 0.
            // Diamond wins over coin: qPrice 5 with qCoinPrice 10 shows 5 with the diamond icon
            // and green text. qPrice 0 with qCoinPrice 10 shows 10 with the coin icon. Both zero
            // hides the price.
            if (host.getQueryType() == 1 && host.getFilterStatus() == 0) {
                int pay_type = 0;
                int price = 0;
                if (answer.qPrice > 0) {
                    pay_type = ListenPayDialog.PAY_TYPE_DIAMOND;
                    price = answer.qPrice;
                } else if (answer.qCoinPrice > 0) {
                    pay_type = ListenPayDialog.PAY_TYPE_COIN;
                    price = answer.qCoinPrice;
                }
                if (price <= 0) {
                    binding.priceText.setVisibility(View.GONE);
                } else {
                    binding.priceText.setVisibility(View.VISIBLE);
                    if (pay_type == ListenPayDialog.PAY_TYPE_COIN) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_coin_16);
                        binding.priceText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        binding.priceText.setTextColor(context.getResources().getColor(R.color.money_count));
                    } else {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.icon_diamond_16);
                        binding.priceText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        binding.priceText.setTextColor(context.getResources().getColor(R.color.text_green_color));
                    }
                    binding.priceText.setText(String.valueOf(price));
                }
            } else {
                binding.priceText.setVisibility(View.GONE);
            }
            // The operation menu appears only for status 1. The listener is set on every refresh,
            // so it uses the answer currently bound; the last argument says whether the question
            // carries any price.
            if (answer.status == 1) {
                binding.operationImg.setVisibility(View.VISIBLE);
                binding.operationImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MusicOperationDialog(host.getActivity(), answer.id, answer.aUserNick, answer.aUserId, answer.aUserId, answer.aUserPortrait, answer.aCategory, answer.listenDiamondPrice, answer.listenCoinPrice, answer.answerTags, answer.qPrice > 0 || answer.qCoinPrice > 0).show();
                    }
                });
            } else {
                binding.operationImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Entry point from the base adapter; every item bound here must be a RecommendAnswer.
     */
    @Override
    public void bindData(Object viewModel) {
        bindAnswer((RecommendAnswer) viewModel);
    }

    /**
     * Dispatches on which view was tapped.
     */
    @Override
    public void onClick(View v) {
        RecommendAnswer answer = (RecommendAnswer) getData();
        // A row tap opens the player with this answer alone, and only for status 1; rows with
        // other statuses ignore the tap.
        if (binding.getRoot() == v && answer.status == 1) {
            List<RecommendAnswer> answers = new ArrayList<>();
            answers.add(answer);
            PlayerActivity.startPlayerWithList(context, answers, 0);
        } else if (binding.playBar == v) {
            // A locked answer opens the pay dialog instead of playing. An unlocked one plays in
            // place as a one-item list starting at index 0.
            if (AnswerUtils.isLocked(answer)) {
                showPayDialog(answer);
            } else {
                List<RecommendAnswer> answers = new ArrayList<>();
                answers.add(answer);
                PlayerManager.getInstance().playList(AnswerFactory.asList(answers), 0);
            }
        } else if (binding.portrait == v) {
            // Type 3 opens the official QA page by officalQaId; any other type opens the asker's
            // profile.
            if (answer.type == 3) {
                OfficialQaActivity.start(context, answer.officalQaId);
            } else {
                PersonPageActivity.start(context, answer.qUserId);
            }
        } else if (binding.clickAnswerText == v) {
            // Takes source from the hosting QAActivity when there is one, otherwise passes null,
            // and forwards it with 101 to the answer screen.
            String source = null;
            if (context instanceof QAActivity) {
                source = ((QAActivity) context).getSource();
            }
            AnswerQuestionActivity.start(host, answer, 101, source);
        } else if (binding.jumpText == v) {
            WebActivity.start(v.getContext(), answer.jumpUrl, "");
        } else if (binding.contentText == v) {
            binding.getRoot().performClick();
        }
    }

    private void showPayDialog(RecommendAnswer answer) {
        new ListenPayDialog(context, answer).show();
    }

    @Override
    public void onChanged(AnswerModifyInfo answerModifyInfo) {
        updateModifyInfo(answerModifyInfo);
    }

    /**
     * Copies the free flag, prices and tags from the cache into the bound answer, then redraws the
     * row. It is skipped when no RecommendAnswer is bound, when info is null, or during
     * bindAnswer's observe calls.
     */
    public void updateModifyInfo(AnswerModifyInfo info) {
        if (getData() != null && getData() instanceof RecommendAnswer) {
            if (info != null && !ignoreUpdates) {
                ((RecommendAnswer) getData()).isFree = info.isFree;
                ((RecommendAnswer) getData()).listenCoinPrice = info.listenCoinPrice;
                ((RecommendAnswer) getData()).listenDiamondPrice = info.listenDiamondPrice;
                ((RecommendAnswer) getData()).answerTags = info.tags;
                refreshViews();
            }
        }
    }
}
