/*
 * Lists a user's live notification switches built from LiveNotifySettings and saves each toggle to
 * the server. Each row's NotifyItemViewHolder calls back into onNotifyToggle, which sends the new
 * status with RemoteApi.setLive for the user given to setUserId, so setUserId must be called
 * before any toggle. An accepted change updates the NotifyInfo and posts a NotifyChangedEvent.
 */
package com.alredor.lispon.ui.settings.msg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.settings.LiveNotifySettings;
import com.alredor.lispon.datasource.model.settings.NotifyInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.NotifyChangedEvent;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

public class LiveNotifyAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, NotifySettingItem> implements NotifyItemViewHolder.NotifyToggleListener {
    private long userId;

    public LiveNotifyAdapter(Context context) {
        super(context);
    }

    public void setSettings(LiveNotifySettings settings) {
        // A null settings object leaves the current items in place.
        if (settings != null) {
            setItems(NotifySettingItem.buildItems(settings));
        }
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_setting_notify2, parent, false);
    }

    @Override
    public ViewHolder newViewHolder(View view, int type) {
        return new NotifyItemViewHolder(view, this, items);
    }


    @Override
    public void onNotifyToggle(final CompoundButton buttonView, final int position, final NotifyInfo notify, final boolean isChecked) {
        // The switch stays disabled until the reply arrives, so a second toggle on it cannot be
        // sent while one is pending.
        buttonView.setEnabled(false);

        final int newStatus = isChecked  ? 1 : 0;
        // 接口调用成功时，修改notify的status记录
        RemoteApi.setLive(userId, notify.type, newStatus, items, new LegacyCallback() {

            @Override
            public void onCallback(Object data) {
                handleResponse((LspResponse<Boolean>) data);
            }

            public void handleResponse(LspResponse<Boolean> response) {
                if (response != null && response.data != null && response.data) {
                    notify.status = newStatus;
                    EventBus.getDefault().post(new NotifyChangedEvent(userId, notify.type, isChecked));
                }
                // Runs on every reply; redrawing the row rebinds the switch from the stored info,
                // which is left unchanged when the server did not accept the change.
                buttonView.setEnabled(true);
                notifyItemChanged(position);
            }
        });
    }
}
