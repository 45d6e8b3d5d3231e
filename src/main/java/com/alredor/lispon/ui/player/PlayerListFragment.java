/*
 * Shows the player's queue as a scrollable list and grows it when the user pulls down (refresh) or
 * up (load more). The queue itself lives in PlayerManager. The pull listener picks a RemoteApi
 * loader from PlayerManager's source string, after first setting loadMode and the cursor fields
 * that loader reads. Each loader callback prepends newer entries or appends older ones to that
 * queue, passes the queue to the adapter, updates the count label and writes the list back through
 * setQueue. EventBus subscriptions, registered in onCreateView and removed in onDestroyView,
 * re-read or prune the rows when a user is blocked or an answer is deleted.
 */
package com.alredor.lispon.ui.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alredor.library.base.BaseFragment;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.databinding.ItemPlayerListBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.Answers;
import com.alredor.lispon.datasource.model.HotAnswserWrap;
import com.alredor.lispon.datasource.model.Questions;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.podcast.Audio;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.DelAnswerEvent;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.player.AnswerFactory;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.request.RequestAction;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.home.activity.BannerAlbumActivity;
import com.alredor.lispon.ui.home.event.AnswerListFilter;
import com.alredor.lispon.ui.search.BaseHotActivity;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the views in CLICKABLE_IDS (mask, delete-all and cancel); row
 * taps are handled by AnswerAdapter.
 */
public class PlayerListFragment extends BaseFragment implements View.OnClickListener {
    public View rootView;
    private PullToRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AnswerAdapter adapter;
    private TextView countText;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; it is used only for the delayed scroll in scrollToPlaying.
     */
    private Handler handler = new Handler();
    /**
     * The host activity, assigned in onCreateView; the network callbacks use it to format the
     * count label.
     */
    private Context context;
    /**
     * Passed as listType to getHotAnswers for the two popular sources; the official sources reuse
     * the same field with 1 and 0.
     */
    public static int MODE_HUMAN = 1;
    public static int MODE_PALACE = 2;
    private int listType;

    /**
     * Arguments are attached only when non-null, so a null bundle leaves getArguments() null
     * rather than empty.
     */
    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new PlayerListFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Each id here must exist in fragment_player_list, because onCreateView calls
     * setOnClickListener on the findViewById result without a null check.
     */
    private static final int[] CLICKABLE_IDS = new int[]{
            R.id.mask_view, R.id.btn_delete, R.id.btn_cancel,
    };
    /**
     * Meaning depends on the source: a page number for hot, song/acting and popular-new lists, a
     * repeat-mode page for person-hot, and the id of the last queued item for banner and podcast
     * lists.
     */
    private int pageIndex;
    /**
     * Request time sent with hot and popular-new pages; loadHotAnswers replaces it with the
     * server's value and mirrors it into PlayerManager's playback time.
     */
    private long reqTime;
    /**
     * Seconds string taken from the last item's recTime or qTime on load-more; refresh sets it to
     * "" or "0", which the loaders turn into a cursor of 0.
     */
    private String timeCursor;
    /**
     * aTime-in-seconds cursor for the follow and official-new lists; "" asks for the first page.
     */
    private String lastTimeCursor;
    /**
     * Either "refresh" or "load", set at the top of onRefresh/onLoadMore. Most callbacks read this
     * field when the response arrives, not when the request was sent, so a second pull before a
     * response lands changes which branch that pending callback takes.
     */
    private String loadMode = "refresh";

