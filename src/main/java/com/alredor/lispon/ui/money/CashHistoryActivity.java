/*
 * Lists the user's past cash-outs. onCreate creates a CashOutPresenter and asks it for records,
 * then sets up a StatefulAdapter whose only delegate, registered under view type 0, is a
 * CashRecordAdapter. Records arrive through showCashRecords, which wraps each one in an entry and
 * replaces the adapter's data. The callbacks for user status and cash-out results do nothing on
 * this screen.
 */
package com.alredor.lispon.ui.money;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alredor.lispon.databinding.CashHistoryBinding;
import com.alredor.lispon.datasource.model.cash.CashRecord;
import com.alredor.lispon.datasource.model.cash.UserInfoStatus;
import com.alredor.lispon.presenter.MoneyContract;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.ui.base.DelegateRegistry;
import com.alredor.lispon.ui.base.StatefulAdapter;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class CashHistoryActivity extends BindingActivity<CashHistoryBinding> implements MoneyContract.CashRecordView {


    @Override
    public int getLayoutId() {
        return R.layout.activity_cash_history;
    }

    private CashOutPresenter presenter;
    private StatefulAdapter<CashRecordAdapter.CashRecordEntry> historyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CashOutPresenter(this);
        presenter.loadCashRecords();

        DelegateRegistry delegateRegistry = new DelegateRegistry(this);
        delegateRegistry.register(0,new CashRecordAdapter(this));
        historyAdapter = new StatefulAdapter<>(delegateRegistry);
        viewBinding.historyRv.setAdapter(historyAdapter);
        viewBinding.historyRv.setLayoutManager(new LinearLayoutManager(this));

        viewBinding.headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean isActive() {
        return !destroyed;
    }

    @Override
    public void onError(int currentPage, int code) {
        // An error switches to the error state only when no rows have loaded yet; rows that are
        // already shown stay visible.
        if (historyAdapter.getDataCount()==0){
            historyAdapter.showError();
        }
    }

    @Override
    public void showUserInfoStatus(UserInfoStatus status) {

    }

    @Override
    public void showCashOutResult() {

    }

    @Override
    public void showCashRecords(List<CashRecord> records) {
        // Each record is wrapped so it matches the entry type the type-0 delegate renders.
        ArrayList<CashRecordAdapter.CashRecordEntry> entries = new ArrayList<>();
        for (CashRecord record : records) {
            entries.add(new CashRecordAdapter.CashRecordEntry(record));
        }
        historyAdapter.setData(entries);
    }

    @Override
    public void showEmpty(boolean empty) {
        // An empty signal shows the loading indicator rather than an empty state, and false hides
        // it.
        if(empty) {
            showLoading();
        }else {
            hideLoading();
        }
    }
}
