/*
 * Shows a list of Bell items, passed in through the fragment arguments, in a RecyclerView backed
 * by BellAdapter. The whole list is redrawn whenever AlarmScheduler reports an alarm being added,
 * removed or updated. Instances need the arguments that newInstance sets: onAttach reads "page"
 * and onActivityCreated reads "bells". The scheduler listener is registered in onActivityCreated
 * and removed in onDestroy.
 */
package com.alredor.lispon.ui.home.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.lispon.databinding.RecycleviewFragmentBinding;
import com.alredor.lispon.datasource.model.alarm.Bell;
import com.alredor.lispon.ui.alarm.AlarmEvent;
import com.alredor.lispon.ui.alarm.AlarmScheduler;
import com.alredor.lispon.ui.alarm.ui.BellAdapter;
import com.alredor.lispon.ui.base.BindingFragment;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlarmListFragment extends BindingFragment<RecycleviewFragmentBinding> {

    private BellAdapter alarmAdapter;

    private AlarmScheduler.AlarmListener alarmListener;

    /**
     * Filled from the comma-separated "alarm_new" entry in the local_data preferences. An empty
     * string yields no ids; "a,b" yields [a, b].
     */
    private List<String> newAlarmIds = new ArrayList<>();

    private int page;

    /**
     * The bells list is stored with putSerializable, so it must be an ArrayList of serializable
     * Bell objects for the argument bundle to hold it.
     */
    public static AlarmListFragment newInstance(ArrayList<Bell> bells, int page) {
        AlarmListFragment fragment = new AlarmListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bells", bells);
        bundle.putInt("page", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycleview;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read at attach time so page is set before onActivityCreated passes it to BellAdapter;
        // this relies on arguments set by newInstance.
        page = getArguments().getInt("page");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String ids = PreferenceStoreFactory.getPreferences("local_data").getString("alarm_new", "");
        // Skips splitting when the preference is empty, so no blank id is added to newAlarmIds.
        if(!ids.isEmpty()) {
            String[] idArray = TextUtils.split(ids, ",");
            if (idArray != null) {
                newAlarmIds.addAll(Arrays.asList(idArray));
            }
        }

        alarmAdapter = new BellAdapter(context, 0, page);
        binding.recyclerView.setAdapter(alarmAdapter);

        // The list handed to the adapter is the one restored from the arguments bundle, so the
        // fragment shows the bells it was created with rather than fetching them.
        ArrayList<Bell> bells = (ArrayList<Bell>) getArguments().getSerializable("bells");
        alarmAdapter.setData(bells);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(alarmAdapter);

        // 绑定监听器
        alarmListener = new AlarmScheduler.AlarmListener() {

            @Override
            public void onAdded(AlarmEvent event) {
                alarmAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRemoved(AlarmEvent event) {
                alarmAdapter.notifyDataSetChanged();
            }

            @Override
            public void onUpdated(AlarmEvent event) {
                alarmAdapter.notifyDataSetChanged();
            }
        };
        // Kept in a field so onDestroy can remove this same instance from the AlarmScheduler
        // singleton. Without that, the singleton would keep notifying this fragment's adapter
        // after the fragment is gone.
        AlarmScheduler.getInstance().addListener(alarmListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除监听器
        AlarmScheduler.getInstance().removeListener(alarmListener);
    }
}
