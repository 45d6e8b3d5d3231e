/*
 * Lists user results in search. Each row shows an avatar with rank, the nickname, fan and dynamics
 * counts, an introduction, a voice-intro play button and a follow button. The adapter registers a
 * PlayerCallback with PlayerManager in its constructor and unregisters it in clearItems. Each
 * PREPARING, PLAYING, PAUSE or IDLE report rewrites the static playingVoice and playState and
 * redraws all rows, and bindUser reads those two fields to choose how the play button looks.
 * Follow changes come in through updateFollowState, which patches the matching row in place.
 */
package com.alredor.lispon.ui.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.alredor.lispon.account.manager.LoginChecker;
import com.alredor.lispon.databinding.SearchShowUserBinding;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.SearchVA;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.ui.settings.product.BlockedUserSet;
import com.alredor.lispon.util.LinkUtils;
import com.voice.live.lispon.R;

public class VaAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, SearchVA> {
    /**
     * These fields are static, so the last reported voice and state are shared by every VaAdapter
     * instance.
     */
    private static String playingVoice;
    private static PlayerState.PlayState playState;
    private Fragment fragment;
    /**
     * Only onPlayStateChanged reacts; the other callbacks are empty.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onAnswerStart(int itemPosition, RecommendAnswer answer) {

        }

        @Override
        public void onPlayStateChanged(PlayerState.PlayState newState, String answerId) {
            // Each handled state records the state and answerId and refreshes the whole list,
            // because both the previously playing row and the new one need redrawing. Any other
            // state leaves both fields untouched.
            switch (newState) {
                case PREPARING:
                    playState = PlayerState.PlayState.PREPARING;
                    playingVoice = answerId;
                    notifyDataSetChanged();
                    break;
                case PLAYING:
                    playState = PlayerState.PlayState.PLAYING;
                    playingVoice = answerId;
                    notifyDataSetChanged();
                    break;
                case PAUSE:
                    playState = PlayerState.PlayState.PAUSE;
                    playingVoice = answerId;
                    notifyDataSetChanged();
                    break;
                case IDLE:
                    playState = PlayerState.PlayState.IDLE;
                    playingVoice = answerId;
                    notifyDataSetChanged();
                    break;
                default:
                    break;

            }
        }

        @Override
        public void onProgress(long current, int total) {

        }

        @Override
        public void onBuffering(int percent) {

        }

        @Override
        public void onModeChanged(int mode) {

        }
    };

    public VaAdapter(Context context, Fragment fragment) {
        super(context);
        // Registration here is paired with removal in clearItems, and until that runs this
        // listener stays registered.
        PlayerManager.getInstance().addCallback(playerListener);
        this.fragment = fragment;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_search_show_user, parent, false);
    }

    @Override
    public ViewHolder newViewHolder(View itemView, int viewType) {
        return new UserViewHolder(itemView, fragment);
    }

    /**
     * Updates only the first item whose id matches and adjusts its fan count by one. A user with
     * 10 fans who is followed shows 11, and an unfollow takes the count back to 10. Only that row
     * is redrawn, and an id not in the list changes nothing.
     */
    public void updateFollowState(boolean follow, long id) {
        for (int i = 0; i < items.size(); i++) {
            SearchVA user = items.get(i);
            if (user.id == id) {
                user.followed = follow;
                if (follow) {
                    user.fansNum++;
                } else {
                    user.fansNum--;
                }
                notifyItemChanged(i);
                break;
            }
        }
    }


    @Override
    public void clearItems() {
        PlayerManager.getInstance().removeCallback(playerListener);
    }

    private static class UserViewHolder extends ViewHolder {
        private Context context;
        private Fragment fragment;

        @Override
        public void bindData(Object data) {
            bindUser((SearchVA) data);
        }

        public UserViewHolder(View itemView, Fragment fragment) {
            super(itemView);
            context = itemView.getContext();
            this.fragment = fragment;
            ((SearchShowUserBinding) binding).voicePlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerManager.getInstance().play(AnswerFactory.createAnswer((int) ((SearchVA) data).id, ((SearchVA) data).myvoice));
                }
            });

            ((SearchShowUserBinding) binding).addUserBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Following runs only when requireLogin returns true. A blocked user gets the
                    // unblock dialog instead of a follow, and only the follow path logs
                    // action_follow_search_user with the user id.
                    if (LoginChecker.requireLogin(v.getContext())) {
                        if (BlockedUserSet.getInstance().isBlocked(((SearchVA) data).id)) {
                            LinkUtils.showUnblockDialog(context, ((SearchVA) data).id, ((SearchVA) data).getNickname(), ((SearchVA) data).category, ((SearchVA) data).getPortrait());
                        } else {
                            ((SearchShowUserBinding) binding).addUserBtn.onFollowClick(context, ((SearchVA) data).id);
                            StatisticHelper2.recordValue("action_follow_search_user",
                                    String.valueOf(((SearchVA) data).id));
                        }
                    }
                }
            });

            ((SearchShowUserBinding) binding).rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps open the user's profile page and log action_click_search_user with
                    // the id.
                    PersonPageActivity.start(context, ((SearchVA) data).id);
                    StatisticHelper2.recordValue("action_click_search_user",
                            String.valueOf(((SearchVA) data).id));
                }
            });
        }

        /**
         * The rank on the avatar comes from LinkUtils.selectLastValid over the day, week and month
         * ranks, and category 1 marks the user as authenticated. An empty introduction is replaced
         * by introduction_default. The follow button shows as followed only when the user is
         * followed and not blocked.
         */
        public void bindUser(SearchVA va) {
            ((SearchShowUserBinding) binding).portraitView.setAvatarAndRank(va.portrait, LinkUtils.selectLastValid(va.userSpMixDayRank, va.userSpMixWeekRank, va.userSpMixMonthRank));
            ((SearchShowUserBinding) binding).userNickTv.setText(va.userNick);
            ((SearchShowUserBinding) binding).setAuthenticated(va.category == 1);

            //粉丝 问题回答
            String fansNum = context.getString(R.string.user_answer_data, va.fansNum, va.dynamicsNum);
            ((SearchShowUserBinding) binding).fansTv.setText(fansNum);
            //介绍
            if (va.introduction.isEmpty()) {
                ((SearchShowUserBinding) binding).introductionTv.setText(R.string.introduction_default);
            } else {
                ((SearchShowUserBinding) binding).introductionTv.setText(va.introduction);
            }
            //语音
            if (va.myvoice == null || va.myvoice.isEmpty()) {
                ((SearchShowUserBinding) binding).voicePlayBtn.showUnable();
            } else {
                // The button shows loading or pause only when this row's myvoice equals
                // playingVoice and the state is PREPARING or PLAYING. PAUSE, IDLE or a different
                // voice playing all show start, and a null or empty myvoice has already disabled
                // the button above.
                if (va.myvoice.equals(playingVoice) && (playState == PlayerState.PlayState.PREPARING
                        || playState == PlayerState.PlayState.PLAYING)) {
                    if (playState == PlayerState.PlayState.PREPARING)
                        ((SearchShowUserBinding) binding).voicePlayBtn.showLoading();
                    else if (playState == PlayerState.PlayState.PLAYING)
                        ((SearchShowUserBinding) binding).voicePlayBtn.showPause();
                } else
                    ((SearchShowUserBinding) binding).voicePlayBtn.showStart();
            }
            //追星
            ((SearchShowUserBinding) binding).addUserBtn.setFollowState(va.followed && !BlockedUserSet.getInstance().isBlocked(va.id));
        }
    }

}
