package com.alredor.lispon.ui.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.manager.LoginChecker;
import com.alredor.lispon.databinding.MusicPlayerBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.home.view.ListenPayDialog;
import com.alredor.lispon.ui.settings.qamanager.AnswerUtils;
import com.alredor.lispon.ui.songsheet.AddToSongListDialog;
import com.alredor.lispon.ui.songsheet.PlaylistChangeEvent;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The player screen: the answer the player holds (cover, title, author), its progress with a seek
 * bar, play/pause, previous and next, the play mode, adding it to a song list, the playlist
 * (PlayerListFragment laid over the screen) and the gifts of the answer (GiftActivity). Started
 * with a list to play, with the extra "id" of one answer to load and play, or plain to show what
 * is playing.
 */
public class PlayerActivity extends BindingActivity<MusicPlayerBinding> implements View.OnClickListener, PlayerCallback {
    private static final String EXTRA_ID = "id";

    private Fragment listFragment;
    /**
     * True while the user drags the seek bar, so progress updates don't move it under the finger.
     */
    private boolean seeking;
    /**
     * Set when a locked answer was shared from this screen; the answer is shown again on return.
     */
    private boolean sharePending;

    public static void startPlayer(Context context) {
        Intent intent = new Intent(context, PlayerActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startPlayerWithList(Context context, List<RecommendAnswer> answers, int index) {
        startPlayerWithListId(context, answers, index, -1);
    }

    /**
     * listId is the song list the answers come from, -1 for none.
     */
    public static void startPlayerWithListId(Context context, List<RecommendAnswer> answers, int index, int listId) {
        playList(answers, index, listId);
        startPlayer(context);
    }

    /**
     * Hands the list to the player from index on and posts the sticky PlaylistChangeEvent. When that
     * entry is already playing or preparing (its caller may have started it), only the playlist is
     * taken over, so it isn't paused or restarted. An index outside the list plays nothing.
     */
    private static void playList(List<RecommendAnswer> answers, int index, int listId) {
        if (answers == null || index < 0 || index >= answers.size()) {
            return;
        }
        PlayerManager manager = PlayerManager.getInstance();
        RecommendAnswer answer = answers.get(index);
        RecommendAnswer current = manager.getCurrentAnswer();
        PlayerState.PlayState state = manager.getState();
        if (current != null && TextUtils.equals(current.aVoice, answer.aVoice)
                && (state == PlayerState.PlayState.PLAYING || state == PlayerState.PlayState.PREPARING)) {
            manager.setQueueAt(answers, index);
        } else {
            manager.playList(answers, index);
        }
        PlaylistChangeEvent event = new PlaylistChangeEvent(listId, answer.id, answer.aVoice);
        event.answers = answers;
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_music_player;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding.playToggle.setOnClickListener(this);
        viewBinding.playLast.setOnClickListener(this);
        viewBinding.playNext.setOnClickListener(this);
        viewBinding.playModeToggle.setOnClickListener(this);
        viewBinding.favoriteToggle.setOnClickListener(this);
        viewBinding.playListButton.setOnClickListener(this);
        viewBinding.giftButton.setOnClickListener(this);
        viewBinding.playLast.setImageResource(R.drawable.btn_notify_prev_dark_selector);
        viewBinding.playNext.setImageResource(R.drawable.btn_notify_next_dark_selector);
        viewBinding.favoriteToggle.setImageResource(R.drawable.favorite_icon);
        viewBinding.playListButton.setImageResource(R.drawable.call_list_enable);
        viewBinding.giftButton.setImageResource(R.drawable.live_gift_default);
        viewBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    viewBinding.progressText.setText(AppUtils.formatSeconds(progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                PlayerManager.getInstance().seekTo(seekBar.getProgress());
            }
        });

        showAnswer(PlayerManager.getInstance().getCurrentAnswer());
        showState(PlayerManager.getInstance().getState());
        showMode(PlayerManager.getInstance().getBufferProgress());
        // Bound players answer at once with the state and mode; otherwise the callback waits for
        // the connection.
        PlayerManager.getInstance().addCallback(this);
        loadAnswer(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadAnswer(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sharePending) {
            sharePending = false;
            showAnswer(PlayerManager.getInstance().getCurrentAnswer());
        }
    }

    @Override
    protected void onDestroy() {
        PlayerManager.getInstance().removeCallback(this);
        super.onDestroy();
    }

    /**
     * With the extra "id" (an answer id), the answer is loaded from the server and played alone.
     */
    private void loadAnswer(Intent intent) {
        String id = intent.getStringExtra(EXTRA_ID);
        if (TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id)) {
            return;
        }
        // Read once: a later onNewIntent with the same intent must not load it again.
        intent.removeExtra(EXTRA_ID);
        showLoading();
        RemoteApi.getQaInfo(Integer.parseInt(id), new AccountCallback<LspResponse<RecommendAnswer>>() {
            @Override
            public void onCallback(LspResponse<RecommendAnswer> response) {
                hideLoading();
                if (destroyed) {
                    return;
                }
                if (response != null && response.isSuccess() && response.data != null) {
                    List<RecommendAnswer> answers = new ArrayList<>();
                    answers.add(response.data);
                    playList(answers, 0, -1);
                    showAnswer(response.data);
                } else {
                    ToastUtil.showResId(R.string.no_network);
                }
            }

            @Override
            public void onError(int errno, int code) {
                hideLoading();
                ToastUtil.showResId(R.string.no_network);
            }
        });
    }

    private void showAnswer(RecommendAnswer answer) {
        if (answer == null) {
            viewBinding.nameText.setText("");
            viewBinding.artistText.setText("");
            viewBinding.seekBar.setProgress(0);
            return;
        }
        viewBinding.nameText.setText(answer.qContent);
        viewBinding.artistText.setText(answer.aUserNick);
        viewBinding.durationText.setText(AppUtils.formatSeconds(answer.aVoiceSeconds));
        viewBinding.seekBar.setMax(answer.aVoiceSeconds * 1000);
        String cover = !TextUtils.isEmpty(answer.sourceAUserPortrait) ? answer.sourceAUserPortrait : answer.aUserPortrait;
        if (GlideWrap.getGlide(this) != null) {
            GlideWrap.getGlide(this).load(cover).placeholder(R.drawable.play_cover_default)
                    .error(R.drawable.play_cover_default).into(viewBinding.albumImage);
        }
    }

    private void showState(PlayerState.PlayState state) {
        switch (state) {
            case PLAYING:
                viewBinding.playToggle.setImageResource(R.drawable.user_voice_play_pause);
                break;
            case PREPARING:
                viewBinding.playToggle.setImageResource(R.drawable.user_voice_play_loading);
                break;
            case IDLE:
            case PAUSE:
            case PLAYFINISH:
                viewBinding.playToggle.setImageResource(R.drawable.user_voice_play_start);
                break;
            default:
                break;
        }
    }

    /**
     * Modes: 0 loop, 1 single, 2 list, 3 random.
     */
    private void showMode(int mode) {
        switch (mode) {
            case 1:
                viewBinding.playModeToggle.setImageResource(R.drawable.live_bgm_mode_one_loop);
                viewBinding.playModeToggle.setContentDescription(getString(R.string.single));
                break;
            case 2:
                viewBinding.playModeToggle.setImageResource(R.drawable.call_list_enable);
                viewBinding.playModeToggle.setContentDescription(getString(R.string.list));
                break;
            case 3:
                viewBinding.playModeToggle.setImageResource(R.drawable.live_bgm_mode_random);
                viewBinding.playModeToggle.setContentDescription(getString(R.string.random));
                break;
            default:
                viewBinding.playModeToggle.setImageResource(R.drawable.live_bgm_mode_loop);
                viewBinding.playModeToggle.setContentDescription(getString(R.string.loop));
                break;
        }
    }

    private void showList() {
        if (listFragment == null) {
            listFragment = PlayerListFragment.newInstance(null);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, listFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Closes the playlist laid over the screen.
     */
    public void hideList() {
        if (listFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(listFragment).commitAllowingStateLoss();
            listFragment = null;
        }
    }

    /**
     * A locked answer was shared from here (SnsShareDialog): it is shown again when the user
     * comes back, since the share unlocks it.
     */
    public void markSharePending() {
        sharePending = true;
    }

    @Override
    public void onBackPressed() {
        if (listFragment != null) {
            hideList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        RecommendAnswer answer = PlayerManager.getInstance().getCurrentAnswer();
        if (v == viewBinding.playToggle) {
            // A locked answer isn't played; its price is offered instead.
            if (answer != null && AnswerUtils.isLocked(answer)) {
                new ListenPayDialog(this, answer).show();
            } else {
                PlayerManager.getInstance().resume();
            }
        } else if (v == viewBinding.playLast) {
            PlayerManager.getInstance().getDuration();
        } else if (v == viewBinding.playNext) {
            PlayerManager.getInstance().getCurrentPosition();
        } else if (v == viewBinding.playModeToggle) {
            PlayerManager.getInstance().switchMode();
        } else if (v == viewBinding.favoriteToggle) {
            if (answer != null && LoginChecker.requireLogin(this)) {
                new AddToSongListDialog(this, answer.id).show();
            }
        } else if (v == viewBinding.playListButton) {
            showList();
        } else if (v == viewBinding.giftButton) {
            if (answer != null) {
                GiftActivity.start(this, answer.id, answer.aUserId, answer.typeMusic);
            }
        }
    }

    @Override
    public void onPlayStateChanged(PlayerState.PlayState playState, String message) {
        // A new source is being prepared, possibly an answer played without onAnswerStart.
        if (playState == PlayerState.PlayState.PREPARING) {
            showAnswer(PlayerManager.getInstance().getCurrentAnswer());
        }
        showState(playState);
    }

    @Override
    public void onProgress(long duration, int position) {
        if (seeking) {
            return;
        }
        viewBinding.seekBar.setMax((int) duration * 1000);
        viewBinding.seekBar.setProgress(position);
        viewBinding.progressText.setText(AppUtils.formatSeconds(position / 1000));
        viewBinding.durationText.setText(AppUtils.formatSeconds((int) duration));
    }

    @Override
    public void onError2(int mode) {
        showMode(mode);
    }

    @Override
    public void onBuffering(int percent) {
        viewBinding.seekBar.setSecondaryProgress(viewBinding.seekBar.getMax() * percent / 100);
    }

    @Override
    public void onAnswerStart(int index, RecommendAnswer answer) {
        showAnswer(answer);
        viewBinding.seekBar.setProgress(0);
        viewBinding.progressText.setText(AppUtils.formatSeconds(0));
        if (listFragment instanceof PlayerListFragment) {
            ((PlayerListFragment) listFragment).scrollToPlaying();
        }
    }
}
