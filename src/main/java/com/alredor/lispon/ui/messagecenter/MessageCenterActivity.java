/*
 * Message-center hub: shows one entry per message category, each with an unread dot read from
 * HomeDataCache, and opens MessageDetailActivity for the tapped category. Tapping a category
 * clears its cache flag and its dot before opening it, and onStop posts a MessageEvent telling
 * whether any flag is still set. A PlayerManager callback, added in onCreate and removed in
 * onDestroy, keeps the floating play icon in step with playback.
 */
package com.alredor.lispon.ui.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.ActivityMessageCenterBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.home.HomeDataCache;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState.PlayState;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.MessageEvent;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

public class MessageCenterActivity extends BindingActivity<ActivityMessageCenterBinding> implements View.OnClickListener {
    /**
     * Only play-state changes matter here; the other callbacks do nothing.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onBuffering(int percent) {
        }

        @Override
        public void onProgress(long position, int duration) {
        }

        @Override
        public void onAnswerStart(int index, RecommendAnswer myAnswer) {
        }

        @Override
        public void onModeChanged(int mode) {
        }

        @Override
        public void onPlayStateChanged(PlayState state, String url) {
            // HIDE and SHOW toggle the icon's visibility, while PAUSE and PLAYING only swap its
            // image, so the icon keeps its last image across hide and show; other states are
            // ignored.
            switch (state) {
                case HIDE:
                    MessageCenterActivity.this.viewBinding.songPlayGif.setVisibility(View.GONE);
                    return;
                case PAUSE:
                    MessageCenterActivity.this.viewBinding.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    return;
                case PLAYING:
                    MessageCenterActivity.this.viewBinding.songPlayGif.setImageResource(R.drawable.user_voice_play_loading);
                    return;
                case SHOW:
                    MessageCenterActivity.this.viewBinding.songPlayGif.setVisibility(View.VISIBLE);
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlayerManager.getInstance().addCallback(this.playerListener);
        // With no signed-in user, or a user who is not VIP, the first entry gets the normal-user
        // text; VIP users keep the layout's own text.
        if (AccountManager.getUser() == null || !AccountManager.getUser().isVip()) {
            this.viewBinding.firstTextView.setText(R.string.new_answer_for_normal);
        }
        this.viewBinding.secondTextView.setOnClickListener(this);
        this.viewBinding.thirdTextView.setOnClickListener(this);
        this.viewBinding.fourthTextView.setOnClickListener(this);
        this.viewBinding.firstTextView.setOnClickListener(this);
        this.viewBinding.titleTv2.setOnClickListener(this);
        this.viewBinding.titleTv.setOnClickListener(this);
        // Dot numbers map to categories: 1 sample-voice likes, 2 answers, 3 comments, 4 system
        // messages, 5 likes.
        this.viewBinding.setShowDot2(HomeDataCache.getInstance().isHasAnswerMsg());
        this.viewBinding.setShowDot3(HomeDataCache.getInstance().isHasCommentMsg());
        this.viewBinding.setShowDot5(HomeDataCache.getInstance().isHasLikeMsg());
        this.viewBinding.setShowDot4(HomeDataCache.getInstance().isHasSysMsg());
        this.viewBinding.setShowDot1(HomeDataCache.getInstance().isHasSampleVoiceLikeMsg());
        this.viewBinding.songPlayGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageCenterActivity.this.startActivity(new Intent(MessageCenterActivity.this, PlayerActivity.class));
            }
        });
        // Widens the play icon's tap area by 48 on every side.
        AppUtils.expandTouchArea(this.viewBinding.songPlayGif, 48, 48, 48, 48);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    public void onClick(View view) {
        // The intent is built before the switch, so a view id that matches no case still starts it
        // without the extra, which MessageDetailActivity reads as type 0.
        Intent intent = new Intent(this, MessageDetailActivity.class);
        switch (view.getId()) {
            case R.id.title_tv:
                // The title acts as a back button and returns before any activity is started.
                finish();
                return;
            case R.id.answer_tv:
                HomeDataCache.getInstance().setHasAnswerMsg(false);
                this.viewBinding.setShowDot2(false);
                // Content types passed on are 1 answers, 3 likes, 14 sample-voice likes, 2
                // comments and 0 system; MessageDetailActivity picks its adapter and title from
                // this value.
                intent.putExtra("intent_content_type", 1);
                break;
            case R.id.favorite_tv:
                HomeDataCache.getInstance().setHasLikeMsg(false);
                this.viewBinding.setShowDot5(false);
                intent.putExtra("intent_content_type", 3);
                break;
            case R.id.sample_voice_favorite_tv:
                HomeDataCache.getInstance().setHasSampleVoiceLikeMsg(false);
                StatisticHelper2.recordOnce("click_sample_voice_box");
                this.viewBinding.setShowDot1(false);
                intent.putExtra("intent_content_type", 14);
                break;
            case R.id.comment_tv:
                HomeDataCache.getInstance().setHasCommentMsg(false);
                this.viewBinding.setShowDot3(false);
                intent.putExtra("intent_content_type", 2);
                break;
            case R.id.sys_message_tv:
                HomeDataCache.getInstance().setHasSysMsg(false);
                this.viewBinding.setShowDot4(false);
                intent.putExtra("intent_content_type", 0);
                break;
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback here balances the add in onCreate, so PlayerManager stops calling
        // into this activity's views once it is destroyed.
        PlayerManager.getInstance().removeCallback(this.playerListener);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posted on every stop with true while any of the five unread flags is still set, after
        // the taps above may have cleared some of them.
        EventBus.getDefault().post(new MessageEvent(HomeDataCache.getInstance().isHasAnswerMsg() || HomeDataCache.getInstance().isHasCommentMsg() || HomeDataCache.getInstance().isHasLikeMsg() || HomeDataCache.getInstance().isHasSysMsg() || HomeDataCache.getInstance().isHasSampleVoiceLikeMsg(), 1));
    }
}
