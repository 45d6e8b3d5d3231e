/*
 * Lists users found by a search, each with avatar, nick, fan and dynamics counts, introduction, a
 * voice play button and a follow button. The adapter registers a PlayerCallback with PlayerManager
 * when built and removes it in clearItems; each play-state change copies the state and voice into
 * static fields and redraws every row. bindUser compares each user's voice with those fields to
 * choose the button's look, and updateFollow adjusts the follow flag and fan count of a matching
 * user.
 */
package com.alredor.lispon.ui.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.databinding.SearchShowUserBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.voice.live.lispon.R;

public class SearchUserAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, User> {

    /**
     * Static, so every instance of this adapter shares the last state and voice; both are null
     * until the first callback.
     */
    private static PlayerState.PlayState playState;
    private static String playingVoice;
    private PlayerCallback playerCallback = new PlayerCallback() {
        @Override
        public void onPlayStateChanged(PlayerState.PlayState playState, String playerVoice) {
            // Each of these four states is stored with its voice and all rows redraw; any other
            // state leaves the fields unchanged.
            switch (playState) {
                case PREPARING:
                    SearchUserAdapter.playState = PlayerState.PlayState.PREPARING;
                    playingVoice = playerVoice;
                    notifyDataSetChanged();
                    break;
                case IDLE:
                    SearchUserAdapter.playState = PlayerState.PlayState.IDLE;
                    playingVoice = playerVoice;
                    notifyDataSetChanged();
                    break;
                case PLAYING:
                    SearchUserAdapter.playState = PlayerState.PlayState.PLAYING;
                    playingVoice = playerVoice;
                    notifyDataSetChanged();
                    break;
                case PAUSE:
                    SearchUserAdapter.playState = PlayerState.PlayState.PAUSE;
                    playingVoice = playerVoice;
                    notifyDataSetChanged();
                    break;
            }
        }

        // Progress, mode, buffering and start events don't affect the rows.
        @Override
        public void onProgress(long progress, int percent) {

        }

        @Override
        public void onModeChanged(int mode) {

        }

        @Override
        public void onBuffering(int progress) {

        }

        @Override
        public void onAnswerStart(int code, RecommendAnswer data) {

        }
    };

    public SearchUserAdapter(Context context) {
        super(context);
        // Registration happens here and removal only in clearItems, so clearItems must be called
        // to detach this adapter from the player.
        PlayerManager.getInstance().addCallback(playerCallback);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_search_show_user, parent, false);
    }

    @Override
    public ViewHolder newViewHolder(View itemView, int viewType) {
        return new SearchUserHolder(itemView);
    }

    public void updateFollow(boolean follow, long userId) {
        // Stops at the first user with the id; no match changes nothing.
        for (int i = 0; i < items.size(); i++) {
            User user = items.get(i);
            if (user.id == userId) {
                user.followed = follow;
                if (follow) {
                    // The fan count moves on every call whatever the previous flag was, so two
                    // calls with true on 5 fans give 7.
                    user.fansNum = user.fansNum + 1;
                } else {
                    user.fansNum = user.fansNum - 1;
                }
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void clearItems() {
        // Only unregisters the callback; it neither calls super nor empties items.
        PlayerManager.getInstance().removeCallback(playerCallback);
    }

    private static class SearchUserHolder extends ViewHolder {

        private Context context;

        public SearchUserHolder(View itemView) {
            super(itemView);
            // The context is kept for string formatting and for starting screens from the click
            // listeners.
            this.context = itemView.getContext();
        }

        @Override
        public void bindData(Object data) {
            bindUser((User) data);
        }

        public void bindUser(final User user) {
            ((SearchShowUserBinding) binding).portraitView.setAvatarAndRank(user.portrait, null);
            ((SearchShowUserBinding) binding).userNickTv.setText(user.userNick);
            // Puts the fan count and the dynamics count into one line through the user_answer_data
            // string.
            String fanNumNew = context.getString(R.string.user_answer_data, user.fansNum, user.dynamicsNum);
            ((SearchShowUserBinding) binding).fansTv.setText(fanNumNew);

            // introduction must be non-null here; an empty one shows the default text.
            if (user.introduction.isEmpty()) {
                ((SearchShowUserBinding) binding).introductionTv.setText(R.string.introduction_default);
            } else {
                ((SearchShowUserBinding) binding).introductionTv.setText(user.introduction);
            }

            // A null or empty voice disables the button.
            if (user.myvoice == null || user.myvoice.isEmpty()) {
                ((SearchShowUserBinding) binding).voicePlayBtn.showUnable();
            } else {
                // Loading while preparing and pause while playing, only for the user whose voice
                // equals the shared playing voice; pause, idle or a different voice show start.
                if (user.myvoice.equals(SearchUserAdapter.playingVoice) &&
                        (SearchUserAdapter.playState == PlayerState.PlayState.PREPARING || SearchUserAdapter.playState == PlayerState.PlayState.PLAYING)) {
                    if (SearchUserAdapter.playState == PlayerState.PlayState.PREPARING) {
                        ((SearchShowUserBinding) binding).voicePlayBtn.showLoading();
                    } else if (SearchUserAdapter.playState == PlayerState.PlayState.PLAYING) {
                        ((SearchShowUserBinding) binding).voicePlayBtn.showPause();
                    }
                } else {
                    ((SearchShowUserBinding) binding).voicePlayBtn.showStart();
                }
            }

            ((SearchShowUserBinding) binding).voicePlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The long id is narrowed to int, so ids beyond the int range wrap.
                    PlayerManager.getInstance().play(AnswerFactory.createAnswer((int) user.id, user.myvoice));
                }
            });

            ((SearchShowUserBinding) binding).addUserBtn.setFollowState(user.followed);
            ((SearchShowUserBinding) binding).addUserBtn.setOnClickListener(new View.OnClickListener() {
                // Following is delegated to the button itself with the context and user id.
                @Override
                public void onClick(View v) {
                    ((SearchShowUserBinding) binding).addUserBtn.onFollowClick(context, user.id);
                }
            });

            ((SearchShowUserBinding) binding).rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the avatar click with the value Search before opening the profile.
                    StatisticHelper2.recordValue("click_avatar", "Search");
                    PersonPageActivity.start(context, user.id);
                }
            });
        }
    }
}
