/*
 * Shows one ranking list for a category and date type in a pull-to-refresh RecyclerView, plus a
 * row with the signed-in certified user's own rank and score. Arguments from newInstance are read
 * in onAttach, the list is set up in onViewCreated, and lazyLoad sends the first request only once
 * the fragment is both visible and has a view. requestRankList pages with the lastId cursor and
 * the refreshing flag, and its callback uses them to decide whether the adapter's rows are
 * replaced or appended. EventBus events, registered from onCreate to onDestroy, update the
 * own-user row or reload the list from the top with a new page value.
 */
package com.alredor.lispon.ui.sp.category;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.FragmentVarankBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.Varanking;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.AnswerChangedEvent;
import com.alredor.lispon.event.AnswerListChangedEvent;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.ui.sp.varank.VarankAdapter;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryRankFragment extends BindingFragment<FragmentVarankBinding>
{

    private VarankAdapter varankAdapter;

    private LinearLayoutManager layoutManager;

    /**
     * Paging cursor: the id of the last row received, sent with the next request; empty means the
     * response starts the list from the top and replaces the rows.
     */
    private String lastId = "";

    /**
     * Date range sent with each request; onAttach falls back to "day" when the argument is missing
     * or empty.
     */
    private String dateType = "day";

    /**
     * Sent unchanged with every request; nothing in this class changes it from "0".
     */
    private String pageMark = "0";

    private String categoryName = "";

    /**
     * Page value sent with each request; it starts at 1, can be set from the arguments in
     * onAttach, and is replaced by RankPageEvent.position.
     */
    private int page = 1;

    /**
     * refreshing tells the callback that a pull-to-refresh or page switch is running; loaded
     * limits the first load to once; viewCreated makes lazyLoad wait for the binding; destroyed
     * stops the success callback from touching views after onDestroy.
     */
    private boolean refreshing = false, loaded = false, viewCreated = false, destroyed;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_varank;
    }

    /**
     * These argument keys must match the ones onAttach reads; a null or empty type later becomes
     * "day".
     */
    public static CategoryRankFragment newInstance(String name, String type)
    {
        CategoryRankFragment rankFragment = new CategoryRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_category_name", name);
        bundle.putString("intent_extra_type", type);
        rankFragment.setArguments(bundle);

        return rankFragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        String dateType = getArguments().getString("intent_extra_type");
        this.dateType = TextUtils.isEmpty(dateType) ? "day" : dateType;
        // A missing category name stays null here and is passed to the request as null.
        categoryName = getArguments().getString("intent_category_name");
        // The rank type RankActivity opened with; page keeps its default of 1 without it.
        page = getArguments().getInt("intent_rank_type", page);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        destroyed = false;
        // Registered for the fragment's whole life, not just while its view exists; paired with
        // the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        varankAdapter = new VarankAdapter(context);
        binding.emptyRecyclerview.recyclerView.setAdapter(varankAdapter);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setItemPrefetchEnabled(false);
        // Refresh clears the cursor so the response replaces the list; load-more keeps the cursor
        // so the response is appended after the last row.
        binding.emptyRecyclerview.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener()
        {
            @Override
            public void onRefresh(PullToRefreshLayout layout)
            {
                refreshing = true;
                lastId = "";
                requestRankList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout)
            {
                refreshing = false;
                requestRankList();
            }
        });
        binding.emptyRecyclerview.recyclerView.setLayoutManager(layoutManager);
        binding.emptyRecyclerview.recyclerView.setHasFixedSize(true);
        // Turns off the change animation for rows the adapter reports as changed; this applies
        // only when the current animator is a SimpleItemAnimator.
        RecyclerView.ItemAnimator itemAnimator = binding.emptyRecyclerview.recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator)
        {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Set before lazyLoad, which will not start until this flag is true.
        viewCreated = true;
        lazyLoad();
        // Tapping the own-rank row opens the signed-in user's page; nothing happens when no
        // account is stored.
        binding.userLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Account account = AccountManager.getUser();
                if (account != null)
                {
                    PersonPageActivity.start(context, account.getUid());
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Either this hint or onViewCreated can come last, so both call lazyLoad, and the call
        // that finds the other condition already met starts the first request.
        if (isVisibleToUser)
        {
            lazyLoad();
        }
    }

    /**
     * Returns the last completely visible adapter position, which counts the header at 0, or -1
     * before onViewCreated has made the layout manager.
     */
    public int getFirstVisiblePosition()
    {
        return layoutManager != null ? layoutManager.findLastCompletelyVisibleItemPosition() : -1;
    }

    /**
     * Starts the first request only when the visible hint is set, the view exists and loaded is
     * still false; startLoad then sets loaded, so later calls do nothing.
     */
    public void lazyLoad()
    {
        if (getUserVisibleHint() && viewCreated && !loaded)
        {
            startLoad();
            binding.emptyRecyclerview.recyclerView.showLoading(true);
        }
    }

    private void startLoad()
    {
        // loaded is set once the request is sent, not when it returns, so lazyLoad does not retry
        // a first load that fails.
        requestRankList();
        loaded = true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        destroyed = true;
        EventBus.getDefault().unregister(this);
    }

    private void requestRankList()
    {
        // Captured before the call because the callback changes lastId before it chooses between
        // replacing and appending.
        final boolean fromTop = lastId.isEmpty();
        RemoteApi.getVaRankings(lastId, dateType, pageMark, categoryName, page, new AccountCallback()
        {
            @Override
            public void onCallback(Object obj)
            {
                handleResponse((LspResponse<Varanking>) obj);
            }

            public void handleResponse(LspResponse<Varanking> result)
            {
                // Skips all view work when the response arrives after onDestroy.
                if (!destroyed)
                {
                    binding.emptyRecyclerview.recyclerView.showLoading(false);
                    // Only a successful response with a non-null list updates the rows; anything
                    // else goes to the FAIL branch below.
                    if (result != null && result.isSuccess() && result.data != null && result.data.vaList != null)
                    {
                        if (!result.data.vaList.isEmpty())
                        {
                            // An empty page leaves lastId unchanged, so the next load-more sends
                            // the same cursor.
                            lastId = String.valueOf(result.data.vaList.get(result.data.vaList.size() - 1).id);
                        }
                        // 设置头部时间信息
                        varankAdapter.setHeaderText(String.valueOf(formatCountdown(result.data.countdown)));

                        // A refresh always replaces the rows. The initial load runs with
                        // refreshing false and lastId empty, so it takes the else branch with
                        // fromTop true and also replaces them.
                        if (refreshing)
                        {
                            // 更新Recyclerview展示用户信息
                            binding.emptyRecyclerview.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                            varankAdapter.replaceUsers(result.data.vaList);
                            refreshing = false;
                        } else
                        {
                            // 更新Recyclerview展示用户信息
                            binding.emptyRecyclerview.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                            if (fromTop)
                            {
                                varankAdapter.replaceUsers(result.data.vaList);
                            } else
                            {
                                varankAdapter.appendUsers(result.data.vaList);
                            }
                        }

                        // 已登录的认证用户显示自己的排名信息
                        if (AccountManager.isLoggedIn() && AccountManager.getUser() != null && AccountManager.getUser().userCenter != null && AccountManager.getUser().userCenter.category == 1)
                        {
                            binding.userLayout.setVisibility(View.VISIBLE);
                            // A rank of 0 is shown as "-"; any other value is shown as its number.
                            binding.rankNum.setText((result.data.rank == 0) ? "-" : result.data.rank + "");
                            if (AccountManager.getUser() != null && !destroyed)
                            {
                                if (GlideWrap.getGlide((Activity) context) != null)
                                {
                                    GlideWrap.getGlide((Activity) context)
                                            .load(AccountManager.getUser().userCenter.portrait)
                                            .placeholder(R.drawable.avatar_default_ic)
                                            .error(R.drawable.avatar_default_ic)
                                            .crossFade().into(binding.portrait);
                                }
                                binding.userNick.setText(AccountManager.getUser().userCenter.userNick);
                                if (AccountManager.getUser().userCenter.category == 1)
                                {
                                    binding.userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.comment_auth), null);
                                } else
                                {
                                    binding.userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                }
                            }
                            binding.score.setText(result.data.score + "");
                        } else
                        {
                            binding.userLayout.setVisibility(View.GONE);
                        }
                    } else
                    {
                        // A failed or empty response ends whichever gesture is running with FAIL.
                        // The cursor stays empty after a failed refresh, so the next load-more
                        // still replaces the list.
                        if (refreshing)
                        {
                            binding.emptyRecyclerview.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                        } else
                        {
                            binding.emptyRecyclerview.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                        }
                    }
                    // The adapter always keeps the header at position 0, so a count of 1 means
                    // there are no users and the empty view is shown.
                    binding.emptyRecyclerview.recyclerView.showEmpty(varankAdapter.getItemCount() == 1);
                }
            }

            // Does not check destroyed.
            @Override
            public void onError(int errorCode, int threadStatus)
            {
                // Ends whichever gesture is running with FAIL, as the failed-response branch does,
                // and leaves lastId and the rows untouched.
                binding.emptyRecyclerview.recyclerView.showLoading(false);
                if (refreshing)
                {
                    binding.emptyRecyclerview.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                } else
                {
                    binding.emptyRecyclerview.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                }
                binding.emptyRecyclerview.recyclerView.showEmpty(varankAdapter.getItemCount() == 1);
            }
        });
    }

    /**
     * 对剩余秒数进行格式化：>=1天 显示天/时/分，>=1小时 显示时/分，否则只显示分；数字部分着色
     */
    private SpannableString formatCountdown(int countdown)
    {
        String str;
        SpannableString spanStr;
        // countdown is in seconds: 86400 and above takes the day form, 3600 and above the hour
        // form, and the rest shows minutes only; leftover seconds are dropped, so 59 gives "0".
        if (countdown >= 60 * 60 * 24)
        {
            str = LisponApp.getContext().getString(R.string.search_rank_time_day);
            // Positions of the three %s placeholders in the unformatted resource; the offsets
            // below rely on it holding exactly three, in order, with no other format specifiers.
            int index0 = str.indexOf("%s");
            int index1 = str.indexOf("%s", index0 + 1);
            int index2 = str.lastIndexOf("%s");

            // Here hour gets whole days, min the hours left and sec the minutes left; for example,
            // 90061 s gives "1", "1" and "1".
            String hour = String.valueOf(countdown / (60 * 60 * 24));
            String min = String.valueOf(countdown % (60 * 60 * 24) / (60 * 60));
            String sec = String.valueOf(countdown % (60 * 60) / (60));

            str = String.format(str, hour, min, sec);
            spanStr = new SpannableString(str);
            // The first number starts where the first placeholder was, because nothing before it
            // changed length.
            spanStr.setSpan(new ForegroundColorSpan(0xDA000000),
                    index0, hour.length() + index0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString spanStr1 = new SpannableString(spanStr);
            // Each earlier two-character %s became its number, so later positions shift by that
            // number's length minus 2: with hour "12" the second number starts at index1, and with
            // hour "1" it starts at index1 - 1.
            spanStr1.setSpan(new ForegroundColorSpan(0xDA000000),
                    hour.length() + index1 - 2, index1 + min.length() + hour.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanStr = new SpannableString(spanStr1);
            // The third number shifts by both earlier replacements: index2 + (hour.length() - 2) +
            // (min.length() - 2).
            spanStr.setSpan(new ForegroundColorSpan(0xDA000000),
                    hour.length() + index2 - 2 + min.length() - 2, index2 + sec.length() + hour.length() - 2 + min.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (countdown >= 60 * 60)
        {
            str = LisponApp.getContext().getString(R.string.search_rank_time_hour);
            int index0 = str.indexOf("%s");
            int index1 = str.lastIndexOf("%s");

            // Here hour gets the hours below a day and sec the minutes left; for example, 3725 s
            // gives "1" and "2".
            String hour = String.valueOf(countdown % (60 * 60 * 24) / (60 * 60));
            String sec = String.valueOf(countdown % (60 * 60) / (60));

            str = String.format(str, hour, sec);
            spanStr = new SpannableString(str);
            spanStr.setSpan(new ForegroundColorSpan(0xDA000000),
                    index0, hour.length() + index0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanStr = new SpannableString(spanStr);
            // The second number's offset shifts by hour.length() - 2, as in the day form.
            spanStr.setSpan(new ForegroundColorSpan(0xDA000000),
                    hour.length() + index1 - 2, sec.length() + index1 + hour.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else
        {
            str = LisponApp.getContext().getString(R.string.search_rank_time_min);
            int index0 = str.indexOf("%s");

            // countdown is below 3600 here, so this is whole minutes, and 0 for anything under 60
            // s.
            String min = String.valueOf(countdown % (60 * 60) / 60);

            str = String.format(str, min);
            spanStr = new SpannableString(str);
            spanStr.setSpan(new ForegroundColorSpan(0xDA000000),
                    index0, min.length() + index0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanStr;
    }

    /**
     * Refreshes the nickname and badge on any answer-list change, when userCenter is present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerListChangedEvent event)
    {
        if (AccountManager.getUser() != null && AccountManager.getUser().userCenter != null)
        {
            binding.userNick.setText(AccountManager.getUser().userCenter.userNick);
            if (AccountManager.getUser().userCenter.category == 1)
            {
                binding.userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.comment_auth), null);
            }else {
                binding.userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    /**
     * Reloads the own-rank row's portrait from the stored account, whether or not that row is
     * visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnswerChangedEvent event)
    {
        if (AccountManager.getUser() != null && AccountManager.getUser().userCenter != null)
        {
            if (GlideWrap.getGlide(context) != null)
            {
                GlideWrap.getGlide(context)
                        .load(AccountManager.getUser().userCenter.portrait)
                        .placeholder(R.drawable.avatar_default_ic)
                        .error(R.drawable.avatar_default_ic)
                        .crossFade().into(binding.portrait);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RankPageEvent event)
    {
        // Ignored until the first load has run; before then lazyLoad uses the page value from the
        // arguments.
        if (loaded)
        {
            // Reloads from the top with the new page: refreshing true and an empty cursor make the
            // callback finish with refreshFinish and replace the rows.
            page = event.position;
            refreshing = true;
            lastId = "";
            binding.emptyRecyclerview.recyclerView.showLoading(true);
            startLoad();
        }
    }

}
