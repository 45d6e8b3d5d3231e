/*
 * Binds a day header row of the earning history list: it shows the day title and whether the day
 * is open, and on a tap asks a GroupToggleListener to flip that state and records a one-time
 * statistic. The binder keeps no list state of its own; the listener decides what happens next.
 */
package com.alredor.lispon.ui.money;

import android.content.Context;
import android.view.View;

import com.alredor.lispon.databinding.ItemEarningHistoryDayBinding;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseItemDelegate;
import com.alredor.lispon.ui.base.ListItem;
import com.voice.live.lispon.R;

public class EarningGroupBinder extends BaseItemDelegate<EarningGroupBinder.GroupItemModel, ItemEarningHistoryDayBinding>
{
    /**
     * Set through setAdapter, and it must be set before any header is tapped, because the click
     * handler calls it without a null check.
     */
    private GroupToggleListener listener;

    public EarningGroupBinder(Context context)
    {
        super(context);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.item_earning_history_day;
    }

    @Override
    public void bindItem(ItemEarningHistoryDayBinding binding, final GroupItemModel item)
    {
        binding.tagText.setText(item.title);
        binding.setTagOpen(item.expanded);

        binding.tagText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passes the opposite of the state the row was bound with, so a header bound open
                // asks to close and one bound closed asks to open.
                listener.onGroupToggled(item.title, !item.expanded);
                StatisticHelper2.recordOnce("earning_story_group_title");
            }
        });
    }

    public void setAdapter(GroupToggleListener listener)
    {
        this.listener = listener;
    }

    public static class GroupItemModel implements ListItem
    {
        String title;
        boolean expanded;

        public GroupItemModel(String title, boolean expanded)
        {
            this.title = title;
            this.expanded = expanded;
        }

        @Override
        public int getViewType()
        {
            return 11;
        }
    }

    public interface GroupToggleListener
    {
        void onGroupToggled(String title, boolean isOpen);
    }
}
