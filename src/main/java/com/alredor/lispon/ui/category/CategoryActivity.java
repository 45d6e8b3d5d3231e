/*
 * Builds a category screen that combines recommended music, a paged list of recommended users and
 * a time line of recommended answers, all held by one CategoryAnswerAdapter. loadMusic starts the
 * music request and then calls loadUsers and loadAnswers, so every first load or refresh sends all
 * three requests at once and their responses can arrive in any order. Pull-to-refresh resets the
 * users page and the answer cursor lastRecTime before calling loadMusic again, while load-more
 * only fetches the next answers after that cursor. Failed loads call adapter.requestRefresh, and
 * the CategoryRefreshEvent handler ends the pull and shows the error image when the list is empty.
 * A player callback and EventBus subscriptions keep the list in step with playback, deleted
 * answers and blocked users; both are registered in onCreate and removed in onDestroy.
 */
package com.alredor.lispon.ui.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.OnClick;

import com.alredor.library.utils.Logger;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.WrapRecyclerView;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.databinding.CategoryBinding2;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.MusicInfo;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.DelAnswerEvent;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.home.card.AnswerViewHolder;
import com.alredor.lispon.ui.home.callback.OnToggleListener;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryActivity extends BindingActivity<CategoryBinding2> implements OnToggleListener {

    private CategoryAnswerAdapter   adapter;
    /**
     * Next page of recommended users to request; starts at 1 and advances only after a successful
     * users response.
     */
    private int                     page = 1;
    private int                     category;
    /**
     * recTime of the last answer appended; 0 means no answers are loaded yet, which switches
     * loadAnswers into first-load mode.
     */
    private long                    lastRecTime = 0;

    private List<RecommendAnswer>   answers = new ArrayList<>();
    /**
     * Set to false as soon as a users page comes back empty, and read through isHasMore.
     */
    private boolean                 hasMore = true;

    List<RecommendAnswer> getAnswers() {
        return answers;
    }

    boolean isHasMore() {
        return hasMore;
    }

    /**
     * The category travels under the "intent.category" extra, which onCreate reads back with 0 as
     * its default.
     */
    public static void start(Context context, int category) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra("intent.category", category);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered before any request is sent and unregistered in onDestroy, so the two calls
        // must stay paired.
        EventBus.getDefault().register(this);
        showLoading();
        category = getIntent().getIntExtra("intent.category", 0);
        adapter = new CategoryAnswerAdapter(this, category);
        viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        viewBinding.recyclerView.setAdapter(adapter);
        // Category 0 gets the song title and one page-duration name for the inherited pageName
        // field; every other value gets the acting title and the other name.
        if (category == 0) {
            viewBinding.titlebar.titleTv.setText(R.string.song_title);
            pageName = "muic_page_duration";
        } else {
            viewBinding.titlebar.titleTv.setText(R.string.acting_title);
            pageName = "yanji_page_duration";
        }
        // Retry from the error state: the pull layout comes back and the adapter is emptied before
        // everything is reloaded; page and lastRecTime keep their current values.
        viewBinding.errorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                viewBinding.errorImage.setVisibility(View.GONE);
                viewBinding.pullToRefresh.setVisibility(View.VISIBLE);
                adapter.clearAll();
                loadMusic();
            }
        });
        viewBinding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Resetting both counters makes the chain below reload first pages: loadUsers with
                // page 1 replaces the users, and loadAnswers with cursor 0 runs as a first load.
                lastRecTime = 0;
                page = 1;
                loadMusic();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // With no answers yet the request runs as a first load, which never ends the
                // load-more footer, so end it here.
                if (lastRecTime == 0) {
                    viewBinding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                }
                loadAnswers();
            }
        });
        loadMusic();
        PlayerManager.getInstance().addCallback(playerListener);
    }

    @SuppressWarnings("ConstantConditions")
    private void loadMusic() {
        // Music, users and answers are requested independently; no step waits for another.
        RemoteApi.getRecommendMusic(category, new AccountCallback() {
            @Override
            public void onCallback(Object response) {
                LspResponse<List<MusicInfo>> lspResponse = (LspResponse<List<MusicInfo>>) response;
                onResponse(lspResponse);
            }

            public void onResponse(LspResponse<List<MusicInfo>> response) {
                if (response.isSuccess()) {
                    Logger.debug("CategoryActivity", "recommend music size is  %s", response.data.size());
                    adapter.setMusics(response.data);
                } else {
                    // An unsuccessful music response is handled like a network error.
                    adapter.requestRefresh();
                }
            }

            @Override
            public void onError(int code, int msgId) {
                adapter.requestRefresh();
            }
        });
        loadUsers();
        loadAnswers();
        // These listeners and the null item animator are set again on every call, each time
        // replacing the previous ones.
        viewBinding.titlebar.titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        viewBinding.titlebar.songPlayGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CategoryActivity.this, PlayerActivity.class);
                startActivity(intent);
            }
        });
        viewBinding.recyclerView.setItemAnimator(null);
    }

    @SuppressWarnings("ConstantConditions")
    private void loadUsers() {
        RemoteApi.operateRecVa(category, page, new AccountCallback() {
            @Override
            public void onCallback(Object response) {
                LspResponse<List<User>> lspResponse = (LspResponse<List<User>>) response;
                onResponse(lspResponse);
            }

            public void onResponse(LspResponse<List<User>> response) {
                if (response.isSuccess()) {
                    Logger.debug("CategoryActivity", "recommend users size is  %s and current page is %s", response.data.size(), page);
                    // Example: pages 1 and 2 return users and page 3 returns an empty list, so
                    // hasMore becomes false while page still advances to 4.
                    hasMore = !response.data.isEmpty();
                    // Page 1 replaces the adapter's users and any later page is appended to them.
                    adapter.updateUsers(response.data, page != 1);
                    page++;
                } else {
                    // Failures after the first page are ignored, so the list keeps what it already
                    // shows.
                    if (page == 1) {
                        adapter.requestRefresh();
                    }
                }
            }

            @Override
            public void onError(int code, int msgId) {
                if (page == 1) {
                    adapter.requestRefresh();
                }
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    public void loadAnswers() {
        // The second argument is 0 on a first load and 1 after that; the cursor is divided by 1000
        // with integer division, so a recTime of 1500999 is sent as 1500.
        RemoteApi.listRecommendMusicOrActing(category, lastRecTime == 0 ? 0 : 1, lastRecTime / 1000, new AccountCallback() {
            @Override
            public void onCallback(Object response) {
                LspResponse<List<RecommendAnswer>> lspResponse = (LspResponse<List<RecommendAnswer>>) response;
                onResponse(lspResponse);
            }

            public void onResponse(LspResponse<List<RecommendAnswer>> response) {
                if (response.isSuccess()) {
                    Logger.debug("CategoryActivity", "time line answers size is  %s", response.data.size());
                    // 1 while the first page of answers is loaded, 0 when loading more
                    int pos = lastRecTime == 0 ? 1 : 0;
                    if (!response.data.isEmpty()) {
                        // An empty response leaves the cursor unchanged, so the next load-more
                        // sends the same request again.
                        lastRecTime = response.data.get(response.data.size() - 1).recTime;
                        adapter.appendAnswers(response.data, pos == 0);
                    }
                    // Only the load-more path ends the footer here; the first-load case was ended
                    // in onLoadMore.
                    if (pos == 0) {
                        viewBinding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                } else {
                    // First-load failure triggers a refresh request, while load-more failure
                    // reports FAIL to the pull layout.
                    if (lastRecTime == 0) {
                        adapter.requestRefresh();
                    } else {
                        viewBinding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }

            @Override
            public void onError(int code, int msgId) {
                // A network error follows the same split as an unsuccessful response.
                if (lastRecTime == 0) {
                    adapter.requestRefresh();
                } else {
                    viewBinding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
    }

    /**
     * The click on go_back is wired to this method by CategoryActivity_ViewBinding.
     */
    @OnClick
    public void back(View view) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CategoryRefreshEvent e) {
        hideLoading();
        if (e.refresh) {
            if (adapter.getItemCount() > 0) {
                viewBinding.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                if (adapter.getItem(adapter.getItemCount() - 1) instanceof RecommendAnswer) {
                    lastRecTime = ((RecommendAnswer)adapter.getItem(adapter.getItemCount() - 1)).recTime;
                }
            } else {
                viewBinding.errorImage.setVisibility(View.VISIBLE);
                viewBinding.pullToRefresh.setVisibility(View.GONE);
            }
        } else {
            viewBinding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DelAnswerEvent once) {
        if (once != null) {
            // The pullable view is cast to WrapRecyclerView so that its wrapping adapter can be
            // passed along with the deleted answer's id.
            adapter.removeAnswer(((WrapRecyclerView) viewBinding.pullToRefresh.getPullableView()).getAdapter(), once.answerId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserBlockEvent event) {
        // Only a block removes the user; an unblock event leaves the list unchanged.
        if (event.blocked) {
            adapter.removeUser(event.user.id);
        }
    }

    @Override
    public int getLayoutId () {
        return R.layout.activity_category;
    }

    @Override
    public void onToggle(boolean open) {
        // Loads the users page held in page, so after the first page the result is appended.
        loadUsers();
    }

    @Override
    protected void onDestroy() {
        // The player callback and the EventBus registration are dropped before the activity is
        // torn down, so no late callback reaches a destroyed view.
        PlayerManager.getInstance().removeCallback(playerListener);
        EventBus.getDefault().unregister(this);
        adapter.stopRefresh();
        super.onDestroy();
    }

    /**
     * PREPARING, PLAYING, PAUSE and IDLE write the playback state and url into static fields of
     * AnswerViewHolder shared by all holders, then let the adapter select the matching voice; only
     * PLAYING and PAUSE swap the title icon, and SHOW and HIDE set its visibility.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onPlayStateChanged(PlayerState.PlayState playState, String url) {
            switch (playState) {
                case PREPARING:
                    AnswerViewHolder.playState = PlayerState.PlayState.PREPARING;
                    AnswerViewHolder.currentVoiceUrl = url;
                    adapter.selectVoice(url);
                    break;
                case PLAYING:
                    AnswerViewHolder.playState = PlayerState.PlayState.PLAYING;
                    AnswerViewHolder.currentVoiceUrl = url;
                    adapter.selectVoice(url);
                    viewBinding.titlebar.songPlayGif.setImageResource(R.drawable.user_voice_play_loading);
                    break;
                case PAUSE:
                    AnswerViewHolder.playState = PlayerState.PlayState.PAUSE;
                    AnswerViewHolder.currentVoiceUrl = url;
                    adapter.selectVoice(url);
                    viewBinding.titlebar.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    break;
                case IDLE:
                    AnswerViewHolder.playState = PlayerState.PlayState.IDLE;
                    AnswerViewHolder.currentVoiceUrl = url;
                    adapter.selectVoice(url);
                    break;
                case SHOW:
                    viewBinding.titlebar.songPlayGif.setVisibility(View.VISIBLE);
                    break;
                case HIDE:
                    // INVISIBLE keeps the icon's space in the title bar.
                    viewBinding.titlebar.songPlayGif.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        @Override
        public void onAnswerStart(int position, RecommendAnswer answer) {

        }

        @Override
        public void onProgress(long duration, int percent) {

        }

        @Override
        public void onBuffering(int percent) {

        }

        @Override
        public void onModeChanged(int mode) {

        }
    };

}
