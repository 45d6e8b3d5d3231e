/*
 * Shows a single voice card for the user id passed in the intent. The card is fetched through the
 * view model and placed in a stack layout whose cards cannot be moved. A null or failed result
 * shows an error tip, and its refresh button fetches again. A player callback, registered in
 * setupViews and removed in onDestroy, changes the title-bar play icon's image and visibility with
 * the player state, and tapping that icon opens the player screen.
 */
package com.alredor.lispon.ui.cardvoice;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alredor.lispon.databinding.ActivityLisponMyCardVoiceBinding;
import com.alredor.lispon.datasource.model.CardVoice;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.net.LisponResponse;
import com.alredor.lispon.net.base.result.ApiResult;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.base.ViewModelActivity;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.viewmodel.VoiceCardViewModel;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的录音片段
 */

public class LisponMyVoiceCardActivity extends ViewModelActivity<VoiceCardViewModel, ActivityLisponMyCardVoiceBinding> implements View.OnClickListener {

    /**
     * User id from the "usedId" extra. A value of 0 means none was given.
     */
    private long usedId;

    public static void start(Context context, long usedId) {
        Intent intent = new Intent();
        intent.setClass(context, LisponMyVoiceCardActivity.class);
        intent.putExtra("usedId", usedId);
        context.startActivity(intent);
    }

    @Override
    public Class<VoiceCardViewModel> getViewModelClass() {
        return VoiceCardViewModel.class;
    }

    @Override
    public void initView() {
        if (getViewModel() != null) {
            // The single-card result goes to handleVoiceCardResult.
            getViewModel().getCardVoiceSource().observe(this, new Observer<ApiResult<LisponResponse<CardVoice>>>() {
                @Override
                public void onChanged(ApiResult<LisponResponse<CardVoice>> response) {
                    handleVoiceCardResult(response);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lispon_my_card_voice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            usedId = getIntent().getLongExtra("usedId", 0L);
        }

        if (usedId == 0) {
            // A zero id closes the activity.
            finish();
        }
        setupViews();
        loadVoiceCard();
        viewBinding.tvRefresh.setOnClickListener(this);
    }

    private void loadVoiceCard() {
        if (getViewModel() != null) {
            getViewModel().loadCardVoice(usedId);
        }
    }

    private void handleVoiceCardResult(ApiResult<LisponResponse<CardVoice>> response) {
        // A null result shows the error tip without a toast.
        if (response == null) {
            viewBinding.llErrorTip.setVisibility(View.VISIBLE);
            return;
        }
        switch (response.status) {
            case 3: // success
                viewBinding.llErrorTip.setVisibility(View.GONE);
                // appendCards takes a list, so the single card is wrapped in a one-item list. A
                // successful response without data leaves the stack unchanged.
                if (response.data.getData() != null) {
                    List<CardVoice> voices = new ArrayList<>();
                    voices.add(response.data.getData());
                    viewBinding.stackCardLayout.appendCards(voices);
                }
                break;
            case 1: // error
                Toast.makeText(this, response.error.getMessage(), Toast.LENGTH_SHORT).show();
                viewBinding.llErrorTip.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setupViews() {
        viewBinding.viewTitlebar.titleTv.setText(R.string.listen_voice_my_card);
        // Cards here can only be viewed, not swiped.
        viewBinding.stackCardLayout.setCardCanMove(false);
        // Registered before the first load so the title-bar icon follows the player from the
        // start. The matching removal is in onDestroy.
        PlayerManager.getInstance().addCallback(playerListener);
        viewBinding.viewTitlebar.songPlayGif.setOnClickListener(this);
        viewBinding.viewTitlebar.titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (viewBinding.viewTitlebar.songPlayGif == view) {
            PlayerActivity.startPlayer(context);
        } else if (viewBinding.tvRefresh == view) {
            loadVoiceCard();
        }
    }

    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onPlayStateChanged(PlayerState.PlayState state, String url) {
            // PLAYING sets the loading drawable, and PREPARING and PAUSE set the play drawable.
            // SHOW and HIDE only toggle whether the icon is visible.
            switch (state) {
                case PREPARING:
                    viewBinding.viewTitlebar.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    break;
                case PLAYING:
                    viewBinding.viewTitlebar.songPlayGif.setImageResource(R.drawable.user_voice_play_loading);
                    break;
                case PAUSE:
                    viewBinding.viewTitlebar.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    break;
                case SHOW:
                    viewBinding.viewTitlebar.songPlayGif.setVisibility(View.VISIBLE);
                    break;
                case HIDE:
                    viewBinding.viewTitlebar.songPlayGif.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onProgress(long progress, int percentForBuffering) {
        }

        @Override
        public void onBuffering(int percent) {
        }

        @Override
        public void onModeChanged(int mode) {
        }

        @Override
        public void onAnswerStart(int index, RecommendAnswer answer) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the callback so the player manager stops calling into this activity's views
        // after it is destroyed.
        PlayerManager.getInstance().removeCallback(playerListener);

        if (viewBinding.stackCardLayout != null) {
            viewBinding.stackCardLayout.stopTopCardPlayback();
        }
    }
}
