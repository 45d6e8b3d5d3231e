/*
 * Shows the home-screen alarm card as a ViewPager of up to three AlarmListFragment pages, each
 * holding up to three bells, with three radio buttons kept in step with the selected page. The
 * delegate gets a FragmentManager once, in its constructor, and uses it for every pager adapter it
 * creates. onViewHolderCreated wires the page listener and the two navigation buttons, and
 * bindItem rebuilds the pages whenever a different bell list arrives. AlarmData carries the bell
 * list and reports view type 2 and event name "alarm".
 */
package com.alredor.lispon.ui.home.item;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alredor.lispon.databinding.NewHomeAlarmBinding;
import com.alredor.lispon.datasource.model.alarm.Bell;
import com.alredor.lispon.statistic.EventNameProvider;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.alarm.AlarmEvent;
import com.alredor.lispon.ui.alarm.AlarmScheduler;
import com.alredor.lispon.ui.alarm.ui.AlarmHomeActivity;
import com.alredor.lispon.ui.alarm.ui.AlarmManagerActivity;
import com.alredor.lispon.ui.base.BaseItemDelegate;
import com.alredor.lispon.ui.base.DelegateViewHolder;
import com.alredor.lispon.ui.base.FragmentListAdapter;
import com.alredor.lispon.ui.base.ListItem;
import com.alredor.lispon.ui.home.page.AlarmListFragment;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmItem extends BaseItemDelegate<AlarmItem.AlarmData, NewHomeAlarmBinding> {

    /**
     * Fragments of the most recently built pager. Each rebuild gives this field a fresh list
     * instead of clearing the previous list object.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    /**
     * The bell list last used to build pages, compared by reference in bindItem. A new list object
     * triggers a rebuild even when its contents are equal, while the same list object changed in
     * place does not.
     */
    private List<Bell> boundBells;

    public AlarmItem(Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;

        // Records "alarm_manager_open" when at least one scheduled alarm is active. The break
        // stops the scan at the first active alarm, so the event is recorded at most once per
        // constructed delegate.
        List<AlarmEvent> alarmEvents = AlarmScheduler.getInstance().getAlarms();
        for (AlarmEvent alarmEvent : alarmEvents) {
            if(alarmEvent.isActive()){
                StatisticHelper2.recordOnce("alarm_manager_open");
                break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_new_home_alarm;
    }

    @Override
    public void onViewHolderCreated(final DelegateViewHolder<NewHomeAlarmBinding, AlarmData> holder) {
        holder.binding.contentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page index of 2 or more checks the third button, matching the three pages
                // bindItem can create.
                if (position == 0) {
                    holder.binding.firstRb.setChecked(true);
                } else if (position == 1) {
                    holder.binding.secondRb.setChecked(true);
                } else {
                    holder.binding.thirdRb.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        holder.binding.musicMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmManagerActivity.start(context);
            }
        });

        holder.binding.seeMoreAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmHomeActivity.start(context);
                StatisticHelper2.recordOnce("alarm_home_page_more");

            }
        });
    }

    @Override
    public void bindItem(NewHomeAlarmBinding binding, AlarmData data) {
        binding.tagTv.setText(R.string.home_alarm_title);
        // Pages are rebuilt when the bell list changes or the ViewPager has no adapter yet;
        // otherwise the existing fragments and adapter stay in place.
        if (data.bells != boundBells || binding.contentVp.getAdapter() == null) {
            boundBells = data.bells;
            fragments = new ArrayList<>();
            // Bells are split into fixed slices: [0,3) for page 1, [3,6) for page 2 and [6,9) for
            // page 3. With 7 bells the pages hold 3, 3 and 1 bells, and anything past the ninth
            // bell is not shown. An empty list gives no fragments, and the pager still receives an
            // empty adapter.
            int size = data.bells.size();
            if (size > 0) {
                int to = size < 3 ? size : 3;
                // The subList view is copied into its own ArrayList before it is handed to the
                // fragment.
                ArrayList<Bell> demos = new ArrayList<>(data.bells.subList(0, to));

                fragments.add(AlarmListFragment.newInstance(demos, 1));
            }
            if (size > 3) {
                int to = size < 6 ? size : 6;
                ArrayList<Bell> demos = new ArrayList<>(data.bells.subList(3, to));

                fragments.add(AlarmListFragment.newInstance(demos, 2));
            }
            if (data.bells.size() > 6) {
                int second = size >= 9 ? 9 : size;
                ArrayList<Bell> demos = new ArrayList<>(data.bells.subList(6, second));
                fragments.add(AlarmListFragment.newInstance(demos, 3));
            }
            // Setting a new adapter replaces all pages at once, and each adapter uses the
            // FragmentManager given to the constructor.
            FragmentListAdapter pagerAdapter = new FragmentListAdapter(fragmentManager, fragments);
            binding.contentVp.setAdapter(pagerAdapter);
        }
    }

    public static class AlarmData implements EventNameProvider, ListItem {
        private List<Bell> bells;

        public AlarmData(List<Bell> bells) {
            this.bells = bells;
        }

        @Override
        public int getViewType() {
            return 2;
        }

        @Override
        public String getEventName() {
            return "alarm";
        }
    }
}
