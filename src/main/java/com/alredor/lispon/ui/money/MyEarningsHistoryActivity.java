/*
 * Shows the user's earnings for one month as a list of expandable day groups, with pull-to-refresh
 * and load-more. EarningHistoryPresenter does the loading and calls back into the EarningView
 * methods. Action 0 stands for a refresh and 1 for loading more, both in the requests and in the
 * callbacks. The selected month is kept twice on the date label: as yyyy-MM text for display and
 * as a yyyyMM tag that every reload reads. Picking a different month in YearMonthPickerDialog
 * updates both and reloads from the start.
 */
package com.alredor.lispon.ui.money;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.databinding.ActivityMyEarningsHistoryBinding;
import com.alredor.lispon.datasource.model.payment.TodayEarning;
import com.alredor.lispon.presenter.MoneyContract;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.base.DelegateRegistry;
import com.alredor.lispon.ui.base.ListItem;
import com.alredor.lispon.ui.base.StatefulAdapter;
import com.voice.live.lispon.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MyEarningsHistoryActivity extends BindingActivity<ActivityMyEarningsHistoryBinding> implements MoneyContract.EarningView, YearMonthPickerDialog.DateSelectListener {


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_earnings_history;
    }

    private StatefulAdapter<ListItem> adapter;
    private EarningHistoryPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View types: 10 for earning entries, 11 for day-group headers, 12 for the load-more row.
        DelegateRegistry delegateRegistry = new DelegateRegistry(this);
        EarningGroupBinder groupBinder = new EarningGroupBinder(this);
        EarningHistoryAdapter earningHistoryAdapter = new EarningHistoryAdapter(this);
        delegateRegistry.register(10, earningHistoryAdapter);
        delegateRegistry.register(11, groupBinder);
        delegateRegistry.register(12, new LoadMoreBinder(this));
        adapter = new StatefulAdapter<>(delegateRegistry);
        // Header taps reach the presenter through this listener; presenter is assigned a few lines
        // later, and onCreate finishes before any click can arrive.
        groupBinder.setAdapter(new EarningGroupBinder.GroupToggleListener() {
            @Override
            public void onGroupToggled(String date, boolean open) {
                presenter.toggleDay(date, open);
            }
        });
        viewBinding.historyResult.setLayoutManager(new LinearLayoutManager(this));
        viewBinding.historyResult.setAdapter(adapter);

        // Change animations are turned off so rows re-bound after a toggle or reload update in
        // place instead of cross-fading.
        RecyclerView.ItemAnimator animator = viewBinding.historyResult.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        presenter = new EarningHistoryPresenter(this);
        Calendar calendar = Calendar.getInstance();
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, hence the +1: March gives 2, formatted as "03", so the
        // request key is the four-digit year followed by 03.
        String month = String.format(Locale.JAPAN, "%02d", calendar.get(Calendar.MONTH) + 1);
        // The first load passes true as the second argument; the later refresh, load-more and
        // month-change loads pass false.
        presenter.loadHistory(0, true, year + month);
        // The tag keeps the selected month as yyyyMM for reloading
        viewBinding.datePickerTv.setText(String.format(Locale.JAPAN, "%s-%s", year, month));
        viewBinding.datePickerTv.setTag(year + month);
        viewBinding.historyLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                String yearMonth = (String) viewBinding.datePickerTv.getTag();
                presenter.loadHistory(0,
                        false, yearMonth);

            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more reads the month from the tag, so it continues the month currently
                // shown.
                String yearMonth = (String) viewBinding.datePickerTv.getTag();
                presenter.loadHistory(1,
                        false, yearMonth);
                StatisticHelper2.recordOnce("show_history_bottom");
            }
        });

        viewBinding.datePickerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the label always holding year and month joined by one hyphen, as both
                // places that set it write it.
                String[] yearMonths = viewBinding.datePickerTv.getText().toString().split("-");
                new YearMonthPickerDialog(MyEarningsHistoryActivity.this,
                        yearMonths[0], yearMonths[1]).show();
                StatisticHelper2.recordOnce("click_show_month_picker");
            }
        });
        viewBinding.backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public boolean isActive() {
        return !destroyed;
    }

    @Override
    public void onError(int type, int errorCode) {
        // Type 0 ends the refresh as failed and puts the list in its error state; any other type
        // ends load-more as failed, keeps the current rows and shows a toast.
        if (type == 0) {
            viewBinding.historyLayout.finishRefresh(false);
            adapter.showError();
        } else {
            viewBinding.historyLayout.finishLoadmore(false);
            ToastUtil.showResId(R.string.no_network_title);
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    public void showTodayEarning(TodayEarning earning) {

    }

    @Override
    public void showEarningList(int action, List<ListItem> earningItems) {
        // The list is replaced as a whole for both actions, and then the matching refresh or
        // load-more indicator is closed as successful.
        adapter.setData(earningItems);
        if (action == 0) {
            viewBinding.historyLayout.finishRefresh(true);
        } else {
            viewBinding.historyLayout.finishLoadmore(true);
        }
    }

    @Override
    public void onDateSelected(String year, String month) {
        String date = String.format("%s-%s", year, month);
        // Re-selecting the month already shown does nothing; otherwise label and tag change
        // together, so later refresh and load-more use the new month, and loading restarts with
        // action 0.
        if (!TextUtils.equals(viewBinding.datePickerTv.getText().toString(), date)) {
            viewBinding.datePickerTv.setText(date);
            viewBinding.datePickerTv.setTag(year + month);
            presenter.loadHistory(0, false, year + month);
        }
    }
}
