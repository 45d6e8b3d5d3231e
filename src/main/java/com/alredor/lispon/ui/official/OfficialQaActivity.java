/*
 * Screen for one official question, identified by a qid intent extra, with that question pinned at
 * the top and its answers listed below. The answers come in two orders, newest (sortType 1) and
 * hottest (sortType 0). Each order has its own cached list, and paging cursors are taken from the
 * last cached item. Pull-down reloads the pinned question and the first page, and pull-up appends
 * the next page. Player state callbacks update the title-bar play icon and shared static fields on
 * OfficialAnswerViewHolder, then re-render rows. EventBus events patch or remove rows. After an
 * answer is written (request code 1), the current order is refreshed and the other one is marked
 * to refresh when it is next selected.
 */
package com.alredor.lispon.ui.official;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.LisponPrefs;
import com.alredor.library.utils.ToastUtil;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.library.widget.pullableview.WrapRecyclerView;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.SearchAnswerBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.OfficialQA;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.UserCenter;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.AnswerChangedEvent;
import com.alredor.lispon.event.AnswerListChangedEvent;
import com.alredor.lispon.event.AnswerRefreshEvent;
import com.alredor.lispon.event.AnswerReloadEvent;
import com.alredor.lispon.event.AnswerUpdateEvent;
import com.alredor.lispon.event.DelAnswerEvent;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.player.PlayerCallback;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.player.PlayerState;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.qamanager.QaOkDialog;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfficialQaActivity extends BindingActivity<SearchAnswerBinding> implements View.OnClickListener {

    /**
     * Same object as viewBinding, copied in onCreate before any other use.
     */
    private SearchAnswerBinding binding;
    private OfficialQaAdapter adapter;
    /**
     * Question id from the intent; it is 0 when the extra is missing.
     */
    private int qid;
    /**
     * Tells loadAnswers whether its response replaces the cached list (true) or is appended to it
     * (false); the value is captured when the request starts.
     */
    private boolean refreshing = false;
    /**
     * Paging cursors sent to the server; empty strings ask for the first page. Time order uses
     * only lastAnswerTime, while hot order uses lastHotWeight together with lastAnswerId.
     */
    private String lastAnswerTime = "";
    private String lastHotWeight = "";
    private String lastAnswerId = "";
    // 1: sorted by time, 0: sorted by hot weight
    private int sortType = 1;
    /**
     * Sort type whose cache is stale after an answer was written; -1 means none. setSortType
     * consumes it.
     */
    private int pendingSortType = -1;
    /**
     * Per-order caches, so switching the order shows the stored rows at once without a request.
     */
    private List<RecommendAnswer> newestAnswers = new ArrayList<>();
    private List<RecommendAnswer> hottestAnswers = new ArrayList<>();
    /**
     * The pullable view of the refresh layout; DelAnswerEvent uses its adapter.
     */
    private WrapRecyclerView recyclerView;

    public static void start(Context context, int qid) {
        Intent i = new Intent(context, OfficialQaActivity.class);
        i.putExtra("intent_extra_qid", qid);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = viewBinding;

        // The user center is requested only for a logged-in account, and the handler discards the
        // response.
        Account account = AccountManager.getUser();
        if (account != null) {
            String uid = String.valueOf(account.getUid());
            if (AccountManager.isLoggedIn()) {
                RemoteApi.getUserCenter(uid, new LegacyCallback() {
                    @Override
                    public void onCallback(Object result) {
                        handleResponse((LspResponse) result);
                    }

                    public void handleResponse(LspResponse<UserCenter> response) {
                        // nothing to do!
                    }
                });
            }
        }

        qid = getIntent().getIntExtra("intent_extra_qid", 0);
        EventBus.getDefault().register(this);
        binding.titleBar.titleTv.setText(R.string.official_activity_title);
        binding.titleBar.titleTv.setOnClickListener(this);
        binding.titleBar.songPlayGif.setOnClickListener(this);

        adapter = new OfficialQaAdapter(this, qid);
        binding.emptyRecyclerView.recyclerView.setAdapter(adapter);
        // A single-column vertical staggered grid with prefetch disabled.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setItemPrefetchEnabled(false);
        binding.emptyRecyclerView.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The cursors are cleared before loadAnswers reads them, so it fetches the first
                // page and replaces the cache for the current order.
                refreshing = true;
                loadOfficialQa();
                lastAnswerTime = "";
                lastHotWeight = "";
                lastAnswerId = "";
                loadAnswers();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The next-page cursor comes from the last cached item of the current order. For
                // example, an aTime of 1234567 ms gives "1234", because it is sent in seconds. An
                // empty cache leaves the cursors empty, so the first page is fetched and appended.
                refreshing = false;
                if (sortType == 1) {
                    lastAnswerTime = newestAnswers.isEmpty() ?
                            "" : String.valueOf(newestAnswers.get(newestAnswers.size() - 1).aTime / 1000L);
                    lastHotWeight = "";
                    lastAnswerId = "";
                } else {
                    lastAnswerTime = "";
                    lastHotWeight = hottestAnswers.isEmpty() ?
                            "" : String.valueOf(hottestAnswers.get(hottestAnswers.size() - 1).hotWeight);
                    lastAnswerId = hottestAnswers.isEmpty() ?
                            "" : String.valueOf(hottestAnswers.get(hottestAnswers.size() - 1).id);
                }
                loadAnswers();
            }
        });
        binding.emptyRecyclerView.recyclerView.setLayoutManager(layoutManager);
        binding.emptyRecyclerView.recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = binding.emptyRecyclerView.recyclerView.getItemAnimator();
        // Turning off change animations stops rows from cross-fading each time refreshAnswers
        // rebinds them on a player update.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // When offline, only the empty or error state is shown and nothing is loaded; a later
        // pull-down can load the data.
        if (AppUtils.isNetworkConnected(context)) {
            binding.emptyRecyclerView.recyclerView.updateLoadingState(true);
            loadFirstPage();
        } else {
            binding.emptyRecyclerView.recyclerView.updateEmptyOrErrorState(true);
        }
        // Assigned after the first load starts; only the DelAnswerEvent handler reads it.
        recyclerView = (WrapRecyclerView) binding.emptyRecyclerView.pullToRefresh.getPullableView();
        // Paired with removeCallback in onDestroy so the player does not keep calling into this
        // closed screen.
        PlayerManager.getInstance().addCallback(playerListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getSerializableExtra("answer") != null) {
                // VIP users always get a toast. Other users get the dialog once, while the stored
                // flag is still true. If answerId is 0 at that point, nothing is shown and the
                // flag stays true.
                if (AccountManager.getUser() != null && AccountManager.getUser().isVip()) {
                    ToastUtil.showResId(R.string.question_success);
                } else if (LisponPrefs.getBoolean2("first_show_qa_dialog", true)) {
                    Long answerId = data.getLongExtra("answerId", 0L);
                    RecommendAnswer answer = (RecommendAnswer) data.getSerializableExtra("answer");
                    if (answerId > 0L) {
                        showSuccessDialog(answer, answerId);
                        LisponPrefs.putBooleanAsync("first_show_qa_dialog", false);
                    }
                } else {
                    ToastUtil.showResId(R.string.question_success);
                }

                // auto refresh after write answer.
                pendingSortType = sortType == 0 ? 1 : 0;
                refreshing = true;
                lastAnswerTime = "";
                lastHotWeight = "";
                lastAnswerId = "";
                loadOfficialQa();
                loadAnswers();
            }
        }
    }

    /**
     * At start newestAnswers is empty, so setSortType(1) shows the loading state and requests the
     * first page by time.
     */
    private void loadFirstPage() {
        loadOfficialQa();
        setSortType(1);
    }

    /**
     * The pinned question is set only on a successful non-null response, but the empty state is
     * updated either way from the adapter's item count.
     */
    private void loadOfficialQa() {
        RemoteApi.getOfficialQa(String.valueOf(qid), new LegacyCallback() {
            @Override
            public void onCallback(Object result) {
                handleResponse((LspResponse) result);
            }

            public void handleResponse(LspResponse<OfficialQA> response) {
                if (response != null && response.isSuccess() && response.data != null) {
                    adapter.setPinnedQa(response.data);
                }
                binding.emptyRecyclerView.recyclerView.updateEmptyOrErrorState(adapter.getItemCount() == 0);
            }
        });
    }

    private void showSuccessDialog(RecommendAnswer answer, long answerId) {
        new QaOkDialog(context, answerId, answer.title).show();
    }

    /**
     * Of all the player callbacks, only play-state changes affect this screen.
     */
    private PlayerCallback playerListener = new PlayerCallback() {
        @Override
        public void onBuffering(int percent) {
        }

        @Override
        public void onProgress(long position, int duration) {
        }

        @Override
        public void onModeChanged(int mode) {
        }

        @Override
        public void onAnswerStart(int position, RecommendAnswer answer) {
        }

        @Override
        public void onPlayStateChanged(PlayerState.PlayState state, String desc) {
            // HIDE and SHOW only toggle the title-bar icon. PREPARING and PAUSE show the play icon
            // and PLAYING the loading icon. IDLE leaves the icon alone. Every case except HIDE and
            // SHOW writes the shared static state that all answer view holders read, then
            // re-renders the rows.
            switch (state) {
                case  HIDE:
                /**
                 *  top playButton hide
                 */
                    binding.titleBar.songPlayGif.setVisibility(View.GONE);
                    break;
                case SHOW:
                    binding.titleBar.songPlayGif.setVisibility(View.VISIBLE);
                    break;
                case PREPARING:
                    binding.titleBar.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    OfficialAnswerViewHolder.shareTarget = PlayerState.PlayState.PREPARING;
                    OfficialAnswerViewHolder.shareTitle = desc;

                    adapter.refreshAnswers();
                    break;
                case PLAYING:
                    binding.titleBar.songPlayGif.setImageResource(R.drawable.user_voice_play_loading);
                    OfficialAnswerViewHolder.shareTarget = PlayerState.PlayState.PLAYING;
                    OfficialAnswerViewHolder.shareTitle = desc;

                    adapter.refreshAnswers();
                    break;
                case PAUSE:
                    binding.titleBar.songPlayGif.setImageResource(R.drawable.user_voice_play);
                    OfficialAnswerViewHolder.shareTarget = PlayerState.PlayState.PAUSE;
                    OfficialAnswerViewHolder.shareTitle = desc;

                    adapter.refreshAnswers();
                    break;
                case IDLE:
                    OfficialAnswerViewHolder.shareTarget = PlayerState.PlayState.IDLE;
                    OfficialAnswerViewHolder.shareTitle = desc;

                    adapter.refreshAnswers();
                    break;
                default:
                    break;
            }
        }
    };

    private void loadAnswers() {
        // The sort and mode are captured now so a late reply goes into the right cache. For
        // example, if a hot-order request is answered after the user has switched to time order,
        // the hot cache is updated but the list keeps showing the newest answers.
        final int requestSortType = sortType;
        final boolean requestRefreshing = refreshing;
        RemoteApi.getVaQaByOfficialQaId(String.valueOf(qid),
                requestSortType, lastAnswerTime, lastHotWeight, lastAnswerId, new LegacyCallback() {
                    @Override
                    public void onCallback(Object result) {
                        handleResponse((LspResponse) result);
                    }

                    public void handleResponse(LspResponse<List<RecommendAnswer>> response) {
                        binding.emptyRecyclerView.recyclerView.updateLoadingState(false);
                        // A successful but empty page counts as failure: the indicator closes with
                        // FAIL and the cache is left unchanged, so a refresh that returns nothing
                        // keeps the old rows.
                        if (response != null
                                && response.isSuccess()
                                && response.data != null
                                && !response.data.isEmpty()) {
                            if (requestRefreshing) {
                                if (requestSortType == 1) {
                                    newestAnswers.clear();
                                    newestAnswers.addAll(response.data);
                                } else {
                                    hottestAnswers.clear();
                                    hottestAnswers.addAll(response.data);
                                }
                                binding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                            } else {
                                if (requestSortType == 1) {
                                    newestAnswers.addAll(response.data);
                                } else {
                                    hottestAnswers.addAll(response.data);
                                }
                                binding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                            if (requestSortType == sortType) {
                                adapter.setAnswers(requestSortType == 1 ? newestAnswers : hottestAnswers);
                            }
                        } else {
                            if (requestRefreshing) {
                                binding.emptyRecyclerView.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                            } else {
                                binding.emptyRecyclerView.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                            }
                        }
                        binding.emptyRecyclerView.recyclerView.updateEmptyOrErrorState(adapter.getItemCount() == 0);
                    }
                });
    }

    /**
     * Selects an order. With an empty cache, it shows the loading state and fetches the first page
     * using the current refreshing flag; appending to an empty list gives the same result as
     * replacing it. With a cache, it shows the cached rows at once. If this order was marked
     * stale, it also reloads the first page and clears the mark. The empty-cache branch leaves
     * pendingSortType as it is.
     */
    public void setSortType(int type) {
        sortType = type;
        if (sortType == 1) {
            if (newestAnswers.isEmpty()) {
                binding.emptyRecyclerView.recyclerView.updateLoadingState(true);
                lastAnswerTime = "";
                lastHotWeight = "";
                lastAnswerId = "";
                loadAnswers();
            } else {
                adapter.setAnswers(newestAnswers);
                // For example, after an answer is written while sorted by time, pendingSortType is
                // 0. Switching to hot then shows the cached hot rows, reloads them and sets the
                // mark back to -1.
                if (pendingSortType == sortType) {
                    refreshing = true;
                    lastAnswerTime = "";
                    lastHotWeight = "";
                    lastAnswerId = "";
                    loadAnswers();
                    pendingSortType = -1;
                }
            }
        } else {
            if (hottestAnswers.isEmpty()) {
                binding.emptyRecyclerView.recyclerView.updateLoadingState(true);
                lastAnswerTime = "";
                lastHotWeight = "";
                lastAnswerId = "";
                loadAnswers();
            } else {
                adapter.setAnswers(hottestAnswers);
                if (pendingSortType == sortType) {
                    refreshing = true;
                    lastAnswerTime = "";
                    lastHotWeight = "";
                    lastAnswerId = "";
                    loadAnswers();
                    pendingSortType = -1;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The title text acts as a back button; the play icon opens the player screen.
        if (binding.titleBar.titleTv == view) {
            onBackPressed();
        } else if (binding.titleBar.songPlayGif == view) {
            PlayerActivity.startPlayer(context);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus registration and the player callback from onCreate and stops the
        // adapter's refresh work.
        EventBus.getDefault().unregister(this);
        PlayerManager.getInstance().removeCallback(playerListener);
        adapter.stopRefresh();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_search_answer;
    }

    /**
     * Any of these four answer events only refreshes the owner info in the adapter; the lists are
     * not reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerListChangedEvent event) {
        adapter.refreshOwnerInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerRefreshEvent event) {
        adapter.refreshOwnerInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerChangedEvent event) {
        adapter.refreshOwnerInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerReloadEvent event) {
        adapter.refreshOwnerInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerUpdateEvent event) {
        adapter.updateListened(event.answerId, event.listened);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBlockEvent userBlockEvent) {
        // Unblock events are ignored; a block removes every answer from that user.
        if (userBlockEvent.blocked) {
            adapter.removeAnswersByUser(userBlockEvent.user.id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DelAnswerEvent event) {
        if (event != null) {
            // Passes the list view's current adapter along with the id of the deleted answer.
            adapter.removeAnswerById(recyclerView.getAdapter(), event.answerId);
        }
    }
}
