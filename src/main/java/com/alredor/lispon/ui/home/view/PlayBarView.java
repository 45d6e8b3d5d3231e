/*
 * Renders one recommended answer as a playback bar, choosing which of the loading spinner,
 * animated voice icon, start or play icon and pay tips is visible, what the tips say and which
 * bubble background is used. setAnswerWithState compares the answer's voice with the voice the
 * player currently holds, picks visibilities from the play state, then calls updatePayTipsLayout
 * so the tips' width and position follow whether a compound icon is attached. With statusEnable,
 * answer.status can then override the background, swap the tips for wait text and disable the
 * view. The child fields stay null until onFinishInflate has run.
 */
package com.alredor.lispon.ui.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.settings.qamanager.AnswerUtils;
import com.voice.live.lispon.R;

public class PlayBarView extends RelativeLayout {

    private ProgressBar loadingBar;
    private FrameLayout playVoiceLayout;
    private ImageView voiceIcon;
    private ImageView playIcon;
    private TextView payTips;
    private TextView waitAnswerText;
    private Drawable coinDrawable;
    /**
     * Side of the square coin icon: 20 dp converted to pixels once per instance.
     */
    private int coinSize = AppUtils.dpToPx(20);

    public PlayBarView(Context context) {
        super(context);
        init(context);
    }

    public PlayBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PlayBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        coinDrawable = LisponApp.getContext().getResources().getDrawable(R.drawable.home_bubble_coin_ic);
        // setCompoundDrawables draws a drawable at its own bounds and does not measure it, so
        // without these bounds the coin would not appear at 20 dp.
        coinDrawable.setBounds(0, 0, coinSize, coinSize);
        LayoutInflater.from(context).inflate(R.layout.layout_play_bar, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up here rather than in init, so they are available only after
        // inflation from XML has finished.
        loadingBar = (ProgressBar) findViewById(R.id.voice_loading);
        playVoiceLayout = (FrameLayout) findViewById(R.id.play_voice);
        voiceIcon = (ImageView) findViewById(R.id.iv_voice);
        playIcon = (ImageView) findViewById(R.id.play_icon);
        payTips = (TextView) findViewById(R.id.pay_tips);
        waitAnswerText = (TextView) findViewById(R.id.tv_wait_answer);
    }

    public void setAnswer(RecommendAnswer answer, PlayerState.PlayState playState, String currentVoice) {
        // Never applies the answer-status overlay; enabled state and wait text stay as an earlier
        // call left them.
        setAnswerWithState(answer, playState, currentVoice, false);
    }

