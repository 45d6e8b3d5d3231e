/*
 * Lists the alarms from AlarmScheduler in a local list that cannot be pulled to refresh, and keeps
 * its empty view in step with the adapter. The list is filled again in onResume each time the
 * screen is shown, and the empty view is checked again after each delete the adapter reports back.
 */
package com.alredor.lispon.ui.alarm.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alredor.lispon.databinding.SearchAnswerBinding;
import com.alredor.lispon.ui.alarm.AlarmCallbacks;
import com.alredor.lispon.ui.alarm.AlarmScheduler;
import com.alredor.lispon.ui.base.BindingActivity;
import com.voice.live.lispon.R;

/**
 * The user's saved alarms, as AlarmScheduler holds them. Rows are edited, switched and deleted in
 * AlarmManagerAdapter; this screen hands itself to the adapter's deletes as the DeleteCallback and
 * shows the empty view once the last alarm is gone.
 */
public class AlarmManagerActivity extends BindingActivity<SearchAnswerBinding> implements View.OnClickListener, AlarmCallbacks.DeleteCallback {
    /**
     * Created in onCreate and filled in onResume, which always runs after it.
     */
    private AlarmManagerAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, AlarmManagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // The layout of the search answer list, used here for its title bar and its list with an
        // empty view.
        return R.layout.ui_search_answer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding.titleBar.titleTv.setText(R.string.alarm_manager_title);
        // Tapping the title acts as back.
        viewBinding.titleBar.titleTv.setOnClickListener(this);

        adapter = new AlarmManagerAdapter(this);
        viewBinding.emptyRecyclerView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        viewBinding.emptyRecyclerView.recyclerView.setAdapter(adapter);
        // The list is local, so there is nothing to pull.
        viewBinding.emptyRecyclerView.pullToRefresh.setPullDownEnable(false);
        viewBinding.emptyRecyclerView.pullToRefresh.setPullUpEnable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so an alarm edited in AlarmSetActivity shows its new time.
        adapter.setItems(AlarmScheduler.getInstance().getAlarms());
        viewBinding.emptyRecyclerView.recyclerView.setEmptyVisible(adapter.getItemCount() == 0);
    }

    @Override
    public void onDeleted(boolean success) {
        // success is not read; the empty view follows the adapter's count either way, appearing
        // once that count is 0.
        viewBinding.emptyRecyclerView.recyclerView.setEmptyVisible(adapter.getItemCount() == 0);
    }

    @Override
    public void onClick(View v) {
        if (viewBinding.titleBar.titleTv == v) {
            onBackPressed();
        }
    }
}
