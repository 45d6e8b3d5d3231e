/*
 * Shows one category's SP ranking list, with pull-to-refresh and load-more, plus a panel with the
 * signed-in user's own rank. The category comes from the arguments set by newInstance.
 * requestRanking sends the cursor, time range, rank type and category to RemoteApi, and its
 * callback either replaces or appends the list in RankListAdapter, depending on the refreshing
 * flag. The first load starts once the view exists and the page is visible. Later reloads come
 * from the pull gestures and from EventBus: IntValueHolder changes the time range, while
 * NameCountPair changes the rank type for the fragment whose category matches.
 */
package com.alredor.lispon.ui.sp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * SP榜单Frag
 *
 */

public class RankFragment extends BindingFragment<FragmentVarankBinding> {

  private RankListAdapter adapter;
  /**
   * Id of the last user received, sent as the paging cursor; it is emptied before every reload
   * from the top so the server returns the first page.
   */
  private String lastId = "";
  /**
   * Time range sent to the server, "day", "week" or "month"; it is set in onAttach and by
   * IntValueHolder events.
   */
  private String timeType = "day";
  /**
   * Set in onDestroy; the request callback checks it so that a late response does not touch the
   * views.
   */
  private boolean destroyed;
  /**
   * Sent unchanged with every request; nothing in this class changes it.
   */
  private String offset = "0";
  private String category = "";
  /**
   * Rank type sent to the server and handed to the header row; it starts at 1 and takes the count
   * of a matching NameCountPair, which the header sets to 0, 1 or 2.
   */
  private int page = 1;
  /**
   * Chooses how a successful response is applied: true replaces the list and ends the refresh
   * animation, false appends and ends the load-more animation.
   */
  private boolean refreshing = false;
  /**
   * Becomes true when the first load starts and stays true, because the one place that clears it
   * starts a new load at once. It stops loadIfVisible from loading twice and keeps the bus
   * handlers from acting before the first load.
   */
  private boolean loading = false;
  /**
   * Guards loadIfVisible, since setUserVisibleHint can be called by the pager before the view and
   * binding exist.
   */
  private boolean viewCreated = false;

  public static RankFragment newInstance(String category) {
    RankFragment rankFragment = new RankFragment();
    Bundle bundle = new Bundle();
    bundle.putString("intent_category_name", category);
    rankFragment.setArguments(bundle);
    return rankFragment;
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_varank;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // newInstance stores no time type, so unless the arguments carry one this falls back to "day".
    String type = getArguments().getString("intent_extra_type");
    timeType = TextUtils.isEmpty(type) ? "day" : type;
    category = getArguments().getString("intent_category_name");
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    destroyed = false;
    // Registration here is paired with unregister in onDestroy; the @Subscribe handlers below only
    // run in between.
    EventBus.getDefault().register(this);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    adapter = new RankListAdapter(context, category);
    binding.emptyRecyclerview.recyclerView.setAdapter(adapter);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setItemPrefetchEnabled(false);
    binding.emptyRecyclerview.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
      @Override public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // A pull from the top resets the cursor and marks the response to replace the list.
        refreshing = true;
        lastId = "";
        requestRanking();
      }