    public void setAnswerWithState(RecommendAnswer answer, PlayerState.PlayState playState, String currentVoice, boolean statusEnable) {
        // A null answer leaves every child unchanged.
        if (answer == null) {
            return;
        }

        // Only the answer whose voice the player holds reflects the play state. answer.aVoice must
        // be non-null here; a null currentVoice simply fails the match.
        if (answer.aVoice.equals(currentVoice)) {
            // PREPARING and PLAYING both hide the pay tips. PREPARING shows only the spinner, and
            // PLAYING shows the voice layout and animation.
            if (playState == PlayerState.PlayState.PREPARING || playState == PlayerState.PlayState.PLAYING) {
                if (playState == PlayerState.PlayState.PREPARING) {
                    loadingBar.setVisibility(VISIBLE);
                    playVoiceLayout.setVisibility(GONE);
                    playIcon.setVisibility(GONE);
                } else {
                    loadingBar.setVisibility(GONE);
                    playVoiceLayout.setVisibility(VISIBLE);
                    playIcon.setVisibility(VISIBLE);
                    playIcon.setBackgroundResource(R.drawable.home_play_ic);
                    voiceIcon.setBackgroundResource(R.drawable.home_answer_voice_play);
                    // The background is read only after setBackgroundResource has replaced it.
                    // start() runs frames only if the resource really is an AnimationDrawable.
                    Drawable drawable = voiceIcon.getBackground();
                    if (drawable != null && drawable instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                        animationDrawable.start();
                    }
                }
                payTips.setVisibility(GONE);
            } else if (playState == PlayerState.PlayState.PAUSE) {
                loadingBar.setVisibility(GONE);
                playIcon.setVisibility(VISIBLE);
                playIcon.setBackgroundResource(R.drawable.home_start_ic);
                if (AnswerUtils.isLocked(answer)) {
                    playVoiceLayout.setVisibility(GONE);
                    payTips.setVisibility(VISIBLE);
                } else {
                    playVoiceLayout.setVisibility(VISIBLE);
                    voiceIcon.setBackgroundResource(R.drawable.home_voice_1);
                    payTips.setVisibility(GONE);
                }
            } else {
                // Any other play state for the current voice falls back to the start icon plus pay
                // tips.
                loadingBar.setVisibility(GONE);
                playVoiceLayout.setVisibility(GONE);
                playIcon.setVisibility(VISIBLE);
                playIcon.setBackgroundResource(R.drawable.home_start_ic);
                payTips.setVisibility(VISIBLE);
            }

            // Only free answers get the free bubble; every other case, including answers asked or
            // answered by the signed-in user, gets the pay bubble.
            if (answer.isFree) {
                setBackgroundResource(R.drawable.home_bubble_free);
            } else if (AccountManager.getUser() != null && AccountManager.getUser().userCenter != null
                    && (answer.aUserId == AccountManager.getUser().userCenter.id || answer.qUserId == AccountManager.getUser().userCenter.id)) {
                setBackgroundResource(R.drawable.home_bubble_pay);
            } else {
                setBackgroundResource(R.drawable.home_bubble_pay);
            }
        } else {
            payTips.setVisibility(VISIBLE);
            playIcon.setVisibility(VISIBLE);
            playVoiceLayout.setVisibility(GONE);
            loadingBar.setVisibility(GONE);

            // For an answer that is not current, a running voice animation is stopped so the icon
            // does not keep cycling while hidden.
            Drawable drawable = voiceIcon.getBackground();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
            playIcon.setBackgroundResource(R.drawable.home_start_ic);

            if (answer.isFree) {
                setBackgroundResource(R.drawable.home_bubble_free);
                payTips.setText(R.string.home_listener_free);
                payTips.setCompoundDrawables(null, null, null, null);
            } else if (AccountManager.getUser() != null && AccountManager.getUser().userCenter != null
                    && (answer.aUserId == AccountManager.getUser().userCenter.id || answer.qUserId == AccountManager.getUser().userCenter.id)) {
                setBackgroundResource(R.drawable.home_bubble_pay);
                payTips.setText(R.string.home_listener_self);
                payTips.setCompoundDrawables(null, null, null, null);
            } else {
                setBackgroundResource(R.drawable.home_bubble_pay);
                // Someone who has already listened sees the paid text without the coin.
                if (answer.listened) {
                    payTips.setText(LisponApp.getContext().getResources().getString(R.string.home_listener_payed));
                    payTips.setCompoundDrawables(null, null, null, null);
                } else {
                    // The coin drawable is attached here, so updatePayTipsLayout wraps the tips
                    // beside the play icon.
                    String text = LisponApp.getContext().getResources().getString(R.string.home_listener_pay);
                    payTips.setText(text);
                    payTips.setCompoundDrawables(coinDrawable, null, null, null);
                    payTips.setCompoundDrawablePadding(AppUtils.dpToPx(3));
                }
            }
        }

        // Runs after every branch above, since each one may have changed the tips' compound
        // drawables.
        updatePayTipsLayout();

        if (statusEnable) {
            // Check if is wait-answer or expired
            switch (answer.status) {
                case 0:
                    showStatusRes(R.string.qa_answer_wait, null, R.drawable.ic_wait_answer, true);
                    setEnabled(false);
                    break;
                case 2:
                    showStatusRes(R.string.qa_answer_expired, null, R.drawable.ic_wait_answer, true);
                    setEnabled(false);
                    break;
                default:
                    setEnabled(true);
                    waitAnswerText.setVisibility(GONE);
                    break;
            }
        }
    }

    private void showStatusRes(int strId, Drawable icon, int bgResId, boolean wait) {
        // Resolves the string through the application context, then delegates to showStatus.
        showStatus(LisponApp.getContext().getResources().getString(strId), icon, bgResId, wait);
    }

    private void showStatus(String status, Drawable icon, int bgResId, boolean wait) {
        // The background is replaced whichever route follows.
        setBackgroundResource(bgResId);

        // With wait false the text goes to the tips with an optional icon. Padding is set only
        // when an icon exists, so earlier padding remains when icon is null.
        if (!wait) {
            payTips.setText(status);
            payTips.setCompoundDrawables(icon, null, null, null);

            if (icon != null) {
                payTips.setCompoundDrawablePadding(AppUtils.dpToPx(3));
            }

            payTips.setVisibility(VISIBLE);
            waitAnswerText.setVisibility(GONE);
        } else {
            waitAnswerText.setText(status);
            payTips.setVisibility(GONE);
            waitAnswerText.setVisibility(VISIBLE);
        }
    }

    private void updatePayTipsLayout() {
        boolean hasIconDrawable = false;
        // A non-null compound drawable on any side counts as an icon.
        for (Drawable drawable : payTips.getCompoundDrawables()) {
            if (drawable != null) {
                hasIconDrawable = true;
                break;
            }
        }

        // The cast requires payTips's layout params to be RelativeLayout ones. With an icon the
        // tips wrap their content and sit after the play icon; otherwise they fill the width and
        // the END_OF rule is dropped.
        RelativeLayout.LayoutParams params = (LayoutParams) payTips.getLayoutParams();
        if (hasIconDrawable) {
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.addRule(RelativeLayout.END_OF, R.id.play_icon);
        } else {
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.removeRule(RelativeLayout.END_OF);
        }
    }
}
