/*
 * Loads the followed users' answers page by page through RemoteApi.listFocusVaQa into a
 * FollowAdapter, a refresh fetching from the top and load-more passing the last answer's time as
 * cursor. A single loading flag keeps one request in flight; each reply ends the pull gesture and
 * either fills the list or, when a refresh leaves nothing to show, offers a RecommendUserChooser
 * inflated from a ViewStub. EventBus events and the player callback keep the list in step with
 * follows, login, logout, blocks, deletions and playback. Setup happens in onActivityCreated, and
 * every registration is undone in onDestroy.
 */
package com.alredor.lispon.ui.follow;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.PullableRecyclerView;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.event.LogoutEvent;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.FollowAnswerBinding;
import com.alredor.lispon.databinding.RecommendUserChooseBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.AnswerReloadEvent;
import com.alredor.lispon.event.AnswerUpdateEvent;
import com.alredor.lispon.event.DelAnswerEvent;
import com.alredor.lispon.event.FollowEvent;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.request.RequestAction;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.home.card.AnswerViewHolder;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The answers of the users one follows, newest first, with pull-to-refresh and load-more. When
 * there is nothing to show (nobody followed yet, or not logged in) the recommended users of the
 * tags chosen in the guide are offered instead, and following them brings their answers in.
 */
public class FollowAnswerFragment extends BindingFragment<FollowAnswerBinding> implements RecommendUserChooser.Listener {

    /**
     * The tag ids from the arguments, never null after onActivityCreated.
     */
    private ArrayList<Integer> tags;
    private FollowAdapter adapter;
    /**
     * Made on the first showing of the chooser and released in onDestroy or when its view is
     * replaced.
     */
    private RecommendUserChooser chooser;
    /**
     * True while a request is in flight; any further load is refused until its reply arrives.
     */
    private boolean loading;

