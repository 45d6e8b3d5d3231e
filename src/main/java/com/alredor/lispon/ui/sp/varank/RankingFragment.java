/*
 * Shows one paged ranking list, chosen by a category name and an extra type from the fragment
 * arguments. The first page loads only once the page is both visible and has its view. Pulling
 * down refreshes and replaces the list, and pulling up appends the next page; lastId is the paging
 * cursor shared by the two. Each accepted response also sets a countdown header and, for users
 * whose userCenter.category is 1, a bar with their own rank, score, portrait and nickname.
 * EventBus events keep that bar's nickname and portrait current.
 */
package com.alredor.lispon.ui.sp.varank;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.FragmentVarankBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.Varanking;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.AnswerChangedEvent;
import com.alredor.lispon.event.AnswerListChangedEvent;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankingFragment extends BindingFragment<FragmentVarankBinding> {

    /**
     * Set false in onCreate and true in onDestroy, so network callbacks that return late can tell
     * that the fragment is gone.
     */
    private boolean isDestroyed;
    private VarankAdapter adapter;
    private String extraType,categoryName;
    private LinearLayoutManager layoutManager;
    /**
     * Paging cursor sent with each request: the id of the last item accepted so far, or "" to ask
     * for the first page.
     */
    private String lastId = "";
    /**
     * Chooses, when a response arrives, between replacing the list with refreshFinish and
     * appending with loadMoreFinish.
     */
    private boolean isRefreshing = false;
    /**
     * Set once the first-page request has been sent, so lazyLoad does not send it again on later
     * visibility changes.
     */
    private boolean hasLoaded = false;
    private boolean isViewReady = false; //标识fragment视图已经初始化完毕

    @Override
    public int getLayoutId() {
        return R.layout.fragment_varank;
    }

    /**
     * The two argument keys here must match the ones onAttach reads back.
     */
    public static RankingFragment newInstance(String intent_category_name,String intent_extra_type) {
        RankingFragment pushListFragment = new RankingFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("intent_category_name",intent_category_name);
        mBundle.putString("intent_extra_type",intent_extra_type);
        pushListFragment.setArguments(mBundle);
        return pushListFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read here, before onViewCreated can start a request that sends them.
        this.categoryName = getArguments().getString("intent_category_name");
        this.extraType = getArguments().getString("intent_extra_type");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isDestroyed = false;
        // Registration lasts from onCreate until the matching unregister in onDestroy, so both
        // @Subscribe handlers can fire during that span.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new VarankAdapter(context);
        binding.emptyRecyclerview.recyclerView.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setItemPrefetchEnabled(false);
        binding.emptyRecyclerview.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh clears the cursor, so the server sends the first page again and the
                // reply replaces the list.
                isRefreshing = true;
                lastId = "";
                fetchRanking();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more keeps lastId, so the next page starts after the last item already
                // shown.
                isRefreshing = false;
                fetchRanking();
            }
        });

        binding.emptyRecyclerview.recyclerView.setLayoutManager(layoutManager);
        binding.emptyRecyclerview.recyclerView.setHasFixedSize(true);
        // Turning off change animations stops rows from cross-fading when they are rebound in
        // place.
        RecyclerView.ItemAnimator animator = binding.emptyRecyclerview.recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // Must be set before lazyLoad, which returns early without it; visibility may have arrived
        // earlier, before any view existed.
        isViewReady = true;
        lazyLoad();

        binding.userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the signed-in user's own page; a tap does nothing when no user is stored.
                Account user = AccountManager.getUser();
                if (user != null) {
                    PersonPageActivity.start(context, user.getUid());
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A ViewPager-style host may call this before or after onViewCreated; lazyLoad checks both
        // conditions either way.
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * 获取最后一个可见item的位置
     */
    public int getLastVisiblePosition() {
        // Adds one to the last fully visible position, e.g. 4 gives 5. It gives -1 before a layout
        // manager exists and 0 when no item is fully visible.
        return (layoutManager != null ? layoutManager.findLastCompletelyVisibleItemPosition() + 1 : -1);
    }

    public void lazyLoad() {
        if (!getUserVisibleHint() || !isViewReady || hasLoaded) {
            return;
        }
        //load data
        loadFirstPage();

        binding.emptyRecyclerview.recyclerView.setLoading(true);
    }

    /**
     * 加载首页数据
     */
    private void loadFirstPage() {
        fetchRanking();
        // Marked right after sending, not on reply, so showing the page again while the request is
        // still pending does not send a second request.
        hasLoaded = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.isDestroyed = true;
        EventBus.getDefault().unregister(this);
    }

    private void fetchRanking() {
        RemoteApi.getVaRankingCategory(lastId,extraType,categoryName,new LegacyCallback<LspResponse<Varanking>>() {
            @Override
            public void onCallback(LspResponse<Varanking> response) {
                // The raw cast only forwards the response to the typed handler below.
                handleResponse((LspResponse) response);
            }

            public void handleResponse(LspResponse<Varanking> response) {
                // Responses that arrive after destroy or while the page is hidden are dropped. In
                // that case the loading and refresh indicators are left untouched, and a dropped
                // first page is loaded again by lazyLoad when the page is shown.
                if (isDestroyed || !getUserVisibleHint()) {
                    // Only a dropped first page (cursor still "") is re-armed; a dropped later
                    // page is not retried automatically.
                    if (!isDestroyed && "".equals(lastId)) {
                        hasLoaded = false;
                    }
                    return;//当fragment正在destroy的时候，不进行setAdapter
                }
                binding.emptyRecyclerview.recyclerView.setLoading(false);
                // An empty vaList counts as a failure, so a load-more past the last page ends with
                // FAIL and leaves lastId unchanged.
                if (response != null && response.isSuccess() && response.data != null && response.data.vaList != null && !response.data.vaList.isEmpty()) {
                    // The next load-more sends this id, e.g. a page ending with id 57 makes lastId
                    // "57".
                    lastId = String.valueOf(response.data.vaList.get(response.data.vaList.size() - 1).id);
                    adapter.setHeaderText(String.valueOf(formatCountdown(response.data.countdown)));

                    // Only a successful refresh clears isRefreshing; a failed one leaves it set,
                    // so the next reply is still treated as a refresh.
                    if (isRefreshing) {
                        binding.emptyRecyclerview.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                        adapter.replaceUsers(response.data.vaList);
                        isRefreshing = false;
                    } else {
                        binding.emptyRecyclerview.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                        adapter.appendUsers(response.data.vaList);
                    }
                    // The own-rank bar appears only for a logged-in user whose userCenter.category
                    // is 1, and is hidden for everyone else.
                    if (AccountManager.isLoggedIn() && AccountManager.getUser() != null && AccountManager.getUser().userCenter != null && AccountManager.getUser().userCenter.category == 1) {
                        binding.userLayout.setVisibility(View.VISIBLE);
                        // A rank of 0 is shown as "-".
                        binding.rankNum.setText(response.data.rank ==0 ? "-":(""+response.data.rank));

                        if (AccountManager.getUser() != null && !isDestroyed) {
                            if (GlideWrap.getGlide((Activity) context) != null) {
                                GlideWrap.getGlide((Activity) context).load(AccountManager.getUser().userCenter.portrait).placeholder(R.drawable.avatar_default_ic).error(R.drawable.avatar_default_ic).crossFade().into(binding.portrait);
                            }
                            binding.userNick.setText(AccountManager.getUser().userCenter.userNick);
                            if (AccountManager.getUser().userCenter.category == 1) {
                                binding.userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.comment_auth), null);
                            } else {
                                binding.userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                        }

                        binding.score.setText(""+response.data.score);
                    } else {
                        binding.userLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Finishing with FAIL marks the failed or empty result, so the pull
                    // layout can stop its indicator.
                    if (isRefreshing) {
                        binding.emptyRecyclerview.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                    } else {
                        binding.emptyRecyclerview.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                    }
                }
                // Runs after both branches, so the empty state is updated on success and failure
                // alike; a single adapter item counts as empty.
                binding.emptyRecyclerview.recyclerView.setEmpty(adapter.getItemCount() == 1);
            }
        });
    }

    /**
     * Takes a count of seconds and picks a days, hours, or minutes string. Each number is colored
     * by placing a span at the index of its "%s" in the unformatted string. Each "%s" is two
     * characters and is replaced by a number of some other length, so later indices move by the
     * digit count minus 2.
     */
    private SpannableString formatCountdown(int time) {
        SpannableString ss;
        if (time >= 86400) {
            String format = LisponApp.getAppContext().getString(R.string.search_rank_time_day);
            int dayIdx = format.indexOf("%s");
            int hourIdx = format.indexOf("%s",dayIdx+1);
            int minIdx = format.lastIndexOf("%s");
            // E.g. 200000 gives 2 days; 27200 seconds remain, giving 7 hours; and 200000 % 3600 =
            // 2000 gives 33 minutes.
            int day = time/86400;
            int hour = time % 86400 / 3600;
            int min = (time % 3600) / 60;
            String realString = String.format(format,day,hour,min);
            SpannableString ss1 = new SpannableString(realString);
            ss1.setSpan(new ForegroundColorSpan(0xDA000000), dayIdx,dayIdx+String.valueOf(day).length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString ss2 = new SpannableString(ss1);
            // The day number has already replaced its "%s", so the hour index moves by len(day) -
            // 2; with day 2 that is -1.
            ss2.setSpan(new ForegroundColorSpan(0xDA000000), hourIdx+String.valueOf(day).length()-2,hourIdx+String.valueOf(hour).length()+String.valueOf(day).length()-2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss = new SpannableString(ss2);
            // The minute index moves by both earlier replacements; with day 2 and hour 7 that is
            // -1 + -1 = -2. The span end is always the start plus len(min).
            ss.setSpan(new ForegroundColorSpan(0xDA000000), minIdx+String.valueOf(day).length()-2+String.valueOf(hour).length()-2,minIdx+String.valueOf(min).length()+String.valueOf(day).length()-2+String.valueOf(hour).length()-2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (time >= 3600) {
            String format = LisponApp.getAppContext().getString(R.string.search_rank_time_hour);
            int hourIdx = format.indexOf("%s");
            int minIdx = format.lastIndexOf("%s");
            int hour = time % 86400 / 3600;
            int min = (time % 3600) / 60;
            String realString = String.format(format,hour,min);
            SpannableString ss1 = new SpannableString(realString);
            ss1.setSpan(new ForegroundColorSpan(0xDA000000), hourIdx,hourIdx+String.valueOf(hour).length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss = new SpannableString(ss1);
            // Here only the hour replacement comes earlier; the end works out to the start plus
            // len(min).
            ss.setSpan(new ForegroundColorSpan(0xDA000000), minIdx+String.valueOf(hour).length()-2,minIdx+String.valueOf(min).length()-2+String.valueOf(hour).length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String format = LisponApp.getAppContext().getString(R.string.search_rank_time_min);
            int minIdx = format.indexOf("%s");
            // Any count under 3600 lands here; e.g. 59 seconds shows 0 minutes.
            int min = (time % 3600) / 60;
            String realString = String.format(format,min);
            ss = new SpannableString(realString);
            ss.setSpan(new ForegroundColorSpan(0xDA000000), minIdx,minIdx+String.valueOf(min).length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerListChangedEvent event) {
        // Rewrites only the nickname and its badge from the stored user; rank and score wait for
        // the next fetch.
        if (AccountManager.getUser() != null) {
            binding.userNick.setText(AccountManager.getUser().userCenter.userNick);
            if (AccountManager.getUser().userCenter.category == 1) {
                binding.userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.comment_auth), null);
            } else {
                binding.userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerChangedEvent event) {
        // Reloads only the portrait from the stored user, with the same placeholder and error
        // image as in handleResponse.
        if (AccountManager.getUser() != null && GlideWrap.getGlide(context)!=null) {
            GlideWrap.getGlide(context).load(AccountManager.getUser().userCenter.portrait).placeholder(R.drawable.avatar_default_ic).error(R.drawable.avatar_default_ic).crossFade().into(binding.portrait);
        }
    }
}