      @Override public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more keeps lastId so the server continues after the last user shown.
        refreshing = false;
        requestRanking();
      }
    });
    binding.emptyRecyclerview.recyclerView.setLayoutManager(layoutManager);
    binding.emptyRecyclerview.recyclerView.setHasFixedSize(true);
    RecyclerView.ItemAnimator animator =
        binding.emptyRecyclerview.recyclerView.getItemAnimator();
    // Turning off change animations keeps the header row from cross-fading each time updateHeader
    // notifies a change.
    if (animator instanceof SimpleItemAnimator) {
      ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
    }
    // Must be set before loadIfVisible, which does nothing until the view exists.
    viewCreated = true;
    loadIfVisible();
    binding.userLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Account account = AccountManager.getUser();
        if (account != null) {
          PersonPageActivity.start(context, account.getUid());
        }
      }
    });
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Runs when the pager makes this page the visible one; loadIfVisible itself handles a call
    // that arrives before the view exists.
    if (isVisibleToUser) {
      loadIfVisible();
    }
  }

  /**
   * Starts the first load when the page is visible, the view exists and no load has started yet.
   * That load runs with refreshing still false, so its users are appended after the header and the
   * pull layout is closed with loadMoreFinish.
   */
  public void loadIfVisible() {
    if (getUserVisibleHint() && viewCreated && !loading) {
      startRefresh();
      binding.emptyRecyclerview.recyclerView.showLoading(true);
    }
  }

  private void startRefresh() {
    requestRanking();
    loading = true;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    destroyed = true;
    EventBus.getDefault().unregister(this);
  }

  /**
   * Sends the cursor, time range, offset, category and rank type, and applies the response in the
   * callback. A response counts as failed when it is null, unsuccessful, or has no data or user
   * list; then only the pull animation is closed with FAIL and the list stays as it was.
   */
  private void requestRanking() {
    RemoteApi.getVaRankings(lastId, timeType, offset, category, page, new AccountCallback<LspResponse<Varanking>>() {
      @Override public void onCallback(LspResponse<Varanking> response) {
        // Responses that arrive after onDestroy are dropped.
        if (!destroyed) {
          binding.emptyRecyclerview.recyclerView.showLoading(false);
          if (response == null || !response.isSuccess() || response.data == null || response.data.vaList == null) {
            if (refreshing) {
              binding.emptyRecyclerview.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
            } else {
              binding.emptyRecyclerview.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
            }
          } else {
            if (!response.data.vaList.isEmpty()) {
              // The last user's id becomes the cursor for the next load-more; an empty page leaves
              // the cursor unchanged.
              lastId = String.valueOf(response.data.vaList.get(response.data.vaList.size() - 1).id);
            }
            // The header row receives the rank type and the countdown converted to a String.
            adapter.updateHeader(page, String.valueOf(formatCountdown(response.data.countdown)));
            if (refreshing) {
              binding.emptyRecyclerview.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
              adapter.setUsers(response.data.vaList);
              // Cleared so that the next response counts as load-more unless another refresh sets
              // it again.
              refreshing = false;
            } else {
              binding.emptyRecyclerview.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
              adapter.appendUsers(response.data.vaList);
            }
            // The own-rank panel is shown only to a logged-in user whose userCenter category is 1;
            // for everyone else it is hidden.
            if (AccountManager.isLoggedIn() && AccountManager.getUser() != null && AccountManager.getUser().userCenter != null
                && AccountManager.getUser().userCenter.category == 1) {
              binding.userLayout.setVisibility(View.VISIBLE);
              // A rank of 0 is shown as "-"; a rank of 7 shows "7".
              binding.rankNum.setText(response.data.rank == 0 ? "-" : "" + response.data.rank);
              if (AccountManager.getUser() != null && !destroyed) {
                if (GlideWrap.getGlide((Activity) context) != null) {
                  GlideWrap.getGlide((Activity) context)
                          .load(AccountManager.getUser().userCenter.portrait)
                          .placeholder(R.drawable.avatar_default_ic)
                          .error(R.drawable.avatar_default_ic)
                          .crossFade()
                          .into(binding.portrait);
                }
                binding.userNick.setText(AccountManager.getUser().userCenter.userNick);
                if (AccountManager.getUser().userCenter.category == 1) {
                  binding.userNick.setCompoundDrawablesWithIntrinsicBounds(null, null,
                      ContextCompat.getDrawable(context, R.drawable.comment_auth), null);
                } else {
                  binding.userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
              }
              binding.score.setText("" + response.data.score);
            } else {
              binding.userLayout.setVisibility(View.GONE);
            }
          }
          // Row 0 is always the header, so a count of 1 means the list holds no users.
          binding.emptyRecyclerview.recyclerView.showEmpty(adapter.getItemCount() == 1);
        }
      }

      // On a transport error, only the loading view and the empty state are updated.
      @Override public void onError(int status, int errCode) {
        binding.emptyRecyclerview.recyclerView.showLoading(false);
        binding.emptyRecyclerview.recyclerView.showEmpty(adapter.getItemCount() == 1);
      }
    });
  }

  /**
   * Turns a countdown in seconds into one of three string templates, picked by size: days, hours
   * and minutes from 86400 up; hours and minutes from 3600 up; minutes below that. Each number
   * gets a colour span over its place in the formatted text. Example: 90061 gives day 1, hour
   * 90061 % 86400 / 3600 = 1 and minute 90061 % 3600 / 60 = 1; leftover seconds are dropped.
   */
  private SpannableString formatCountdown(int countdown) {
    SpannableString spannableString;
    if (countdown >= 24 * 60 * 60) {
      String message = LisponApp.getAppContext().getString(R.string.search_rank_time_day);
      int oneIndex = message.indexOf("%s");
      int twoIndex = message.indexOf("%s", oneIndex + 1);
      // The third marker is found from the end, so the template needs exactly three "%s" markers
      // for the three indices to differ.
      int threeIndex = message.lastIndexOf("%s");
      String day = String.valueOf(countdown / (24 * 60 * 60));
      String hour = String.valueOf(countdown % (24 * 60 * 60) / (60 * 60));
      String min = String.valueOf(countdown % (60 * 60) / 60);
      String text = String.format(message, day, hour, min);
      SpannableString oneSpannable = new SpannableString(text);
      oneSpannable.setSpan(new ForegroundColorSpan(0xDA000000), oneIndex, oneIndex + day.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      // Each copy keeps the spans already set, so the final string carries all three.
      SpannableString towSpannable = new SpannableString(oneSpannable);
      // Positions come from the raw template: each earlier "%s" (2 characters) is replaced by its
      // value, which moves later text by the value's length minus 2. If the second marker sits at
      // index 5 and day is "3", the hour starts at 5 + 1 - 2 = 4 in the formatted text.
      towSpannable.setSpan(new ForegroundColorSpan(0xDA000000), day.length() + twoIndex - 2,
          twoIndex + hour.length() + day.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString = new SpannableString(towSpannable);
      // The minute's start is shifted by both the day and the hour replacements.
      spannableString.setSpan(new ForegroundColorSpan(0xDA000000),
          day.length() + threeIndex - 2 + hour.length() - 2, threeIndex + min.length() + day.length() - 2 + hour.length() - 2,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else if (countdown >= 60 * 60) {
      // Between one hour and one day only hours and minutes are shown; 7380 gives hour 2 and
      // minute 3.
      String message = LisponApp.getAppContext().getString(R.string.search_rank_time_hour);
      int oneIndex = message.indexOf("%s");
      int twoIndex = message.lastIndexOf("%s");
      String hour = String.valueOf(countdown % (24 * 60 * 60) / (60 * 60));
      String min = String.valueOf(countdown % (60 * 60) / 60);
      String text = String.format(message, hour, min);
      SpannableString oneSpannable = new SpannableString(text);
      oneSpannable.setSpan(new ForegroundColorSpan(0xDA000000), oneIndex, oneIndex + hour.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString = new SpannableString(oneSpannable);
      spannableString.setSpan(new ForegroundColorSpan(0xDA000000), hour.length() + twoIndex - 2,
          twoIndex + min.length() + hour.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else {
      String message = LisponApp.getAppContext().getString(R.string.search_rank_time_min);
      int oneIndex = message.indexOf("%s");
      // Below an hour only whole minutes remain, so 59 seconds shows "0".
      String min = String.valueOf(countdown % (60 * 60) / 60);
      String text = String.format(message, min);
      spannableString = new SpannableString(text);
      spannableString.setSpan(new ForegroundColorSpan(0xDA000000), oneIndex, oneIndex + min.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return spannableString;
  }

  /**
   * Refreshes the nick and badge of the own-rank panel from the current account.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(AnswerListChangedEvent event) {
    if (AccountManager.getUser() != null) {
      binding.userNick.setText(AccountManager.getUser().userCenter.userNick);
      if (AccountManager.getUser().userCenter.category == 1) {
        binding.userNick.setCompoundDrawablesWithIntrinsicBounds(null, null,
            ContextCompat.getDrawable(context, R.drawable.comment_auth), null);
      } else {
        binding.userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      }
    }
  }

  /**
   * Reloads the portrait of the own-rank panel from the current account.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(AnswerChangedEvent event) {
    if (AccountManager.getUser() != null) {
      if (GlideWrap.getGlide(context) != null) {
        GlideWrap.getGlide(context)
            .load(AccountManager.getUser().userCenter.portrait)
            .placeholder(R.drawable.avatar_default_ic)
            .error(R.drawable.avatar_default_ic)
            .crossFade()
            .into(binding.portrait);
      }
    }
  }

  /**
   * Posted by SpRankActivity with 0, 1 or 2 for day, week or month, and received by every
   * registered RankFragment. It is ignored until this fragment has started its first load. Any
   * other value leaves timeType unchanged but still reloads the list from the top.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(IntValueHolder event) {
    if (loading) {
      loading = false;
      switch (event.value) {
        case 0:
          timeType = "day";
          break;
        case 1:
          timeType = "week";
          break;
        case 2:
          timeType = "month";
          break;
      }
      refreshing = true;
      lastId = "";
      binding.emptyRecyclerview.recyclerView.showLoading(true);
      startRefresh();
    }
  }

  /**
   * Posted by the header's type buttons. Only the fragment whose category equals the pair's name
   * reacts: it takes the count as its rank type and reloads from the top. An empty name is
   * ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(NameCountPair pair) {
    if (!TextUtils.isEmpty(pair.name)) {
      if (category.equals(pair.name)) {
        if (loading) {
          page = pair.count;
          refreshing = true;
          lastId = "";
          binding.emptyRecyclerview.recyclerView.showLoading(true);
          startRefresh();
        }
      }
    }
  }
}
