/*
 * Binds search-result users into list rows showing avatar, nickname, fan and dynamics counts,
 * introduction, a voice-play button and a follow button. The adapter registers a player callback
 * when it is constructed. Each play-state change is written into two static fields and triggers a
 * full rebind, so every row can decide from those fields whether its own voice is loading, playing
 * or idle. Follow changes arrive through updateFollowState, which edits the matching item in
 * place, and release removes the player callback again.
 */
package com.alredor.lispon.ui.search.usercategory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.manager.LoginChecker;
import com.alredor.lispon.databinding.SearchShowUserBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.ui.settings.product.BlockedUserSet;
import com.alredor.lispon.util.LinkUtils;
import com.voice.live.lispon.R;

public class UserAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, User> {

    /**
     * Static, so the last reported state and voice URL are shared by every UserAdapter instance
     * rather than kept per list.
     */
    private static PlayerState.PlayState playState;
    private static String currentVoice;

    public UserAdapter(Context context) {
        super(context);
        // Registered here and removed only in release; until then every play-state change rebinds
        // this adapter.
        PlayerManager.getInstance().addCallback(playerListener);
    }

    /**
     * Each handled state is stored together with its voice URL and then all rows are rebound; a
     * value matching none of the cases leaves the fields and rows unchanged.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onPlayStateChanged(PlayerState.PlayState playState, String voiceUrl) {
            switch (playState) {
                case IDLE:
                    UserAdapter.playState = PlayerState.PlayState.IDLE;
                    UserAdapter.currentVoice = voiceUrl;
                    notifyDataSetChanged();
                    break;
                case PAUSE:
                    UserAdapter.playState = PlayerState.PlayState.PAUSE;
                    UserAdapter.currentVoice = voiceUrl;
                    notifyDataSetChanged();
                    break;
                case PLAYING:
                    UserAdapter.playState = PlayerState.PlayState.PLAYING;
                    UserAdapter.currentVoice = voiceUrl;
                    notifyDataSetChanged();
                    break;
                case PREPARING:
                    UserAdapter.playState = PlayerState.PlayState.PREPARING;
                    UserAdapter.currentVoice = voiceUrl;
                    notifyDataSetChanged();
                    break;
            }
        }

        // Progress, mode, buffering and answer-start events do not change how rows are drawn, so
        // these callbacks do nothing.
        @Override
        public void onProgress(long progress, int max) {

        }

        @Override
        public void onModeChanged(int mode) {

        }

        @Override
        public void onBuffering(int buffered) {

        }

        @Override
        public void onAnswerStart(int answerId, RecommendAnswer answer) {

        }
    };

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but the view is not attached to it because the
        // RecyclerView attaches item views itself.
        return inflater.inflate(R.layout.item_search_show_user, parent, false);
    }

    @Override
    public ViewHolder newViewHolder(View itemView, int viewType) {
        return new UserViewHolder(itemView);
    }

    /**
     * Finds the first item whose id equals userId, sets its follow flag and moves its fan count by
     * one, so following a user with 10 fans shows 11. Only that row is rebound, and if no item
     * matches nothing changes.
     */
    public void updateFollowState(boolean ifFollow, long userId) {
        for (int i = 0; i < items.size(); i++) {
            User user = items.get(i);
            if (user.id == userId) {
                user.followed = ifFollow;
                if (ifFollow) {
                    user.fansNum++;
                } else {
                    user.fansNum--;
                }
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void release() {
        PlayerManager.getInstance().removeCallback(playerListener);
    }

    /**
     * Static nested class, so it holds no adapter reference; play state comes from the adapter's
     * static fields, and binding and context are inherited from the base holder.
     */
    private static class UserViewHolder extends ViewHolder {

        @Override
        public void bindData(Object object) {
            bindUser((User) object);
        }

        public UserViewHolder(View itemView) {
            super(itemView);
        }

        public void bindUser(final User user) {
            ((SearchShowUserBinding) binding).portraitView.setAvatarAndRank(user.portrait, null);
            ((SearchShowUserBinding) binding).userNickTv.setText(user.userNick);
            ((SearchShowUserBinding) binding).setAuthenticated(user.category == 1);

            // Formats fansNum and dynamicsNum into the user_answer_data resource string, looked up
            // through the application instance.
            String dataStr = LisponApp.getInstance().getString(
                    R.string.user_answer_data,
                    user.fansNum, user.dynamicsNum);

            ((SearchShowUserBinding) binding).fansTv.setText(dataStr);
            // An empty introduction falls back to the default introduction text.
            if (user.introduction.isEmpty()) {
                ((SearchShowUserBinding) binding).introductionTv.setText(R.string.introduction_default);
            } else {
                ((SearchShowUserBinding) binding).introductionTv.setText(user.introduction);
            }

            // With no voice URL the button is disabled. Otherwise the row shows loading or pause
            // only when its voice is the last one reported and the state is PREPARING or PLAYING;
            // it shows start in every other case, including IDLE, PAUSE or another user's voice.
            if (user.myvoice == null || user.myvoice.isEmpty()) {
                ((SearchShowUserBinding) binding).voicePlayBtn.showUnable();
            } else {
                if (user.myvoice.equals(currentVoice) &&
                        (playState == PlayerState.PlayState.PREPARING || playState == PlayerState.PlayState.PLAYING)) {
                    if (playState == PlayerState.PlayState.PREPARING) {
                        ((SearchShowUserBinding) binding).voicePlayBtn.showLoading();
                    } else if (playState == PlayerState.PlayState.PLAYING) {
                        ((SearchShowUserBinding) binding).voicePlayBtn.showPause();
                    }
                } else {
                    ((SearchShowUserBinding) binding).voicePlayBtn.showStart();
                }
            }
            ((SearchShowUserBinding) binding).voicePlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds an answer from the user id cast to int and the voice URL, then hands
                    // it to the player; the listener is set whether or not a voice exists.
                    PlayerManager.getInstance().play(AnswerFactory.createAnswer((int) user.id, user.myvoice));
                }
            });

            ((SearchShowUserBinding) binding).addUserBtn.setFollowState(user.followed && !BlockedUserSet.getInstance().isBlocked(user.id));

            ((SearchShowUserBinding) binding).addUserBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens unless requireLogin returns true. A blocked user gets the
                    // unblock dialog instead of a follow toggle, and the follow state set above
                    // already shows blocked users as not followed whatever their followed flag
                    // says.
                    if (LoginChecker.requireLogin(v.getContext())) {
                        if (BlockedUserSet.getInstance().isBlocked(user.id)) {
                            LinkUtils.showUnblockDialog(v.getContext(), user.id, user.getNickname(), user.category, user.portrait);
                        } else {
                            ((SearchShowUserBinding) binding).addUserBtn.onFollowClick(context, user.id);
                        }

                    }
                }
            });
            ((SearchShowUserBinding) binding).rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row outside its buttons opens that user's person page.
                    PersonPageActivity.start(context, user.id);
                }
            });
        }
    }

}
