/*
 * Shows one page of challenge messages whose type comes from the "type" argument, defaulting to 9.
 * onActivityCreated builds the adapter, taking the matching last-visit time from the host
 * activity, which must be a MyChallengeUI for the casts to work. It then creates a
 * MessagePresenter and starts the first load. The presenter reports back through showMessages and
 * onError, where mode 0 means a refresh and any other mode means load-more. Pull gestures call
 * refresh(false) or loadMore on the same presenter.
 */
package com.alredor.lispon.ui.challenge;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.databinding.EmptyRecyclerViewBinding;
import com.alredor.lispon.datasource.model.MessageDetail;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingFragment;
import com.voice.live.lispon.R;

import java.util.List;

public class ChallengeMessageFragment extends BindingFragment<EmptyRecyclerViewBinding> implements PullToRefreshLayout.OnPullListener, ChallengeListView {
    private EmptyRecyclerViewBinding viewBinding;
    private ChallengeMessageAdapter adapter;
    private MessagePresenter loader;
    /**
     * Stays 9 until onActivityCreated reads the arguments.
     */
    private int type = 9;

    public static ChallengeMessageFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        ChallengeMessageFragment fragment = new ChallengeMessageFragment();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The show event is recorded only when this page and its parent fragment, if there is one,
        // are both visible.
        if (isVisibleToUser) {
            if (getParentFragment() == null || getParentFragment().getUserVisibleHint()) {
                StatisticHelper2.recordValue("challenge_info_show", String.valueOf(this.type));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewBinding = binding;
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.type = bundle.getInt("type");
        } else {
            this.type = 9;
        }
        viewBinding.pullToRefresh.setOnPullListener(this);
        // Type 9 uses getLastInviteVisit, 10 uses getLastJoinVisit, and any other type uses
        // getLastInvitedVisit. This time decides which row gets the new-message tip.
        adapter = new ChallengeMessageAdapter(getActivity(), this, this.type, this.type == 9 ? ((MyChallengeUI) getActivity()).getLastInviteVisit() : (this.type == 10 ? ((MyChallengeUI) getActivity()).getLastJoinVisit() : ((MyChallengeUI) getActivity()).getLastInvitedVisit()));
        viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        viewBinding.recyclerView.setAdapter(adapter);
        loader = new MessagePresenter(this.type, this);
        // The first load passes true, while pull-to-refresh passes false.
        loader.refresh(true);
    }

    /**
     * Lets the presenter check whether this fragment is still attached before it delivers a
     * result.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onError(int mode, int error) {
        // Mode 0 ends the refresh spinner; any other mode ends the load-more footer.
        if (mode == 0) {
            viewBinding.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
        } else {
            viewBinding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        viewBinding.recyclerView.setLoading(refreshing);
    }

    @Override
    public void showMessages(int mode, List<MessageDetail> list) {
        if (mode == 0) {
            // A refresh replaces the list, which also lets the adapter place the tip again from
            // the start.
            adapter.setItems(list);
            viewBinding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
            if (list.isEmpty()) {
                viewBinding.recyclerView.showEmpty(true);
            } else {
                viewBinding.recyclerView.showEmpty(false);
            }
            // For the invite-me page, the host's badge is hidden three seconds after a refresh.
            // The delayed task checks isAdded first, so it does nothing if the fragment has been
            // removed in the meantime.
            if (this.type == 9) {
                viewBinding.recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ChallengeMessageFragment.this.isAdded()) {
                            ((MyChallengeUI) ChallengeMessageFragment.this.getActivity()).hideBadge();
                        }
                    }
                }, 3000);
                return;
            }
            return;
        }
        // Load-more appends the page, and the adapter then places the tip only if no earlier page
        // held an old item.
        adapter.addItems(list);
        viewBinding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_recyclerview;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loader.refresh(false);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        loader.loadMore();
    }
}
