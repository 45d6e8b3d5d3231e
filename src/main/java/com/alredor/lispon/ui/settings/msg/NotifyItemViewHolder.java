/*
 * Binds one notification switch row and forwards the user's switch changes to a
 * NotifyToggleListener with the row's position and NotifyInfo. It also reads the shared item list
 * to decide whether to draw a separator below the row.
 */
package com.alredor.lispon.ui.settings.msg;

import android.view.View;
import android.widget.CompoundButton;

import com.alredor.lispon.databinding.SettingNotify2Binding;
import com.alredor.lispon.datasource.model.settings.NotifyInfo;
import com.alredor.lispon.ui.base.BaseAdapter2;

import java.util.List;

public class NotifyItemViewHolder extends BaseAdapter2.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private NotifyToggleListener listener;
    /**
     * Same list the adapter holds, used only to compare neighbouring item types.
     */
    private List<NotifySettingItem> items;

    @Override
    public void bindData(Object data) {
        bindItem((NotifySettingItem) data);
    }

    public interface NotifyToggleListener {

        void onNotifyToggle(CompoundButton buttonView, int position, NotifyInfo info, boolean isChecked);

    }

    public NotifyItemViewHolder(View itemView, NotifyToggleListener listener, List<NotifySettingItem> items) {
        super(itemView);
        this.items = items;
        this.listener = listener;
    }

    public void bindItem(NotifySettingItem item) {
        // When info is null, title and switch keep whatever the recycled view showed before.
        // Otherwise the change listener is removed while the checked state is set, so binding is
        // not taken for a user toggle that would send a request.
        if (item.info != null) {
            ((SettingNotify2Binding) binding).titleTv.setText(item.info.title);

            ((SettingNotify2Binding) binding).switchKey.setOnCheckedChangeListener(null);
            ((SettingNotify2Binding) binding).switchKey.setChecked(item.info.isChecked());
            ((SettingNotify2Binding) binding).switchKey.setOnCheckedChangeListener(this);
            ((SettingNotify2Binding) binding).switchKey.setVisibility(View.VISIBLE);
            ((SettingNotify2Binding) binding).rsTv.setVisibility(View.GONE);
        }

        int position = getPosition();
        if (items == null) {
            ((SettingNotify2Binding) binding).separateLine.setVisibility(View.GONE);
        } else {

            boolean sameType = false;

            // The separator shows only for rows strictly between the first and the last whose next
            // item has the same type; with four type 2 items, rows 1 and 2 show it and rows 0 and
            // 3 do not.
            if (position > 0 && position < items.size() - 1) {
                sameType = items.get(position).type == items.get(position + 1).type;
            }

            if (sameType) {
                ((SettingNotify2Binding) binding).separateLine.setVisibility(View.VISIBLE);
            } else {
                ((SettingNotify2Binding) binding).separateLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        NotifySettingItem item = (NotifySettingItem) getData();
        // getPosition is the holder's adapter position, passed on so the listener can redraw this
        // row after its request.
        int position = getPosition();
        if (listener != null) {
            listener.onNotifyToggle(buttonView, position, item.info, isChecked);
        }
    }
}
