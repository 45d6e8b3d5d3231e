/*
 * Eagerly created singleton that registers itself on EventBus in its constructor and requests the
 * notify settings from RemoteApi on refresh and on login. The answer arrives as a
 * NotifySettingsResult event, and only the first notify_manage entry and its checked flag are
 * cached.
 */
package com.alredor.lispon;

import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.settings.NotifyInfo;
import com.alredor.lispon.ui.settings.notify.NotifySettingsResult;
import com.alredor.lispon.account.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotifyManager {
    public static final NotifyManager instance = new NotifyManager();

    private NotifyInfo notifyInfo;
    /**
     * Stays false until a result with at least one notify_manage entry arrives.
     */
    private boolean notifyChecked = false;
    private NotifyManager() {
        EventBus.getDefault().register(this);
    }

    public void refresh(){
        RemoteApi.getZbNotifySettings();
    }

    public static NotifyManager getInstance() {
        return instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent loginEvent) {
        RemoteApi.getZbNotifySettings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NotifySettingsResult result) {
        // A null or empty result leaves the previously cached info and flag untouched, so
        // getNotifyInfo may return null until a first non-empty result arrives.
        if(result.settings != null && result.settings.notify_manage != null && !result.settings.notify_manage.isEmpty()){
            notifyInfo = result.settings.notify_manage.get(0);
            notifyChecked = notifyInfo.isChecked();
        }
    }

    public NotifyInfo getNotifyInfo() {
        return notifyInfo;
    }

    public boolean isNotifyChecked() {
        return notifyChecked;
    }
}
