/*
 * Fragment that shows the challengers who can be invited to one challenge, using a
 * FocusChallengerPresenter when type is 0 and a RecommendChallengerPager otherwise, and feeding
 * the results into a ChallengerAdapter. onActivityCreated reads the arguments and builds the
 * adapter and presenter before the first refresh. The presenter reports back through
 * showChallengers and onError, with state 0 for a refresh and 1 for a load-more. EventBus messages
 * update an item's invite status, re-fetch the follow list after login, and note that a sample
 * voice was played so onDestroy can reset the shared player.
 */
package com.alredor.lispon.ui.challenge;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.event.LoginEvent;
import com.alredor.lispon.account.ui.AccountManagerActivity;
import com.alredor.lispon.databinding.EmptyRecyclerViewBinding;
import com.alredor.lispon.datasource.model.challenge.IChallenger;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingFragment;
import com.alredor.lispon.ui.newvoice.events.NewVoiceEvent;
import com.voice.live.lispon.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChallengeInviteFragment extends BindingFragment<EmptyRecyclerViewBinding> implements PullToRefreshLayout.OnPullListener, ChallengerView {

  private BaseChallengerPresenter presenter;
  private ChallengerAdapter adapter;
  private int type = 0;//0：邀请关注列表、1：推荐邀请列表
  private int challengeId = 0;
  /**
   * Set by NewVoiceEvent; onDestroy resets the PlayerManager singleton only when this is true.
   */
  private boolean sampleVoicePlayed;

  @Override
  public int getLayoutId() {
    return R.layout.empty_recyclerview;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so the subscriptions are live for the whole
    // fragment lifecycle.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (sampleVoicePlayed) {
      PlayerManager.getInstance().reset();
    }
    // Removes the adapter from the PlayerManager callbacks it joined in its constructor.
    adapter.release();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // type keeps its default of 0 until onActivityCreated reads the arguments, so a call before
    // then records the follow-list event.
    if (isVisibleToUser) {
      if (type == 0) {
        StatisticHelper2.recordOnce("show_follow_list");
      } else {
        StatisticHelper2.recordOnce("show_rec_list");
      }
    }
  }

  /**
   * The ids travel in the arguments Bundle, which the framework restores when the fragment is
   * recreated.
   */
  public static ChallengeInviteFragment newInstance(int challengeId, int type) {
    ChallengeInviteFragment fragment = new ChallengeInviteFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("type", type);
    bundle.putInt("challengeId", challengeId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null) {
      type = arguments.getInt("type");
      challengeId = arguments.getInt("challengeId");
    }
    // The adapter must exist before refresh, because refresh can call back synchronously, for
    // example with onError(0, 9999) when nobody is logged in.
    adapter = new ChallengerAdapter(getContext(), this, challengeId, type);
    if (type == 0) {
      presenter = new FocusChallengerPresenter(challengeId, this);
    } else {
      presenter = new RecommendChallengerPager(challengeId, this);
    }
    presenter.refresh();
    binding.recyclerView.setAdapter(adapter);
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    // Pull-down is off and onRefresh is empty, so a refresh happens only here and on LoginEvent;
    // pull-up calls presenter.loadMore.
    binding.pullToRefresh.setPullDownEnable(false);
    binding.pullToRefresh.setOnPullListener(this);
  }

  @Override
  public boolean isActive() {
    // Presenters check this before sending requests and before delivering results, so results that
    // arrive after the fragment is detached are dropped.
    return isAdded();
  }

  @Override
  public void onError(int state, int error) {
    // State 0 closes the refresh indicator; any other state closes the load-more indicator.
    if (state == 0) {
      binding.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
    } else {
      binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
    }

    // FocusChallengerPresenter sends 9999 when no account is logged in; a login prompt replaces
    // the empty view. Other errors show the empty view only for a refresh.
    if (error == 9999) {
      showNotLogin();
    } else {
      if (state == 0) {
        binding.recyclerView.showEmptyView(true);
      }
    }

  }

  @Override
  public void showChallengers(int state, List<IChallenger> data) {
    // The empty view is hidden first and is shown again below only when a refresh returns nothing.
    binding.recyclerView.showEmptyView(false);

    if (state == 0) {
      binding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
      adapter.setItems(data);
      // An empty refresh shows the no-following layout for the follow list and the default empty
      // view for the recommended list. An empty load-more just appends nothing.
      if (data.isEmpty()) {
        if (type == 0) {
          showNoFollowing();
        } else {
          binding.recyclerView.showEmptyView(true);

        }
      }
    } else {
      binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
      adapter.addItems(data);
    }
  }

  @Override
  public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
  }

  @Override
  public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    presenter.loadMore();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(ChallengeStatusEvent event) {
    // event.type is compared with this fragment's challengeId, and event.challengeId is the item
    // id the adapter looks for before marking that row invited.
    if (challengeId == event.type) {
      adapter.updateChallengeStatus(event.challengeId);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(LoginEvent event) {
    // Only the follow list needs a login, so only it is refetched.
    if (type == 0) {
      presenter.refresh();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(NewVoiceEvent event) {
    sampleVoicePlayed = true;
  }

  public void showNoFollowing() {
    // Each call inflates a new layout and replaces the recycler's current empty view.
    View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_following, null, false);
    binding.recyclerView.setEmptyView(emptyView);
    binding.recyclerView.showEmptyView(true);
  }

  private void showNotLogin() {
    View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_not_login, null, false);
    binding.recyclerView.setEmptyView(emptyView);
    binding.recyclerView.showEmptyView(true);
    // After login from this screen, the LoginEvent handler above refreshes the follow list.
    emptyView.findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AccountManagerActivity.start(v.getContext());
      }
    });

  }
}