    /**
     * The tag ids travel in the arguments, so they survive the fragment's recreation.
     */
    public static FollowAnswerFragment newInstance(ArrayList<Integer> tags) {
        FollowAnswerFragment fragment = new FollowAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("tags", tags);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events also arrive while the view is
        // gone; each handler checks adapter, which stays null until onActivityCreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_follow_answer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tags = getArguments() != null ? getArguments().getIntegerArrayList("tags") : null;
        // Missing arguments give an empty tag list, which the chooser receives as an empty string.
        if (tags == null) tags = new ArrayList<>();

        // The answer type filter has no types to offer, and the sticky head belongs to the chooser.
        binding.arrowText.setVisibility(View.GONE);
        binding.stickyHead.getRoot().setVisibility(View.GONE);

        adapter = new FollowAdapter(context);
        PullableRecyclerView recyclerView = binding.emptyRecyclerView.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Without change animations, the full rebinds the player callback triggers do not make
        // every row flash.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        binding.emptyRecyclerView.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadAnswers(RequestAction.REFRESH);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadAnswers(RequestAction.LOAD);
            }
        });
        // Removed again in onDestroy; until then every handled play state change rebinds the list.
        PlayerManager.getInstance().addCallback(playerListener);

        // The first refresh runs with the loading view shown; its reply hides it.
        recyclerView.showLoading(true);
        loadAnswers(RequestAction.REFRESH);
    }

    /**
     * A refresh asks for the newest answers; a load asks for those older than the last one shown,
     * by its answer time in seconds.
     */
    private void loadAnswers(final RequestAction action) {
        if (loading) {
            // The pull indicator is closed with result 1 rather than left spinning, since this
            // pull starts no request.
            finishPull(action, 1);
            return;
        }
        // An empty cursor asks for the newest answers.
        String cursor = "";
        if (action == RequestAction.LOAD) {
            RecommendAnswer last = lastAnswer();
            if (last == null) {
                // Nothing shown yet means nothing older to fetch, so load-more ends at once with
                // result 0.
                finishPull(action, 0);
                return;
            }
            // aTime is in milliseconds: 123456789 gives the cursor "123456".
            cursor = String.valueOf(last.aTime / 1000);
        }
        loading = true;
        RemoteApi.listFocusVaQa(0, action == RequestAction.REFRESH ? "refresh" : "load", cursor, "",
                new LegacyCallback<LspResponse<List<RecommendAnswer>>>() {
                    @Override
                    public void onCallback(LspResponse<List<RecommendAnswer>> response) {
                        // Cleared before the view check, so a reply arriving after the view is
                        // gone does not block later loads.
                        loading = false;
                        if (binding == null || !isAdded()) {
                            return;
                        }
                        binding.emptyRecyclerView.recyclerView.showLoading(false);
                        showAnswers(action, response);
                    }
                });
    }

    private void showAnswers(RequestAction action, LspResponse<List<RecommendAnswer>> response) {
        // A null response, an error code and a missing data list all count as failure and yield an
        // empty list.
        boolean success = response != null && response.isSuccess() && response.data != null;
        List<RecommendAnswer> answers = success ? response.data : new ArrayList<RecommendAnswer>();
        if (action == RequestAction.REFRESH) {
            // The refresh gesture ends before the list changes, with 0 on success and 1 on
            // failure.
            finishPull(action, success ? 0 : 1);
            // Logged out, the server answers a failure: nothing is followed, so the chooser shows.
            if (success || !AccountManager.isLoggedIn()) {
                // The toast counting new answers only makes sense over answers already shown.
                adapter.updateList(answers, RequestAction.REFRESH, lastAnswer() != null && !answers.isEmpty());
                // An empty list here, from a successful refresh or from any refresh while logged
                // out, offers the chooser instead of a blank list.
                if (answers.isEmpty()) {
                    showChooser();
                } else {
                    hideChooser();
                }
            }
        } else {
            // An empty page adds nothing and leaves the list as it was.
            if (!answers.isEmpty()) {
                adapter.updateList(answers, RequestAction.LOAD, false);
            }
            // Ended only after the new answers are in the list.
            finishPull(action, success ? 0 : 1);
        }
        // The empty view shows only when the adapter has no rows at all after the update.
        binding.emptyRecyclerView.recyclerView.showEmpty(adapter.getItemCount() == 0);
    }

    private RecommendAnswer lastAnswer() {
        // The list holds more than answers, so it is scanned from the end for the last
        // RecommendAnswer; null means no answer is shown.
        List<Object> items = adapter.getItems();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof RecommendAnswer) {
                return (RecommendAnswer) items.get(i);
            }
        }
        return null;
    }

    private void finishPull(RequestAction action, int result) {
        if (action == RequestAction.REFRESH) {
            // result is the pull layout's outcome code; this class passes 0 for success and 1 for
            // failure.
            binding.emptyRecyclerView.pullToRefresh.refreshFinish(result);
        } else {
            binding.emptyRecyclerView.pullToRefresh.loadMoreFinish(result);
        }
    }

    /**
     * Offers the recommended users of the chosen tags, once per showing of the chooser.
     */
    private void showChooser() {
        if (!binding.chooseUserStub.isInflated()) {
            ViewStub stub = binding.chooseUserStub.getViewStub();
            stub.inflate();
            if (chooser != null) {
                // A fresh inflation means a new view, so a chooser holding the old view's binding
                // is released and made anew.
                chooser.release();
                chooser = null;
            }
        }
        RecommendUserChooseBinding chooseBinding = (RecommendUserChooseBinding) binding.chooseUserStub.getBinding();
        if (chooser == null) {
            chooser = new RecommendUserChooser(chooseBinding, this);
        }
        chooseBinding.getRoot().setVisibility(View.VISIBLE);
        // Tags [3, 7, 12] are sent as "3,7,12"; each showing of the chooser loads again.
        chooser.load(TextUtils.join(",", tags));
    }

    private void hideChooser() {
        if (binding.chooseUserStub.isInflated()) {
            binding.chooseUserStub.getRoot().setVisibility(View.GONE);
        }
    }

    @Override
    public void onUsersFollowed(List<User> users) {
        // Hides the chooser and refreshes at once, so the answers of the users just followed come
        // in.
        hideChooser();
        binding.emptyRecyclerView.recyclerView.showLoading(true);
        loadAnswers(RequestAction.REFRESH);
    }

    @Override
    public void onSkipped() {
        // Only the chooser goes; the empty list stays as it was.
        hideChooser();
    }

    @Override
    public void onDestroy() {
        // Every registration made in onCreate and onActivityCreated is undone before
        // super.onDestroy.
        EventBus.getDefault().unregister(this);
        PlayerManager.getInstance().removeCallback(playerListener);
        if (adapter != null) {
            adapter.release();
        }
        if (chooser != null) {
            chooser.release();
        }
        super.onDestroy();
    }

    /**
     * The play state is kept in the static fields every answer card and user row reads, then the
     * list is rebound to show it.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onPlayStateChanged(PlayerState.PlayState state, String voiceUrl) {
            // Only these four states are copied into the static fields; any other state leaves
            // them and the list as they were.
            switch (state) {
                case PREPARING:
                case PLAYING:
                case PAUSE:
                case IDLE:
                    AnswerViewHolder.playState = state;
                    AnswerViewHolder.currentVoiceUrl = voiceUrl;
                    FollowAdapter.playState = state;
                    FollowAdapter.currentVoiceUrl = voiceUrl;
                    // A full rebind, because any visible card may change between playing and
                    // stopped.
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProgress(long position, int duration) {
        }

        @Override
        public void onModeChanged(int mode) {
        }

        @Override
        public void onBuffering(int percent) {
        }

        @Override
        public void onAnswerStart(int index, RecommendAnswer answer) {
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FollowEvent event) {
        // Following or unfollowing someone elsewhere changes whose answers belong here.
        if (event.isSuccess() && adapter != null) {
            // Runs even while a load is in flight; the loading guard then just closes the pull
            // indicator.
            loadAnswers(RequestAction.REFRESH);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        if (event.isSuccess() && adapter != null) {
            loadAnswers(RequestAction.REFRESH);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogoutEvent event) {
        // Logout refreshes without checking the event's outcome; logged out, the refresh ends with
        // the chooser.
        if (adapter != null) {
            loadAnswers(RequestAction.REFRESH);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerUpdateEvent event) {
        if (adapter != null) {
            adapter.updateListened(event.answerId, event.listened);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerReloadEvent event) {
        if (adapter != null) {
            adapter.updateSelfUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DelAnswerEvent event) {
        if (adapter != null) {
            adapter.removeAnswer(adapter, event.answerId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBlockEvent event) {
        // Only blocking removes answers; an unblock leaves the list alone until the next refresh.
        if (event.blocked && adapter != null) {
            adapter.removeUserAnswers(event.user.id);
        }
    }
}
