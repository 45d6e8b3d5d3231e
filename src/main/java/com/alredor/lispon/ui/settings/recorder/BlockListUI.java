/*
 * Wires a PullToRefreshLayout and a BlockUserAdapter to BlockListPresenter, which calls back
 * through the BlockListView methods. showUsers and onError each end the pull animation for the
 * page they belong to, while setLoading and isActive let the presenter drive the loading view and
 * detect a destroyed screen. UserBlockEvents from EventBus patch the adapter directly, with no
 * reload. The empty view is recomputed after every change to the adapter's items.
 */
package com.alredor.lispon.ui.settings.recorder;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alredor.library.utils.ToastUtil;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.databinding.BlockListBinding;
import com.alredor.lispon.datasource.model.BlockUser;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.ui.settings.product.BlockListPresenter;
import com.alredor.lispon.ui.settings.product.BlockListView;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The users the current user has blocked, opened from the product settings. Pulling down reloads
 * the first page, pulling up loads the next one; tapping a user opens the person page, and the
 * row's button unblocks. Blocks and unblocks made anywhere arrive as UserBlockEvent and update
 * the list.
 */
public class BlockListUI extends BindingActivity<BlockListBinding> implements BlockListView {
    private BlockListPresenter presenter;
    private BlockUserAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.ui_block_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewBinding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter = new BlockUserAdapter(this);
        // A plain tap does nothing; the person page opens only on a long press.
        adapter.setItemClickListener(new BaseAdapter2.ItemClickListener<BlockUser>() {
            @Override
            public void onItemClick(View view, BlockUser data, int position) {
            }

            @Override
            public void onItemLongClick(View view, BlockUser data, int position) {
                PersonPageActivity.start(context, data.id);
            }
        });
        viewBinding.contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        viewBinding.contentRecyclerView.setAdapter(adapter);
        // Refresh asks for the first page again and load more asks for the next one; the presenter
        // answers through showUsers or onError.
        viewBinding.pullToRefresh.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                presenter.refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                presenter.loadMore();
            }
        });

        // This registration is paired with the unregister in onDestroy; without it EventBus would
        // keep delivering events to a finished activity.
        EventBus.getDefault().register(this);
        // The presenter is built only after the adapter and views exist, because its callbacks use
        // them; the first refresh then loads page one.
        presenter = new BlockListPresenter(this);
        presenter.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showUsers(int position, List<BlockUser> users) {
        // Position 0 marks a refresh, which replaces the whole list; any other position appends a
        // page.
        if (position == 0) {
            adapter.setItems(users);
            viewBinding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            adapter.addItems(users);
            viewBinding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
        }
        // The check uses the adapter's total rather than users, so an empty extra page leaves a
        // non-empty list visible.
        viewBinding.contentRecyclerView.setEmptyVisible(adapter.getItemCount() == 0);
    }

    @Override
    public void setLoading(boolean loading) {
        viewBinding.contentRecyclerView.setLoading(loading);
    }

    @Override
    public boolean isActive() {
        // Returns false once the activity is destroyed, which lets a caller tell that the views
        // are gone.
        return !destroyed;
    }

    /**
     * position is 0 for a failed refresh and 1 for a failed load more.
     */
    @Override
    public void onError(int position, int errorCode) {
        // Only the matching pull animation is closed as failed; the items already shown stay in
        // place.
        if (position == 0) {
            viewBinding.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
        } else {
            viewBinding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
        }
        // Every failure shows the same no-network toast, whatever the errorCode.
        ToastUtil.showResId(R.string.no_network_title);
    }

    /**
     * Delivered on the main thread because the handler changes the adapter and the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserBlockEvent event) {
        if (event.blocked) {
            // A block adds the user and an unblock removes it by id, so the list follows changes
            // made on other screens without reloading.
            adapter.addUser(event.user);
        } else {
            adapter.removeUser(event.user.id);
        }
        viewBinding.contentRecyclerView.setEmptyVisible(adapter.getItemCount() == 0);
    }
}