    /**
     * Paired cursor used only by the official-hot list (hot weight and id of the last item);
     * official-new clears both.
     */
    private String hotWeightCursor = "";
    private String idCursor = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_player_list, container, false);
        rootView = view;
        context = getActivity();

        for (int id : CLICKABLE_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Cursors are reset on each view creation, so a recreated view starts from the head of
        // every list.
        lastTimeCursor = "";
        if (PlayerManager.getInstance().getQueue() == null) {
            pageIndex = 1;
        } else {
            // Assumes pages of 15: a queue of 32 items gives 32 / 15 + 1 = 3, the next page to
            // request; a null queue starts at page 1.
            pageIndex = PlayerManager.getInstance().getQueue().size() / 15 + 1;
        }
        reqTime = 0;
        timeCursor = "";

        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pull_to_refresh);
        // Load-more is enabled only when the source string is non-empty and AppUtils.isNumeric
        // rejects it, e.g. "data_from_home_answer" enables it while "" disables it; getSource()
        // must not be null here since length() is called on it.
        refreshLayout.setPullUpEnable(
                PlayerManager.getInstance().getSource().length() != 0 && !AppUtils.isNumeric(PlayerManager.getInstance().getSource()));
        refreshLayout.setOnPullListener(pullListener);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        //－－播放列表数据获取，设置adapter 和 layoutmanager
        adapter = new AnswerAdapter(context);
        recyclerView.setAdapter(adapter);
        // One span with orientation 1 (VERTICAL), so this behaves as a single-column vertical
        // list.
        StaggeredGridLayoutManager layoutManager2 =
                new StaggeredGridLayoutManager(1, 1);
        layoutManager2.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(layoutManager2);
        recyclerView.setHasFixedSize(true);
        // Turning off change animations makes notifyDataSetChanged redraw a row in place, so
        // moving the activated highlight to the playing row does not cross-fade.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        countText = (TextView) view.findViewById(R.id.tv_count);

        // Called before setItems; the real scroll runs 300 ms later, by which time the items below
        // have been set and counted.
        scrollToPlaying();
        adapter.setItems(PlayerManager.getInstance().getQueue());
        // play_list_total_count receives the adapter's row count; every loader repeats this after
        // changing the queue.
        countText.setText(context.
                getString(R.string.play_list_total_count, adapter.getItemCount()));
        // Registered last so no event can arrive before adapter and countText are assigned.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here, paired with registering in onCreateView, keeps events from reaching
        // handlers whose views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Only a blocking event triggers a rebind; the rows are re-read from PlayerManager's queue as
     * it stands at that moment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBlockEvent userBlockEvent) {
        if (userBlockEvent.blocked) {
            adapter.setItems(PlayerManager.getInstance().getQueue());
        }
    }

    //event bus 删除录音列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DelAnswerEvent delAnswerEvent) {
        // Removes every row whose id matches, so duplicates of the deleted answer all go; the
        // iterator's remove avoids ConcurrentModificationException while scanning.
        if (delAnswerEvent != null && adapter.getItems() != null) {
            Iterator<RecommendAnswer> mIterator = adapter.getItems().iterator();
            while (mIterator.hasNext()) {
                Object object = mIterator.next();
                if (object instanceof RecommendAnswer) {
                    if (((RecommendAnswer) object).id == delAnswerEvent.answerId) {
                        mIterator.remove();
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing until onCreateView has set recyclerView. The index is checked inside the
     * delayed task, against the item count at run time: with queue index 5 and only 3 rows, no
     * scroll happens; a negative index (nothing playing) is skipped too.
     */
    public void scrollToPlaying() {
        if (recyclerView != null) {
            adapter.notifyDataSetChanged();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PlayerManager.getInstance().getQueueIndex() >= 0 && PlayerManager.getInstance().getQueueIndex() < adapter.getItemCount()) {
                        recyclerView.smoothScrollToPosition(PlayerManager.getInstance().getQueueIndex());
                    }
                }
            }, 300);
        }
    }

    /**
     * refreshLayout is assigned in onCreateView, so this must not be called before the view
     * exists.
     */
    public void stopRefreshing() {
        refreshLayout.stopRefreshing();
    }

    //拉动刷新获取播放列表内部数据
    private PullToRefreshLayout.OnPullListener pullListener = new PullToRefreshLayout.OnPullListener() {
        // Dispatches on PlayerManager's source. Sources with no way to fetch newer items finish
        // the refresh at once; the rest reset their cursor to the head state before loading.
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 顶部刷新
            loadMode = "refresh";
            if (PlayerManager.getInstance().getSource().equals("data_from_home_answer")) {
                loadHomeAnswersNewer();
            } else if (PlayerManager.getInstance().getSource().equals("data_from_follow_answer")) {
                // Clearing the cursor asks for the newest page. refreshFinish is called right
                // after the request starts, and the callback calls refreshFinish again when the
                // response arrives.
                lastTimeCursor = "";
                loadFollowAnswers();
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            } else if (PlayerManager.getInstance().getSource().equals("data_from_popular_human")) {
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            } else if (PlayerManager.getInstance().getSource().equals("data_from_popular_palace")) {
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            } else if (PlayerManager.getInstance().getSource().equals("data_from_search_tag")) {
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            } else if (PlayerManager.getInstance().getSource().equals("data_from_person_hot")) {
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            } else if (PlayerManager.getInstance().getSource().equals("data_from_person_new")) {
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            } else if (PlayerManager.getInstance().getSource().equals("data_from_person_question")) {
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            } else if (PlayerManager.getInstance().getSource().equals("data_from_category_question")) {
                // An empty cursor makes loadCategoryQuestions send answer id 0.
                timeCursor = "";
                loadCategoryQuestions();
            } else if (PlayerManager.getInstance().getSource().equals("data_from_category_song")) {
                //唱歌刷新列表
                pageIndex = 1;
                // Refresh replaces the whole queue through playList (see loadCategoryAudios)
                // instead of prepending.
                loadCategoryAudios(0, true);
            } else if (PlayerManager.getInstance().getSource().equals("data_from_category_acting")) {
                //配音刷新列表
                pageIndex = 1;
                loadCategoryAudios(1, true);
            } else if (PlayerManager.getInstance().getSource().equals("data_from_category_answer_acting")) {
                //最新配音刷新
                timeCursor = "0";
                loadCategoryAnswers(1);
            } else if (PlayerManager.getInstance().getSource().equals("data_from_category_answer_song")) {
                //最新唱歌刷新
                timeCursor = "0";
                loadCategoryAnswers(0);
            } else if (PlayerManager.getInstance().getSource().equals("data_from_podcast")) {
                loadPodcastAudios();
            } else {
                // Any source not listed finishes the refresh immediately with success.
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }

        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // 底部拉动
            loadMode = "load";
            // Unlike onRefresh, a null source is tolerated here: no loader runs and no finish call
            // is made.
            if (PlayerManager.getInstance().getSource() != null) {
                if (PlayerManager.getInstance().getSource().equals("data_from_home_answer")) {
                    loadHomeAnswersOlder();
                } else if (PlayerManager.getInstance().getSource().equals("data_from_follow_answer")) {
                    // The cursor is the last item's aTime divided by 1000, so an aTime of 98765
                    // becomes "98". The same division is used for recTime and qTime below.
                    lastTimeCursor = String.valueOf(PlayerManager.getInstance().getQueue().get(
                            PlayerManager.getInstance().getQueue().size() - 1).aTime / 1000);
                    loadFollowAnswers();
                } else if (PlayerManager.getInstance().getSource().equals("data_from_popular_human")) {
                    listType = MODE_HUMAN;
                    // The page is derived from queue length, so 45 items request page 4; listType
                    // picks the human or palace ranking.
                    pageIndex = PlayerManager.getInstance().getQueue().size() / 15 + 1;
                    // PlayerManager's playback time carries the hot-list request time between
                    // pages; loadHotAnswers stores the server's reqTime there.
                    reqTime = PlayerManager.getInstance().getPlaybackTime();
                    loadHotAnswers();
                } else if (PlayerManager.getInstance().getSource().equals("data_from_popular_palace")) {
                    listType = MODE_PALACE;
                    pageIndex = PlayerManager.getInstance().getQueue().size() / 15 + 1;
                    reqTime = PlayerManager.getInstance().getPlaybackTime();
                    loadHotAnswers();
                } else if (PlayerManager.getInstance().getSource().equals("data_from_search_tag")) {
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                } else if (PlayerManager.getInstance().getSource().equals("data_from_person_hot")) {
                    // PlayerManager's repeat mode is used as the person-hot page counter: it is
                    // read, incremented and stored back before the request, so a stored 1 requests
                    // page 2 and leaves 2 for the next pull.
                    pageIndex = PlayerManager.getInstance().getRepeatMode();
                    pageIndex++;
                    PlayerManager.getInstance().setRepeatMode(pageIndex);
                    loadPersonHotAnswers();
                } else if (PlayerManager.getInstance().getSource().equals("data_from_person_new")) {
                    timeCursor = String.valueOf(PlayerManager.getInstance().getQueue().
                            get(PlayerManager.getInstance().getQueue().size() - 1).recTime / 1000);
                    loadPersonNewAnswers();
                } else if (PlayerManager.getInstance().getSource().equals("data_from_person_question")) {
                    timeCursor = String.valueOf(PlayerManager.getInstance().getQueue().
                            get(PlayerManager.getInstance().getQueue().size() - 1).qTime / 1000);
                    loadPersonQuestions();
                } else if (PlayerManager.getInstance().getSource().equals("data_from_category_question")) {
                    timeCursor = String.valueOf(PlayerManager.getInstance().getQueue().
                            get(PlayerManager.getInstance().getQueue().size() - 1).recTime / 1000);
                    loadCategoryQuestions();
                } else if (PlayerManager.getInstance().getSource().equals("data_from_popular_new")) {
                    // Falls back to BaseHotActivity.pageNumber only when pageIndex is 0;
                    // onCreateView always sets at least 1, so the fallback needs pageIndex to have
                    // been zeroed elsewhere in this fragment.
                    if (pageIndex == 0) {
                        pageIndex = BaseHotActivity.pageNumber;
                    }
                    reqTime = PlayerManager.getInstance().getPlaybackTime();
                    loadPopularNewAnswers();
                } else if (PlayerManager.getInstance().getSource().equals("data_from_category_acting")) {
                    //配音上拉加载
                    timeCursor = String.valueOf(PlayerManager.getInstance().getQueue().
                            get(PlayerManager.getInstance().getQueue().size() - 1).recTime / 1000);
                    loadCategoryAudios(1, false);
                } else if (PlayerManager.getInstance().getSource().equals("data_from_category_song")) {
                    //唱歌上拉加载
                    timeCursor = String.valueOf(PlayerManager.getInstance().getQueue().
                            get(PlayerManager.getInstance().getQueue().size() - 1).recTime / 1000);
                    loadCategoryAudios(0, false);
                } else if (PlayerManager.getInstance().getSource().equals("data_from_popular_banner")) {
                    // The banner cursor is the id of the last queued item; with an empty queue
                    // nothing is requested and no finish call is made.
                    int currentListSize = PlayerManager.getInstance().getQueue().size();
                    if (currentListSize != 0) {
                        pageIndex = PlayerManager.getInstance().getQueue().get(currentListSize - 1).id;
                        loadBannerAnswers();
                    }
                } else if (PlayerManager.getInstance().getSource().equals("data_from_category_answer_acting")) {
                    //最新配音
                    timeCursor = String.valueOf(PlayerManager.getInstance().getQueue().
                            get(PlayerManager.getInstance().getQueue().size() - 1).recTime / 1000);
                    loadCategoryAnswers(1);
                } else if (PlayerManager.getInstance().getSource().equals("data_from_category_answer_song")) {
                    //最新唱歌
                    timeCursor = String.valueOf(PlayerManager.getInstance().getQueue().
                            get(PlayerManager.getInstance().getQueue().size() - 1).recTime / 1000);
                    loadCategoryAnswers(0);
                } else if (PlayerManager.getInstance().getSource().equals("data_from_official_new")) {
                    // Official lists have two orders. Mode 1 pages by the last item's aTime in
                    // seconds, with the hot cursors cleared.
                    listType = 1; //新着模式
                    lastTimeCursor = PlayerManager.getInstance().getQueue().isEmpty() ? "" :
                            String.valueOf(PlayerManager.getInstance().getQueue().get(PlayerManager.getInstance().getQueue().size() - 1).aTime / 1000);
                    hotWeightCursor = "";
                    idCursor = "";
                    timeCursor = String.valueOf(PlayerManager.getInstance().getQueue().
                            get(PlayerManager.getInstance().getQueue().size() - 1).recTime / 1000);
                    loadOfficialAnswers();
                } else if (PlayerManager.getInstance().getSource().equals("data_from_official_hot")) {
                    // Mode 0 pages by the last item's hotWeight and id together, with the time
                    // cursor cleared; an empty queue sends "" for both.
                    listType = 0; //人气模式
                    lastTimeCursor = "";
                    hotWeightCursor = PlayerManager.getInstance().getQueue().isEmpty() ? "" :
                            String.valueOf(PlayerManager.getInstance().getQueue().get(PlayerManager.getInstance().getQueue().size() - 1).hotWeight);
                    idCursor = PlayerManager.getInstance().getQueue().isEmpty() ? "" :
                            String.valueOf(PlayerManager.getInstance().getQueue().get(PlayerManager.getInstance().getQueue().size() - 1).id);
                    loadOfficialAnswers();
                } else {
                    // Sources without load-more support finish immediately with success.
                    refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                }
            }
        }
    };

    // 最新刷新
    private void loadHomeAnswersNewer() {
        // The newest cursor is the head item's recTime in seconds; an empty queue or a zero
        // recTime sends null, i.e. no cursor.
        long recTime = 0;
        if (PlayerManager.getInstance().getQueue().size() > 0) {
            recTime = PlayerManager.getInstance().getQueue().get(0).recTime / 1000;
        }
        RemoteApi.getRefreshRecommendAnswers(recTime == 0 ? null : String.valueOf(recTime), new LegacyCallback() {
            @Override
            public void onCallback(Object response) {
                AnswerListFilter result = (AnswerListFilter) response;
                if (result != null && result.answers != null) {
                    if (result.answers.size() > 0) {
                        // A fresh AnswerListFilter is filtered once with its default source and
                        // again after source is set to REFRESH; only what is left in
                        // filter.answers is prepended.
                        AnswerListFilter filter = new AnswerListFilter();
                        filter.answers = result.answers;
                        filter.filterAnswers();
                        filter.source = RequestAction.REFRESH;
                        filter.filterAnswers();
                        if (!filter.answers.isEmpty()) {
                            // Inserting at index 0 keeps the filtered response order at the head
                            // of the queue and shifts every existing item down.
                            PlayerManager.getInstance().getQueue().addAll(0, AnswerFactory.asList(filter.answers));
                            adapter.setItems(PlayerManager.getInstance().getQueue());
                            countText.setText(context.
                                    getString(R.string.play_list_total_count, adapter.getItemCount()));
                            // The mutated list is handed back to PlayerManager through setQueue,
                            // as every loader here does after changing the queue.
                            PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getQueue());
                            scrollToPlaying();
                        }
                    }
                }
                // The refresh is finished with success even when the result is null or empty, so
                // refresh failure is never shown here.
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        });
    }


    //历史拉动刷新
    private void loadHomeAnswersOlder() {
        // The cursor is the tail item's recTime in seconds, 0 mapping to null; get(size - 1)
        // requires a non-empty queue.
        long recTime = PlayerManager.getInstance().getQueue().get(PlayerManager.getInstance().getQueue().size() - 1).recTime / 1000;
        RemoteApi.loadRecommendAnswers(recTime == 0 ? null : String.valueOf(recTime), new LegacyCallback() {
            @Override
            public void onCallback(Object response) {
                AnswerListFilter result = (AnswerListFilter) response;
                if (result != null && result.answers != null) {
                    // 历史数据不过滤已听、不推荐
                    PlayerManager.getInstance().getQueue().addAll(AnswerFactory.asList(result.answers));
                    refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                    adapter.setItems(PlayerManager.getInstance().getQueue());
                    countText.setText(context.
                            getString(R.string.play_list_total_count, adapter.getItemCount()));
                    PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getQueue());
                } else {
                    refreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
                }

            }
        });
    }

    // 关注列表数据获取
    private void loadFollowAnswers() {

        // The current loadMode string is sent as the request's mode, together with the aTime
        // cursor prepared by the pull listener.
        RemoteApi.listFocusVaQa(0, loadMode, lastTimeCursor, "", new LegacyCallback() {
            @Override
            public void onCallback(Object response) {
                final LspResponse<List<RecommendAnswer>> followList = (LspResponse<List<RecommendAnswer>>) response;

                // A null or empty response ends the current pull with FAIL, so "no more items" and
                // a network error look the same.
                if (followList != null && followList.data != null && !followList.data.isEmpty()) {
                    if ("refresh".equals(loadMode)) {
                        List<RecommendAnswer> newerList = new ArrayList<>();
                        for (RecommendAnswer answer : followList.data) {
                            // Only items strictly newer than the current head survive, and each is
                            // inserted at index 0, reversing response order: head recTime 100 with
                            // response 130, 120, 90 yields 120, 130, which are then prepended
                            // ahead of 100.
                            if (answer.recTime > PlayerManager.getInstance().getQueue().get(0).recTime) {
                                newerList.add(0, answer);
                            }
                        }
                        PlayerManager.getInstance().getQueue().addAll(0, AnswerFactory.asList(newerList));
                        adapter.setItems(PlayerManager.getInstance().getQueue());
                        countText.setText(context.
                                getString(R.string.play_list_total_count, adapter.getItemCount()));
                        PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getQueue());
                        scrollToPlaying();
                        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        PlayerManager.getInstance().getQueue().addAll(AnswerFactory.asList(followList.data));
                        adapter.setItems(PlayerManager.getInstance().getQueue());
                        countText.setText(context.
                                getString(R.string.play_list_total_count, adapter.getItemCount()));
                        PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getQueue());
                        refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                } else {
                    if (loadMode == "refresh") {
                        refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    } else {
                        refreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }
        });
    }

    //load人气模式数据
    private void loadHotAnswers() {
        // Only started from onLoadMore, so the refresh branch below runs only if a refresh pull
        // has reset loadMode before this response arrives.
        RemoteApi.getHotAnswers(listType, pageIndex, reqTime, new LegacyCallback() {
            @Override
            public void onCallback(Object response) {
                LspResponse<HotAnswserWrap> hotWrapLsp = (LspResponse<HotAnswserWrap>) response;
                // errno 0 is the success test here; the response object itself is not
                // null-checked.
                if (hotWrapLsp.errno == 0 && hotWrapLsp.data != null) {
                    List<RecommendAnswer> hotList = hotWrapLsp.data.recommendAnswerList;
                    if (hotList != null) {
                        if (hotList.size() > 0) {
                            if (loadMode == "refresh") {
                                List<RecommendAnswer> newerList = new ArrayList<>();
                                for (RecommendAnswer answer : hotList) {
                                    if (answer.recTime > PlayerManager.getInstance().getQueue().get(0).recTime) {
                                        newerList.add(0, answer);
                                    }
                                }
                                PlayerManager.getInstance().getQueue().addAll(0, AnswerFactory.asList(newerList));
                                adapter.setItems(PlayerManager.getInstance().getQueue());
                                countText.setText(context.
                                        getString(R.string.play_list_total_count, adapter.getItemCount()));
                                PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getQueue());
                                scrollToPlaying();
                                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                            } else {
                                PlayerManager.getInstance().getQueue().addAll(AnswerFactory.asList(hotList));
                                adapter.setItems(PlayerManager.getInstance().getQueue());
                                countText.setText(context.
                                        getString(R.string.play_list_total_count, adapter.getItemCount()));
                                PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getQueue());
                                refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                            }
                        }
                    }
                    // The server's request time is kept both locally and in PlayerManager, so the
                    // next hot page, possibly requested from a new fragment instance, reuses it.
                    reqTime = hotWrapLsp.data.reqTime;
                    PlayerManager.getInstance().setPlaybackTime(reqTime);

                }
                // Load-more is finished with success on every path, including after the branch
                // above has already finished it and when errno is non-zero.
                refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });
    }

    //load人气模式里的个人页面数据
    private void loadPersonHotAnswers() {
        // The user whose answers are listed is taken from the head item's aUserId; the page comes
        // from the repeat-mode counter set in onLoadMore.
        RemoteApi.getAnswersOrderByHot(String.valueOf(PlayerManager.getInstance().getQueue().get(0).aUserId), String.valueOf(pageIndex), new LegacyCallback() {
            @Override
            public void onCallback(Object response) {
                LspResponse<Answers> answersResponse = (LspResponse<Answers>) response;
                // Any missing part, a failed status or an empty records list ends the pull with
                // FAIL.
                if (answersResponse != null && answersResponse.data != null && answersResponse.isSuccess() && answersResponse.data.records != null && !answersResponse.data.records.isEmpty()) {
                    PlayerManager.getInstance().getQueue().addAll(AnswerFactory.asList(answersResponse.data.records));
                    adapter.setItems(PlayerManager.getInstance().getQueue());
                    countText.setText(context.
                            getString(R.string.play_list_total_count, adapter.getItemCount()));
                    PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getQueue());
                    refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    refreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
    }

    //个人页面最新数据
    private void loadPersonNewAnswers() {
        // Pages by the tail item's recTime in seconds, with the user again taken from the head
        // item.
        RemoteApi.getAnswers(String.valueOf(PlayerManager.getInstance().getQueue().get(0).aUserId), timeCursor, new LegacyCallback() {
            @Override
            public void onCallback(Object response) {
                LspResponse<Answers> answersResponse = (LspResponse<Answers>) response;
                if (answersResponse != null && answersResponse.data != null && answersResponse.isSuccess() && !answersResponse.data.records.isEmpty()) {
                    PlayerManager.getInstance().getQueue().addAll(AnswerFactory.asList(answersResponse.data.records));
                    adapter.setItems(PlayerManager.getInstance().getQueue());
                    countText.setText(context.
                            getString(R.string.play_list_total_count, adapter.getItemCount()));
                    PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getQueue());
                    refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    refreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
    }

    //个人页面提问数据
    private void loadPersonQuestions() {
        // Questions are fetched for the head item's qUserId and paged by the tail item's qTime in
        // seconds.
        RemoteApi.getQuestions(String.valueOf(PlayerManager.getInstance().getQueue().get(0).qUserId), timeCursor, new LegacyCallback() {
            @Override
            public void onCallback(Object response) {
                LspResponse<Questions> answersResponse = (LspResponse<Questions>) response;
                if (answersResponse != null && answersResponse.data != null && answersResponse.isSuccess() && !answersResponse.data.records.isEmpty()) {
                    PlayerManager.getInstance().getQueue().addAll(AnswerFactory.asList(answersResponse.data.records));
                    adapter.setItems(PlayerManager.getInstance().getQueue());
                    countText.setText(context.
                            getString(R.string.play_list_total_count, adapter.getItemCount()));
                    PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getQueue());
                    refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    refreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
    }

    //分类页人气数据－最新
    private void loadCategoryQuestions() {
        // Mode 0 asks for newer items and 1 for older; an empty cursor becomes answer id 0, while
        // any other non-numeric string would make Long.valueOf throw.
        int mode = (loadMode == "refresh") ? 0 : 1;
        long answerId = (timeCursor.isEmpty() || timeCursor == null) ? 0 : Long.valueOf(timeCursor);

        RemoteApi.listRecommendOrthodoxAsmr(mode, answerId, new LegacyCallback() {
            @Override
            public void onCallback(Object response) {
                LspResponse<List<RecommendAnswer>> verticalResp = (LspResponse<List<RecommendAnswer>>) response;
                if (verticalResp != null && verticalResp.data != null && verticalResp.isSuccess() && !verticalResp.data.isEmpty()) {
                    if (loadMode == "refresh") {
                        List<RecommendAnswer> newerList = new ArrayList<>();
                        for (RecommendAnswer answer : verticalResp.data) {
                            // Newness here is judged by aTime against the head item, not by
                            // recTime as in the follow and hot lists.
                            if (answer.aTime > PlayerManager.getInstance().getQueue().get(0).aTime) {
                                newerList.add(0, answer);
                            }
                        }
                        PlayerManager.getInstance().getQueue().addAll(0, AnswerFactory.asList(newerList));
                        adapter.setItems(PlayerManager.getInstance().getQueue());
                        countText.setText(context.
                                getString(R.string.play_list_total_count, adapter.getItemCount()));
                        PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getQueue());
                        scrollToPlaying();
                        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        PlayerManager.getInstance().getQueue().addAll(AnswerFactory.asList(verticalResp.data));
                        adapter.setItems(PlayerManager.getInstance().getQueue());
                        countText.setText(context.
                                getString(R.string.play_list_total_count, adapter.getItemCount()));
                        PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getQueue());
                        refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                } else {
                    if (loadMode == "refresh") {
                        refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    } else {
                        refreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }
        });
    }

    //最新配音等数据获取
    public void loadCategoryAnswers(final int category) {
        // mode is fixed when the request is built, so unlike the other loaders a later pull cannot
        // change which branch this callback takes.
        int mode = loadMode.equals("refresh") ? 0 : 1;
        AccountCallback callback = new AccountCallback() {
            @Override
            public void onCallback(Object response) {
                LspResponse<List<RecommendAnswer>> result = (LspResponse<List<RecommendAnswer>>) response;

                // The response is not null-checked, and result.data is iterated on success without
                // one.
                if (result.isSuccess()) {
                    if (mode == 0) {
                        List<RecommendAnswer> newerList = new ArrayList<>();
                        for (RecommendAnswer answer : result.data) {
                            if (answer.aTime > PlayerManager.getInstance().getQueue().get(0).aTime) {
                                newerList.add(0, answer);
                            }
                        }

                        PlayerManager.getInstance().getQueue().addAll(0, AnswerFactory.asList(newerList));
                        adapter.setItems(PlayerManager.getInstance().getQueue());
                        countText.setText(context.
                                getString(R.string.play_list_total_count, adapter.getItemCount()));
                        PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getQueue());
                        scrollToPlaying();
                        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    } else {
                        PlayerManager.getInstance().getQueue().addAll(AnswerFactory.asList(result.data));
                        adapter.setItems(PlayerManager.getInstance().getQueue());
                        countText.setText(context.
                                getString(R.string.play_list_total_count, adapter.getItemCount()));
                        PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getQueue());
                        refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                    }

                } else {
                    if (mode == 0) {
                        refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    } else {
                        refreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }

            // Network or server errors end whichever pull started this request with FAIL.
            @Override
            public void onError(int from, int errNo) {
                if (mode == 0) {
                    refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                } else {
                    refreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        };
        // Parsing failures are caught: the refresh cursor "0" gives 0, and an unset "" throws
        // NumberFormatException, leaving answerId at 0.
        long answerId = 0;
        try {
            long e = Long.parseLong(timeCursor);
            answerId = e;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        RemoteApi.listRecommendMusicOrActing(category, mode, answerId, callback);
    }

    //加载当前数据到播放列表
    private void loadCategoryAudios(final int type, final boolean isFirst) {
        // type selects the category list (see onRefresh/onLoadMore); isFirst is not read, and the
        // refresh/load choice comes from loadMode when the response arrives.
        RemoteApi.getRecommendSingleMusic(type, this.pageIndex, new AccountCallback() {
            @Override
            public void onCallback(Object response) {
                LspResponse<List<RecommendAnswer>> answerList = (LspResponse<List<RecommendAnswer>>) response;
                // The page advances only when the response has items, so an empty page is
                // requested again on the next pull; data must be non-null.
                if (!answerList.data.isEmpty()) {
                    pageIndex++;
                }
                if (loadMode.equals("refresh")) {
                    // Refresh replaces the queue instead of merging: playList starts at the index
                    // where the currently playing answer appears in the new page, e.g. id 42 found
                    // at index 3 gives position 3, and 0 when it is absent or nothing is playing.
                    RecommendAnswer answer = PlayerManager.getInstance().getCurrentAnswer();
                    int position = 0;
                    if (answer != null) {
                        int i = 0;
                        for (int j = answerList.data.size(); i < j; i++) {
                            if ((answerList.data.get(i).id == answer.id)) {
                                position = i;
                                break;
                            }
                        }
                    }
                    PlayerManager.getInstance().playList(answerList.data, position);
                    adapter.setItems(PlayerManager.getInstance().getQueue());
                    countText.setText(context.
                            getString(R.string.play_list_total_count, adapter.getItemCount()));
                    scrollToPlaying();
                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    // Load-more appends the page to the existing queue.
                    PlayerManager.getInstance().getQueue().addAll(AnswerFactory.asList(answerList.data));
                    adapter.setItems(PlayerManager.getInstance().getQueue());
                    countText.setText(context.
                            getString(R.string.play_list_total_count, adapter.getItemCount()));
                    PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getQueue());
                    refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                }
            }

            @Override
            public void onError(int from, int errno) {
                if (loadMode.equals("refresh")) {
                    refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                } else {
                    refreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
    }

    //分类页数据－人气
    private void loadPopularNewAnswers() {

        RemoteApi.getNewPopAnswers(pageIndex, new LegacyCallback() {
            @Override
            public void onCallback(Object response) {
                LspResponse<List<RecommendAnswer>> answersResponse = (LspResponse<List<RecommendAnswer>>) response;

                // A non-zero errno or null data skips to the final success call below without
                // changing the queue.
                if (answersResponse.errno == 0 && answersResponse.data != null) {
                    List<RecommendAnswer> newList = answersResponse.data;
                    if (newList.size() > 0) {
                        if (loadMode.equals("refresh")) {
                            List<RecommendAnswer> newerList = new ArrayList<>();
                            for (RecommendAnswer answer : newList) {
                                if (answer.recTime > PlayerManager.getInstance().getQueue().get(0).recTime) {
                                    newerList.add(0, answer);
                                }
                            }
                            PlayerManager.getInstance().getQueue().addAll(0, AnswerFactory.asList(newerList));
                            adapter.setItems(PlayerManager.getInstance().getQueue());
                            countText.setText(context.
                                    getString(R.string.play_list_total_count, adapter.getItemCount()));
                            PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getQueue());
                            scrollToPlaying();
                            refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        } else {
                            PlayerManager.getInstance().getQueue().addAll(AnswerFactory.asList(newList));
                            adapter.setItems(PlayerManager.getInstance().getQueue());
                            countText.setText(context.
                                    getString(R.string.play_list_total_count, adapter.getItemCount()));
                            PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getQueue());
                            refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                            // The page number moves on only after a non-empty page has been
                            // appended.
                            pageIndex++;
                        }
                    } else {
                        // An empty page during load-more turns pull-up off for the rest of this
                        // view's life; an empty refresh changes nothing.
                        if (loadMode.equals("load")) {
                            refreshLayout.setPullUpEnable(false);
                        }
                    }
                }
                // Reached on every path, so load-more always ends with success here.
                refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });
    }

    //Banner页拉取数据
    private void loadBannerAnswers() {

        // The album comes from the static BannerAlbumActivity.bannerId, and pageIndex holds the id
        // of the last queued item.
        RemoteApi.loadBannerAlbum(BannerAlbumActivity.bannerId, pageIndex, new LegacyCallback() {
            @Override
            public void onCallback(Object response) {
                LspResponse<List<RecommendAnswer>> verticalResp = (LspResponse<List<RecommendAnswer>>) response;
                if (verticalResp.errno == 0 && verticalResp.data != null) {
                    List<RecommendAnswer> responseList = verticalResp.data;
                    if (responseList.size() > 0) {
                        if (loadMode == "refresh") {
                            List<RecommendAnswer> newerList = new ArrayList<>();
                            for (RecommendAnswer answer : responseList) {
                                if (answer.recTime > PlayerManager.getInstance().getQueue().get(0).recTime) {
                                    newerList.add(0, answer);
                                }
                            }
                            PlayerManager.getInstance().getQueue().addAll(0, AnswerFactory.asList(newerList));
                            adapter.setItems(PlayerManager.getInstance().getQueue());
                            countText.setText(context.
                                    getString(R.string.play_list_total_count, adapter.getItemCount()));
                            PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getQueue());
                            scrollToPlaying();
                            refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        } else {
                            PlayerManager.getInstance().getQueue().addAll(AnswerFactory.asList(responseList));
                            adapter.setItems(PlayerManager.getInstance().getQueue());
                            countText.setText(context.
                                    getString(R.string.play_list_total_count, adapter.getItemCount()));
                            PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getQueue());
                            refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    }
                }
                // Like the other page loaders, ends the load with success on every path.
                refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });
    }


    //官方问题上拉数据获取
    private void loadOfficialAnswers() {

        // PlayerManager's repeat mode is sent as the official question id; listType and the three
        // cursors come from onLoadMore.
        RemoteApi.getVaQaByOfficialQaId(String.valueOf(PlayerManager.getInstance().getRepeatMode()), listType, lastTimeCursor, hotWeightCursor, idCursor, new LegacyCallback() {
            @Override
            public void onCallback(Object response) {
                LspResponse<List<RecommendAnswer>> followList = (LspResponse<List<RecommendAnswer>>) response;

                // Failures and empty pages leave the queue untouched but still finish the load
                // with success below.
                if (followList != null && followList.isSuccess() && followList.data != null && !followList.data.isEmpty()) {
                    PlayerManager.getInstance().getQueue().addAll(AnswerFactory.asList(followList.data));
                    adapter.setItems(PlayerManager.getInstance().getQueue());
                    countText.setText(context.
                            getString(R.string.play_list_total_count, adapter.getItemCount()));
                    PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getQueue());
                }
                refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });
    }

    /**
     * Podcast episodes are fetched as Audio objects and converted to RecommendAnswer before
     * joining the queue; nothing happens when the queue is empty.
     */
    private void loadPodcastAudios() {

        if (!PlayerManager.getInstance().getQueue().isEmpty()) {
            final RecommendAnswer first = PlayerManager.getInstance().getQueue().get(0);
            // The podcast id is the head item's qUserId narrowed to int; converted episodes store
            // their podcastId in qUserId, so this lookup keeps working after a refresh.
            int podcastId = (int) first.qUserId;

            if ("refresh".equals(loadMode)) {
                // Refresh sends 0; load-more sends the id of the last queued episode as the
                // cursor.
                pageIndex = 0;
            } else {
                int index = PlayerManager.getInstance().getQueue().size();
                pageIndex = PlayerManager.getInstance().getQueue().get(index - 1).id;
            }

            RemoteApi.getSectionAudios(podcastId, pageIndex, new LegacyCallback() {
                @Override
                public void onCallback(Object o) {
                    LspResponse<List<Audio>> response = (LspResponse<List<Audio>>) o;
                    if (response != null && response.isSuccess() && response.data != null && !response.data.isEmpty()) {

                        // Speaker fields (user id, nick, portrait, introduction, category) are
                        // copied from the head item; episode fields come from each Audio, with the
                        // section name shown as the title text.
                        List<RecommendAnswer> list = new ArrayList<>();
                        for (Audio audio : response.data) {
                            RecommendAnswer recommendAnswer = new RecommendAnswer();
                            recommendAnswer.aUserId = first.aUserId;
                            recommendAnswer.aUserNick = first.aUserNick;
                            recommendAnswer.aUserPortrait = first.aUserPortrait;
                            recommendAnswer.aIntroduction = first.aIntroduction;
                            recommendAnswer.aCategory = first.aCategory;
                            recommendAnswer.sourceAUserPortrait = audio.coverImg;
                            recommendAnswer.qUserNick = first.qUserNick;
                            recommendAnswer.qContent = audio.sectionName;
                            recommendAnswer.qUserId = audio.podcastId;
                            recommendAnswer.qUserPortrait = audio.coverImg;
                            recommendAnswer.description = audio.description;
                            recommendAnswer.listenCount = audio.listenCount;
                            recommendAnswer.aTime = audio.createTime;
                            recommendAnswer.lockType = audio.type;
                            recommendAnswer.listenDiamondPrice = audio.price;
                            recommendAnswer.listenCoinPrice = audio.coinPrice;
                            recommendAnswer.likeCount = audio.likeCount;
                            recommendAnswer.commentCount = audio.commentCount;
                            recommendAnswer.listened = audio.listened;
                            // set id
                            recommendAnswer.id = audio.id;
                            // set voice path
                            recommendAnswer.aVoice = audio.voice;
                            // set voice duration
                            recommendAnswer.aVoiceSeconds = audio.duration;
                            // Every converted episode is marked typeMusic 1.
                            recommendAnswer.typeMusic = 1;
                            list.add(recommendAnswer);
                        }

                        if ("refresh".equals(loadMode)) {
                            List<RecommendAnswer> newerList = new ArrayList<>();
                            for (RecommendAnswer answer : list) {
                                // Keeps only episodes whose createTime is later than the head's
                                // aTime, reversed as in the follow list: head 50 with episodes at
                                // 70, 60, 40 prepends 60, 70.
                                if (answer.aTime > first.aTime) {
                                    newerList.add(0, answer);
                                }
                            }
                            PlayerManager.getInstance().getQueue().addAll(0, AnswerFactory.asList(newerList));
                            adapter.setItems(PlayerManager.getInstance().getQueue());
                            countText.setText(context.
                                    getString(R.string.play_list_total_count, adapter.getItemCount()));
                            PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getQueue());
                            scrollToPlaying();
                            refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        } else {
                            PlayerManager.getInstance().getQueue().addAll(AnswerFactory.asList(list));
                            adapter.setItems(PlayerManager.getInstance().getQueue());
                            countText.setText(context.
                                    getString(R.string.play_list_total_count, adapter.getItemCount()));
                            PlayerManager.getInstance().setQueue(PlayerManager.getInstance().getQueue());
                            refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                        }
                    } else {
                        if (loadMode == "refresh") {
                            refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        } else {
                            refreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the fixed controls registered from CLICKABLE_IDS.
        switch (v.getId()) {
            // Tapping the mask or cancel only hides the list; the host must be a PlayerActivity or
            // the cast throws.
            case R.id.mask_view:
            case R.id.btn_cancel:
                ((PlayerActivity) getActivity()).hideList();
                break;
            case R.id.btn_delete:
                // 删除
                final ConfirmDialog dialog = new ConfirmDialog(getActivity(), R.string.confirm_to_delete);
                dialog.setExtraClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PlayerManager.getInstance().reset();
                        getActivity().finish();
                    }
                });
                // The button texts are set after show(), on the dialog that is already displayed.
                dialog.show();
                dialog.setConfirmText(getString(R.string.delete));
                dialog.setCancelText(getString(R.string.cancel));
                // Cancel only dismisses; the queue is left as is.
                dialog.setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }


    /**
     * One adapter instance listens to clicks on every row and finds the row's position through the
     * tag set in onBindViewHolder.
     */
    class AnswerAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, RecommendAnswer>
            implements View.OnClickListener {

        public AnswerAdapter(Context context) {
            super(context);
        }

        @Override
        public View createItemView(ViewGroup container, int viewType) {
            return inflater.inflate(R.layout.item_player_list, container, false);
        }

        @Override
        public ViewHolder newViewHolder(View view, int viewType) {
            // Rows are wired once when their holder is created; the position is read from the tag
            // on each click, not captured here.
            view.setOnClickListener(this);
            return new AnswerViewHolder(context, view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The tag holds the bound position so the shared click listener can map the view back
            // to a queue index.
            holder.itemView.setTag(position);
            // Both branches set the activated state, because recycled views keep whatever state
            // their last binding left.
            if (PlayerManager.getInstance().getQueueIndex() == position) {
                holder.itemView.findViewById(R.id.tv_title).setActivated(true);
                holder.itemView.findViewById(R.id.tv_nick).setActivated(true);
            } else {
                holder.itemView.findViewById(R.id.tv_title).setActivated(false);
                holder.itemView.findViewById(R.id.tv_nick).setActivated(false);
            }
        }

        @Override
        public void onClick(View v) {
            // Tapping the row already playing does nothing; any other row is played.
            if (!(PlayerManager.getInstance().getQueueIndex() == (int) v.getTag())) {
                PlayerManager.getInstance().playIndex((int) v.getTag());
            }
        }

        /**
         * Binds one queue entry and owns the per-row delete button.
         */
        private class AnswerViewHolder extends ViewHolder {
            private Context context;

            public AnswerViewHolder(Context context, View itemView) {
                super(itemView);
                this.context = context;
            }

            public void bindAnswer(final RecommendAnswer answer) {
                // Official-list rows hide the nick line and show the answerer's nick with a fixed
                // suffix as the title; all other rows show qContent as the title and "by " plus
                // the nick below.
                if (PlayerManager.getInstance().getSource().equals("data_from_official_hot")
                        || PlayerManager.getInstance().getSource().equals("data_from_official_new")) {
                    ((ItemPlayerListBinding) binding).tvNick.setVisibility(View.GONE);
                    ((ItemPlayerListBinding) binding).tvTitle.setText(answer.aUserNick + "の回答");
                } else {
                    ((ItemPlayerListBinding) binding).tvNick.setVisibility(View.VISIBLE);
                    ((ItemPlayerListBinding) binding).tvTitle.setText(answer.qContent);
                    ((ItemPlayerListBinding) binding).tvNick.setText("by " + answer.aUserNick);
                }
                ((ItemPlayerListBinding) binding).btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is removed from both PlayerManager's queue and the adapter's
                        // items before redrawing; deleting the last row (count 0) resets the
                        // player and closes the activity.
                        PlayerManager.getInstance().removeFromQueue(answer);
                        items.remove(answer);
                        notifyDataSetChanged();
                        countText.setText(context.
                                getString(R.string.play_list_total_count, adapter.getItemCount()));
                        if (getItemCount() == 0) {
                            PlayerManager.getInstance().reset();
                            getActivity().finish();
                        }
                    }
                });
            }

            @Override
            public void bindData(Object object) {
                // Items are always RecommendAnswer, so the cast holds for every row this adapter
                // binds.
                RecommendAnswer answer = (RecommendAnswer) object;
                bindAnswer(answer);
            }
        }
    }
}
