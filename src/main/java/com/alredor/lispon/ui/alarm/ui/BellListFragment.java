/*
 * Shows one category of bells as a paged list with pull to refresh and load more. The category
 * comes from the fragment arguments; the first page loads only once the fragment is visible and
 * its view exists, and later pages are requested with the id of the last bell received. Bells
 * already listed in a comma-separated id preference lose their new mark before display. A listener
 * on AlarmScheduler redraws every row whenever an alarm is added, removed or updated.
 */
package com.alredor.lispon.ui.alarm.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;

import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.library.widget.pullableview.PullToRefreshLayout;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.databinding.EmptyRecyclerViewBinding;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.alarm.Bell;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.alarm.AlarmEvent;
import com.alredor.lispon.ui.alarm.AlarmScheduler;
import com.alredor.lispon.ui.base.BindingFragment;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BellListFragment extends BindingFragment<EmptyRecyclerViewBinding> implements PullToRefreshLayout.OnPullListener {
    private boolean viewCreated;
    private boolean loaded;
    /**
     * Paging cursor: empty means the next request fetches the first page, otherwise it holds the
     * id of the last bell shown.
     */
    private String lastId = "";
    private BellAdapter adapter;
    private int bellType;
    private String bellTypeName;
    /**
     * Ids read from the alarm_new preference; a bell in this list is shown as not new.
     */
    private List<String> newBellIds = new ArrayList<>();
    /**
     * Passed to every row holder: 0 for bell type 0, -1 for any other type.
     */
    private int position = 0;
    private AlarmScheduler.AlarmListener alarmListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arg = getArguments();
        // getInt returns 0 when bell_type is missing, which also makes position 0.
        bellType = arg.getInt("bell_type");
        bellTypeName = arg.getString("bell_type_name");
        position = bellType == 0 ? 0 : -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String newStr = PreferenceStoreFactory.getPreferences("local_data").getString("alarm_new", "");
        if (!newStr.isEmpty()) {
            // Example: "12,15" gives the ids "12" and "15", later compared with String.valueOf of
            // each bell id.
            String[] ids = TextUtils.split(newStr, ",");
            if (ids != null) {
                newBellIds.addAll(Arrays.asList(ids));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists, so loadIfNeeded checks viewCreated.
        loadIfNeeded();
    }

    public void loadIfNeeded() {
        // An empty adapter clears loaded, so a tab that showed nothing is fetched again when it
        // becomes visible.
        if (adapter != null && adapter.getItemCount() == 0) {
            loaded = false;
        }
        // Loads only when visible, with a view, and not yet loaded; loaded is set right away so
        // repeated hints do not start a second request.
        if (getUserVisibleHint() && viewCreated && !loaded) {
            lastId = "";
            binding.recyclerView.showLoading(true);
            loadBells();
            loaded = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        adapter = new BellAdapter(context, 1, position);
        binding.recyclerView.setAdapter(adapter);
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setItemPrefetchEnabled(false);
        binding.recyclerView.setLayoutManager(lm);
        binding.recyclerView.setHasFixedSize(true);
        binding.pullToRefresh.setOnPullListener(this);
        // Turning off change animations means the full redraws from the alarm listener play no
        // change animation.
        RecyclerView.ItemAnimator itemAnimator = binding.recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }


        loadIfNeeded();
        // A recreated view would otherwise add a second listener, so the old one is removed first.
        if (alarmListener != null) {
            AlarmScheduler.getInstance().removeListener(alarmListener);
        }
        alarmListener = new AlarmScheduler.AlarmListener() {
            @Override
            public void onAdded(AlarmEvent alarmEvent) {
                // Every row is rebound on any alarm change.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRemoved(AlarmEvent alarmEvent) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onUpdated(AlarmEvent alarmEvent) {
                adapter.notifyDataSetChanged();
            }
        };
        AlarmScheduler.getInstance().addListener(alarmListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_recyclerview;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onViewCreated.
        AlarmScheduler.getInstance().removeListener(alarmListener);
    }


    private void loadBells() {
        // Results go to handleResponse; the same lastId decides both the page requested and which
        // indicator is closed.
        RemoteApi.listBellDetail(bellType, lastId, new AccountCallback<LspResponse<List<Bell>>>() {

            @Override
            public void onCallback(LspResponse<List<Bell>> response) {
                handleResponse(response);
            }

            @Override
            public void onError(int code, int msg) {
                binding.recyclerView.showEmpty(adapter.getItemCount() == 0);
                // An empty lastId means the request was a refresh, so the matching refresh or
                // load-more indicator is closed with FAIL.
                if (TextUtils.isEmpty(lastId)) {
                    binding.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
                } else {
                    binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
    }

    public void handleResponse(LspResponse<List<Bell>> response) {
        if (response != null && response.isSuccess()) {
            if (!response.data.isEmpty()) {
                for (Bell b : response.data) {
                    // Only bells flagged new whose id is in the seen list are cleared.
                    if (b.isNew == 1 && newBellIds.contains(String.valueOf(b.id))) {
                        b.isNew = 0;
                    }
                }

                // The first page replaces the rows and closes the refresh indicator; later pages
                // append and close load more.
                if (TextUtils.isEmpty(lastId)) {
                    adapter.setItems(response.data);
                    binding.recyclerView.showLoading(false);
                    binding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    adapter.addItems(response.data);
                    binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                }

                // Advances the cursor: with ids 30, 29, 28 received, the next load more sends
                // "28".
                lastId = String.valueOf(response.data.get(response.data.size() - 1).id);
                binding.recyclerView.showEmpty(adapter.getItemCount() == 0);
            } else {
                // An empty page leaves lastId unchanged, so another load more repeats the same
                // request.
                if (TextUtils.isEmpty(lastId)) {
                    binding.recyclerView.showLoading(false);
                    binding.recyclerView.showEmpty(adapter.getItemCount() == 0);
                    binding.pullToRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                }
            }

        } else {
            // A null or failed response keeps the rows already shown.
            binding.recyclerView.showLoading(false);
            binding.recyclerView.showEmpty(adapter.getItemCount() == 0);
            if (TextUtils.isEmpty(lastId)) {
                binding.pullToRefresh.refreshFinish(PullToRefreshLayout.FAIL);
            } else {
                binding.pullToRefresh.loadMoreFinish(PullToRefreshLayout.FAIL);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout ptrl) {
        if (adapter != null) {
            // Resetting the cursor makes handleResponse replace the rows rather than append.
            lastId = "";
            loadBells();
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout ptrl) {
        if (adapter != null) {
            loadBells();
            // Counts each load more under the bell type name.
            StatisticHelper2.recordValue("alarm_list_load_more", bellTypeName);
        }
    }
}
