/*
 * Runs a swipeable stack of voice cards. It picks how to fetch cards from the card type in the
 * intent, watches the view model's result streams and feeds each batch into the stack layout,
 * which calls back here on swipes, card changes, load-more requests and when no cards are left.
 * Swipes become like or unlike requests plus statistics events, and the onSwipeDown callback also
 * follows the user and then checks the liked status. Card type 0 loads one batch, by stored tag
 * ids or else the recommended list, and closes when the stack runs out. Type 1 pages by the last
 * user id and shows an empty tip instead. The views move among loading, cards, empty and error
 * states, and a one-time guide fades its parts in one after another after a successful load.
 */
package com.alredor.lispon.ui.cardvoice;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.LisponCardVoiceBinding2;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.CardVoice;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.net.LisponResponse;
import com.alredor.lispon.net.base.result.ApiResult;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.base.ViewModelActivity;
import com.alredor.lispon.util.DeviceUtil;
import com.alredor.lispon.view.voicecard.LisponCardView;
import com.alredor.lispon.view.voicecard.LisponStackCardLayout;
import com.alredor.lispon.viewmodel.VoiceCardViewModel;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onCreate registers this class with the stack layout as its load-more and action listener, so the
 * layout drives most of the callbacks below.
 */
public class LisponCardVoiceActivity
        extends ViewModelActivity<VoiceCardViewModel, LisponCardVoiceBinding2>
        implements View.OnClickListener, LisponCardView.OnCardSwipeListener, LisponStackCardLayout.GuideAnimationListener,
        LisponStackCardLayout.LoadMoreListener {

    /**
     * Request codes passed to the view model's loadGuide. handleFollowResult compares the returned
     * requestCode with ACTION_FOLLOW to decide whether to clear the stack and reload.
     */
    private static int ACTION_FOLLOW = 0;
    private static int ACTION_CLOSE = 1;
    /**
     * Set from the "card_type" extra and defaulting to 1. It chooses the loading path, the
     * statistics names, which close button shows and what happens when the cards run out.
     */
    private int cardType = 1;

    /**
     * Set once the guide has started or been dismissed, so showGuide, which runs after every
     * successful load, does not start it twice in this instance.
     */
    private boolean guideShown = false;
    private int loadedPage = 0;
    private List<CardVoice> cardVoices = new ArrayList<>();
    /**
     * Paging cursor for card type 1. It is set from the last card of each batch and from the card
     * now on top, and is reset to 0 before a full reload after a follow.
     */
    private long lastUserId = 0;

    /**
     * The card on top of the stack as reported by onCardChanged. It is null until the first change
     * and is only read for the close statistic.
     */
    private CardVoice currentCard = null;

    /**
     * The pulse on the super-liked icon. It is rebuilt on every onSwipeUp and cancelled in
     * onSwipeDown.
     */
    private ObjectAnimator scaleXAnimator = null;
    private ObjectAnimator scaleYAnimator = null;
    private AnimatorSet likeAnimatorSet = null;

    /**
     * Starts the activity with the given card type. Only a launch from MainUI with type 0 swaps in
     * the fade-up enter and fade-down exit transitions.
     */
    public static void start(Context context, int cardType) {
        Intent intent = new Intent();
        intent.setClass(context, LisponCardVoiceActivity.class);
        intent.putExtra("card_type", cardType);
        context.startActivity(intent);
        if (context instanceof MainUI && cardType == 0) {
            ((Activity)context).overridePendingTransition(R.anim.activity_alpha_up_in, R.anim.activity_alpha_down_out);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transitionEnabled = false;
        if (getIntent() != null)  {
            // A missing extra keeps the default of type 1.
            cardType = getIntent().getIntExtra("card_type" ,1);
        }

        viewBinding.stackCardLayout.setOnLoadMoreListener(this);
        viewBinding.stackCardLayout.setOnActionListener(this);
        viewBinding.stackCardLayout.setDislikeButton(viewBinding.ivDislike);
        viewBinding.stackCardLayout.setLikeButton(viewBinding.ivLike);
        // The load is requested before resetState shows the loading dialog. Results arrive through
        // the observers set up in initView, and those observers hide the dialog again.
        loadCards();
        resetState();

        viewBinding.ivLike.setOnClickListener(this);
        viewBinding.ivDislike.setOnClickListener(this);
        viewBinding.ivSuperLike.setOnClickListener(this);
        viewBinding.ivVoiceClose.setOnClickListener(this);
        viewBinding.tvMoreCard.setOnClickListener(this);
        viewBinding.tvRefresh.setOnClickListener(this);
        viewBinding.ivVoiceHelp.setOnClickListener(this);
        viewBinding.tvVoiceClose.setOnClickListener(this);
        viewBinding.guideContent.setOnClickListener(this);

        // Type 0 shows the text close button and other types the icon button. Both go through the
        // same branch of onClick.
        if (cardType == 0) {
            viewBinding.tvVoiceClose.setVisibility(View.VISIBLE);
            viewBinding.ivVoiceClose.setVisibility(View.GONE);
        } else {
            viewBinding.tvVoiceClose.setVisibility(View.GONE);
            viewBinding.ivVoiceClose.setVisibility(View.VISIBLE);
        }
        // Subscribes to LoginEvent. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lispon_card_voice;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewBinding.stackCardLayout != null) {
            // When the activity pauses, the callback-keeping stop is used. onDestroy uses the
            // plain stop.
            viewBinding.stackCardLayout.stopTopCardPlaybackKeepingCallback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewBinding.stackCardLayout != null) {
            viewBinding.stackCardLayout.stopTopCardPlayback();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends ACTION_CLOSE to the view model after the default back handling.
        performAction(ACTION_CLOSE);
    }

    /**
     * Type 0 asks for the first page (both start values 0) of cards that match the stored tag ids,
     * with the size from DeviceUtil.getPageSize. With no stored tags it falls back to the
     * recommended list. Type 1 pages from the last card id, and any other type loads nothing.
     */
    public void loadCards() {
        if (cardType == 0) {
            List<Integer> tags = DeviceUtil.getTagIds();
            if (tags != null && tags.size() > 0) {
                getViewModel().loadCardsByIds(
                        0,
                        0,
                        DeviceUtil.getPageSize(),
                        tags);
            } else {
                loadRecommendCards();
            }

        } else if (cardType == 1) {
            loadSearchCards();
        }
    }

    public void showGuide() {
        // The first-in-page flag is keyed by the class simple name plus "new", the same key the
        // tvGuideFinish click clears. guideShown also stops a second start within this instance.
        if (isFirstInPage(this.getClass().getSimpleName()+"new") && !guideShown) {
            viewBinding.stackCardLayout.setFirstEnter(true);
            guideShown = true;
            int screenWidth = AppUtils.getScreenWidth();
            viewBinding.guideContent.setVisibility(View.VISIBLE);
            // Fades the guide pieces in one after another, each over 1000 ms: super-like, then
            // dislike through cardFadeInListener, then the guide image, then the finish button.
            // The finish button gets its click listener only when its fade ends.
            viewBinding.ivGuideSuperLike.animate().alpha(1.0f).setDuration(1000).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    viewBinding.ivGuideDislike.animate().alpha(1.0f).setDuration(1000).setListener(cardFadeInListener);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            // On any call where the guide is not started, the overlay is hidden.
            viewBinding.guideContent.setVisibility(View.GONE);
        }
    }

    public void loadRecommendCards() {
        if (getViewModel() != null) {
            getViewModel().refreshCardList();
        }
    }

    public void loadSearchCards() {
        if (getViewModel() != null) {
            // The cursor is read back from the stack, overwriting the value kept from the last
            // batch or the last card change.
            lastUserId = viewBinding.stackCardLayout.getLastCardId();
            getViewModel().loadCardsByUser(lastUserId);
        }
    }

    /**
     * The action code goes through loadGuide. The answer comes back on the guide source and is
     * handled by handleFollowResult.
     */
    private void performAction(int action) {
        if (getViewModel() != null) {
            getViewModel().loadGuide(action);
        }
    }

    /**
     * Checks the liked status after a super-like. Logged-out users go through the numeric variant
     * and logged-in users through the typed variant, each with the fixed arguments shown. Results
     * reach handleBooleanResult.
     */
    private void followUser(long userId) {
        if (getViewModel() != null) {
            if (!AccountManager.isLoggedIn()) {
                getViewModel().loadLikedStatus(userId, 2, 1);
            } else {
                getViewModel().loadLikedStatusByType(userId, "notify_live_manage_live_qa", 1);
            }
        }
    }

    /**
     * Type 0 records the close event and finishes. Other types switch to the empty tip, point
     * tvMoreCard at ACTION_FOLLOW in place of the shared listener that showCardsView restores, and
     * send ACTION_CLOSE at once.
     */
    private void handleNoCards() {
        hideLoading();
        if (cardType == 0) {
            StatisticHelper2.recordOnce("new_user_clip_close");
            finish();
        } else {
            viewBinding.llAction.setVisibility(View.GONE);
            viewBinding.llEmptyTip.setVisibility(View.VISIBLE);
            viewBinding.llErrorTip.setVisibility(View.GONE);
            viewBinding.ivEmptyTip.setImageResource(R.drawable.icon_normal_user_empty);
            viewBinding.tvMoreCard.setText(R.string.listen_voice_follow_title);
            viewBinding.tvMoreCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performAction(ACTION_FOLLOW);
                }
            });
            performAction(ACTION_CLOSE);

            StatisticHelper2.recordOnce("voice_page_show_empty");
        }
    }

    private void showCardsView() {
        hideLoading();
        viewBinding.llAction.setVisibility(View.VISIBLE);
        viewBinding.llEmptyTip.setVisibility(View.GONE);
        viewBinding.llVoiceCard.setVisibility(View.VISIBLE);
        viewBinding.stackCardLayout.setVisibility(View.VISIBLE);
        // Puts back the shared listener that handleNoCards replaced, so tvMoreCard again goes
        // through onClick.
        viewBinding.tvMoreCard.setOnClickListener(this);
    }

    /**
     * Back to the loading state while cards are requested: the loading dialog shows until
     * showCardsView, handleNoCards or showErrorView hides it, and the empty and error tips go.
     */
    private void resetState() {
        showLoading();
        viewBinding.llEmptyTip.setVisibility(View.GONE);
        viewBinding.llErrorTip.setVisibility(View.GONE);
    }

    private void showErrorView() {
        hideLoading();
        viewBinding.llVoiceCard.setVisibility(View.GONE);
        viewBinding.stackCardLayout.setVisibility(View.GONE);
        viewBinding.llAction.setVisibility(View.GONE);
        viewBinding.llEmptyTip.setVisibility(View.GONE);
        viewBinding.llErrorTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMore() {
        // 加载更多
        if (cardType == 1) {
            loadCards();
        }
    }

    @Override
    public void onCardChanged(int index, LisponCardView cardView) {
        // The index is 1-based. For index 2 of 5 cards the title shows " (2/5)", and the card at
        // position 1 is read.
        StringBuilder title = new StringBuilder();
        title.append(" (").append(index).append("/").append(viewBinding.stackCardLayout.getTotalCardNum()).append(")");
        currentCard = viewBinding.stackCardLayout.getVoiceAt(index - 1);
        if (currentCard != null) {
            // Keeps the paging cursor on the card being shown.
            lastUserId = currentCard.userId;
        }
        viewBinding.tvTitleCount.setText(title.toString());
    }

    @Override
    public void onNoMoreCards() {
        // Both types go to handleNoCards, which branches on the type itself.
        if (cardType == 1) {
            // 没有更多了
            handleNoCards();
        }  else if (cardType == 0) {
            handleNoCards();
        }
    }

    @Override
    public void onGuideStart() {
        // The stack and the three action buttons stay disabled while the stack runs its guide
        // animation, and onGuideEnd enables them again.
        viewBinding.stackCardLayout.setEnabled(false);
        viewBinding.ivLike.setEnabled(false);
        viewBinding.ivDislike.setEnabled(false);
        viewBinding.ivSuperLike.setEnabled(false);
    }

    @Override
    public void onGuideEnd() {
        viewBinding.stackCardLayout.setEnabled(true);
        viewBinding.ivLike.setEnabled(true);
        viewBinding.ivDislike.setEnabled(true);
        viewBinding.ivSuperLike.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        // The like and dislike buttons, and the super-like button further down, only start swipes.
        // The matching on-swipe callbacks do the requests and statistics.
        if (view == viewBinding.ivDislike) {
            viewBinding.stackCardLayout.swipeLeft();
        } else if (view == viewBinding.ivLike) {
            viewBinding.stackCardLayout.swipeRight();
        } else if (view == viewBinding.tvVoiceClose || view == viewBinding.ivVoiceClose) {
            if (currentCard != null) {
                // The user id of the top card is recorded only when a card has been shown.
                StatisticHelper2.recordValue("close_card_page", String.valueOf(currentCard.userId));
            }
            if (cardType == 0) {
                StatisticHelper2.recordOnce("new_user_close");
            } else {
                StatisticHelper2.recordOnce("search_user_close");
            }
            performAction(ACTION_CLOSE);

            // ACTION_CLOSE is sent before finishing, and its result is only handled while this
            // activity is still observing.
            finish();
        } else if (view == viewBinding.tvMoreCard) {
            // Only type 1 loads more. For type 0 this click does nothing unless handleNoCards has
            // replaced the listener.
            if (cardType == 1) {
                onLoadMore();
            }
        } else if (view == viewBinding.tvRefresh) {
            loadCards();
        } else if (view == viewBinding.ivVoiceHelp) {
            StatisticHelper2.recordOnce("look_sample_voice_rule");
            WebActivity.start(this, "http://app.example/encounter/", "");
        } else if (view == viewBinding.ivSuperLike) {
            viewBinding.stackCardLayout.swipeUp();
        } else if (view == viewBinding.tvGuideFinish) {
            // Clears the flag under the same key that showGuide checks, so later loads skip the
            // guide.
            setFirstInPage(this.getClass().getSimpleName()+"new", false);
            guideShown = true;
            viewBinding.guideContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSwipeUp(LisponCardView cardView) {
        // Hides the super-like button and pulses the super-liked icon to 1.2 times its size and
        // back over 100 ms. onSwipeDown shows the button again and cancels the pulse.
        viewBinding.ivSuperLike.setVisibility(View.INVISIBLE);
        scaleXAnimator = ObjectAnimator.ofFloat(viewBinding.ivSuperLiked, "scaleX", 1.0f, 1.2f, 1.0f);
        scaleYAnimator = ObjectAnimator.ofFloat(viewBinding.ivSuperLiked, "scaleY", 1.0f, 1.2f, 1.0f);
        scaleXAnimator.setDuration(100);
        scaleYAnimator.setDuration(100);
        likeAnimatorSet = new AnimatorSet();
        likeAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);
        likeAnimatorSet.start();
    }

    @Override
    public void onSwipeRight(LisponCardView listenVoiceCardView) {
        // Logged-out likes are also stored on the device through DeviceUtil.setLikeState, with the
        // voice's user id and sample voice.
        if (getViewModel() != null && listenVoiceCardView != null && listenVoiceCardView.getVoice() != null) {

            if (AccountManager.isLoggedIn()) {
                StatisticHelper2.recordValue("login_user_like", buildStatName("sampleVoiceLike"));
            } else {
                StatisticHelper2.recordValue("unlogin_user_like", buildStatName("sampleVoiceLike"));
                DeviceUtil.setLikeState(
                        listenVoiceCardView.getVoice().userId,
                        listenVoiceCardView.getVoice().sampleVoice,
                        1);
            }

            StatisticHelper2.recordOnce("like_sample_voice_on_card");
            if (cardType == 0) {
                StatisticHelper2.recordValue("click_like_on_recommend_card", String.valueOf(listenVoiceCardView.getVoice().userId));
                StatisticHelper2.recordOnce("new_user_like");
            } else {
                StatisticHelper2.recordValue("click_like_on_card", String.valueOf(listenVoiceCardView.getVoice().userId));
                StatisticHelper2.recordOnce("search_user_like");
            }
            // The like result goes to handleLikeResult, which only shows a toast on error.
            getViewModel().likeCard("like", listenVoiceCardView.getVoice().userId, 0);
        }
    }

    @Override
    public void onSwipeLeft(LisponCardView listenVoiceCardView) {
        // Unlike onSwipeRight, a dislike stores no local like state and records no per-user click
        // value.
        if (getViewModel() != null && listenVoiceCardView.getVoice() != null) {

            if (AccountManager.isLoggedIn()) {
                StatisticHelper2.recordValue("login_user_dislike", buildStatName("sampleVoiceDislike"));
            } else {
                StatisticHelper2.recordValue("unlogin_user_dislike", buildStatName("sampleVoiceDislike"));
            }

            if (cardType == 0) {
                StatisticHelper2.recordOnce("new_user_dislike");
            } else {
                StatisticHelper2.recordOnce("search_user_dislike");
            }

            // Same request as a like but with "unlike". Its result also goes to handleLikeResult.
            getViewModel().likeCard("unlike", listenVoiceCardView.getVoice().userId, 0);
        }

    }

    @Override
    public void onSwipeDown(final LisponCardView listenVoiceCardView) {
        // Handled as a super-like: the same like request and local state as onSwipeRight, plus a
        // follow, a liked-status check and a local super-like mark.
        if (getViewModel() != null && listenVoiceCardView != null && listenVoiceCardView.getVoice() != null) {
            viewBinding.ivSuperLike.setVisibility(View.VISIBLE);
            if (likeAnimatorSet != null) {
                likeAnimatorSet.cancel();
            }

            if (AccountManager.isLoggedIn()) {
                StatisticHelper2.recordValue("login_user_super_like", buildStatName("sampleVoiceSuperLike"));
            } else {
                StatisticHelper2.recordValue("unlogin_user_super_like", buildStatName("sampleVoiceSuperLike"));
                DeviceUtil.setLikeState(
                        listenVoiceCardView.getVoice().userId,
                        listenVoiceCardView.getVoice().sampleVoice,
                        1);
            }

            StatisticHelper2.recordOnce("like_sample_voice_on_card");
            if (cardType == 0) {
                StatisticHelper2.recordValue("click_like_on_recommend_card", String.valueOf(listenVoiceCardView.getVoice().userId));
                StatisticHelper2.recordOnce("new_user_super_like");
            } else {
                StatisticHelper2.recordValue("click_like_on_card", String.valueOf(listenVoiceCardView.getVoice().userId));
                StatisticHelper2.recordOnce("search_user_super_like");
            }

            getViewModel().likeCard("like", listenVoiceCardView.getVoice().userId, 0);

            if (AccountManager.isLoggedIn()) {
                // When logged in, the user is followed through RemoteApi first and the status is
                // checked only on a successful response. When logged out, the status is checked
                // directly.
                RemoteApi.followUser(listenVoiceCardView.getVoice().userId, new LegacyCallback() {
                    @Override
                    public void onCallback(Object response) {
                        LspResponse lspResponse = (LspResponse) response;
                        if (lspResponse.isSuccess()) {
                            //如果关注成功，检查当前关注关系
                            followUser(listenVoiceCardView.getVoice().userId);
                        }
                    }
                });
            } else {
                followUser(listenVoiceCardView.getVoice().userId);
            }

            // Marked on the device whatever the login state. When logged in it runs before the
            // follow callback returns, so it does not depend on the follow succeeding.
            DeviceUtil.markSuperLiked(listenVoiceCardView.getVoice().userId);
        }
    }

    /**
     * Example: "sampleVoiceLike" with type 0 and a logged-in id of 42 gives
     * "sampleVoiceLike_newUser_logined_42". With type 1 and no login it gives
     * "sampleVoiceLike_searchUser_unlogined".
     */
    private String buildStatName(String s) {
        StringBuilder builder = new StringBuilder();
        builder.append(s);
        if (cardType == 0) {
            builder.append("_newUser");
        } else {
            builder.append("_searchUser");
        }
        if (AccountManager.isLoggedIn()) {
            builder.append("_logined");
            builder.append("_").append(String.valueOf(AccountManager.getUserIdOrDeviceId()));
        } else {
            builder.append("_unlogined");
        }
        return builder.toString();
    }

    /**
     * Second link of the guide chain: once the dislike icon has faded in, it fades in the guide
     * image and hands off to buttonFadeInListener.
     */
    private Animator.AnimatorListener cardFadeInListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            viewBinding.ivGuide.animate().alpha(1.0f).setDuration(1000).setListener(buttonFadeInListener);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * Last link of the guide chain: it fades in the finish button and only then binds the button's
     * click to onClick, so the guide cannot be dismissed before its pieces have shown.
     */
    private Animator.AnimatorListener buttonFadeInListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            viewBinding.tvGuideFinish.animate().alpha(1.0f).setDuration(1000).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    viewBinding.tvGuideFinish.setOnClickListener(LisponCardVoiceActivity.this);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    @Override
    public Class<VoiceCardViewModel> getViewModelClass() {
        return VoiceCardViewModel.class;
    }

    @Override
    public void initView() {
        if (getViewModel() != null) {
            // Each stream has its own handler: card lists go to handleCardsResult, like answers to
            // handleLikeResult, loadGuide answers to handleFollowResult and liked-status answers
            // to handleBooleanResult.
            getViewModel().getCardVoiceListSource().observe(this, new Observer<ApiResult<LisponResponse<List<CardVoice>>>>() {
                @Override
                public void onChanged(ApiResult<LisponResponse<List<CardVoice>>> response) {
                    handleCardsResult(response);
                }
            });
            getViewModel().getLikeSource().observe(this, new Observer<ApiResult<LisponResponse>>() {
                @Override
                public void onChanged(ApiResult<LisponResponse> response) {
                    handleLikeResult(response);
                }
            });
            getViewModel().getGuideSource().observe(this, new Observer<ApiResult<LisponResponse>>() {
                @Override
                public void onChanged(ApiResult<LisponResponse> response) {
                    handleFollowResult(response);
                }
            });
            getViewModel().getLikedStatusSource().observe(this, new Observer<ApiResult<LisponResponse<Boolean>>>() {
                @Override
                public void onChanged(ApiResult<LisponResponse<Boolean>> response) {
                    handleBooleanResult(response);
                }
            });
        }
    }

    private void handleFollowResult(ApiResult<LisponResponse> response) {
        if (response == null) {
            return;
        }
        switch (response.status) {
            case 3: // success
                // Only the follow action reloads. The cursor is reset, the stack is cleared,
                // loading is requested and the loading state is shown again.
                if (response.requestCode == ACTION_FOLLOW) {
                    lastUserId = 0;
                    viewBinding.stackCardLayout.clearCards();
                    loadCards();
                    resetState();
                }
                break;
            case 1: // error
                Toast.makeText(this, response.error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void handleLikeResult(ApiResult<LisponResponse> response) {
        if (response == null) {
            return;
        }
        switch (response.status) {
            case 3: // success
                break;
            case 1: // error
                Toast.makeText(this, response.error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void handleCardsResult(ApiResult<LisponResponse<List<CardVoice>>> response) {
        // A null result is treated like running out of cards.
        if (response == null) {
            handleNoCards();
            return;
        }
        switch (response.status) {
            case 3: // success
                if (cardType == 0) {
                    // Type 0 appends its batch without checking for emptiness and shows the cards
                    // view.
                    cardVoices = response.data.getData();
                    viewBinding.stackCardLayout.appendCards(cardVoices);
                    showCardsView();
                } else if (cardType == 1) {
                    List<CardVoice> voices = response.data.getData();
                    if (voices != null && voices.size() > 0) {
                        // The last card's user id becomes the cursor. For example, a batch ending
                        // at user 57 makes 57 the value kept for the next page, although
                        // loadSearchCards reads the stack's own last card id.
                        lastUserId = voices.get(voices.size() - 1).userId;
                        viewBinding.stackCardLayout.appendCards(voices);
                        showCardsView();
                    } else {
                        // An empty or missing page appends null to the stack and leaves the
                        // current view state unchanged.
                        viewBinding.stackCardLayout.appendCards((List<CardVoice>) null);
                    }
                }
                // Runs after every successful load, for either type, and the flag check inside
                // showGuide limits how often the guide starts.
                showGuide();
                break;
            case 1: // error
                // An error shows the message in a toast and replaces the stack with the error tip,
                // whose refresh button calls loadCards.
                Toast.makeText(this, response.error.getMessage(), Toast.LENGTH_SHORT).show();
                showErrorView();
                break;
        }
    }

    private void handleBooleanResult(ApiResult<LisponResponse<Boolean>> response) {
        if (response == null) {
            return;
        }
        switch (response.status) {
            case 3: // success
                break;
            case 1: // error
                Toast.makeText(this, response.error.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        if (event.isSuccess()) {
            // After a successful login, the "tags" entry in the "local_data" preferences is
            // cleared.
            PreferenceStoreFactory.getPreferences("local_data").put("tags", null);
        }
    }
}
