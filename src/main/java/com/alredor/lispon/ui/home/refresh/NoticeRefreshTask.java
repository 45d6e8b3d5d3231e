/*
 * Polls for notices newer than a host's last timeline time and posts their count as a
 * HomeIndexEvent. The host is held weakly, so a scheduled task does not keep it alive. run sends
 * the request only while the host exists, is active and has a nonzero last time, and the reply
 * returns through onCallback, which passes it to handleNotice. Errors are ignored.
 */
package com.alredor.lispon.ui.home.refresh;

import com.alredor.library.utils.Logger;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.Notice;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.home.event.HomeIndexEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class NoticeRefreshTask implements AccountCallback, Runnable {

    WeakReference<TimelineHost> timelineRef;

    @Override
    @SuppressWarnings("unchecked")
    public void onCallback(Object data) {
        handleNotice((LspResponse<Notice>) data);
    }

    public interface TimelineHost {
        boolean isActive();
        long getLastTime();
    }

    public NoticeRefreshTask(TimelineHost host) {
        timelineRef = new WeakReference<>(host);
    }

    @Override
    public void run() {
        if(timelineRef.get() != null && timelineRef.get().isActive() && timelineRef.get().getLastTime() != 0){
            Logger.info("RefreshTimeLineTask", "run notice task, last time is %d", timelineRef.get().getLastTime());
            RemoteApi.refreshNotice(timelineRef.get().getLastTime(), this);
        }
    }

    @Override
    public void onError(int errorCode, int otherCode) {
    }

    public void handleNotice(LspResponse<Notice> res) {
        // Drops empty results and replies older than the host's current last time: with last time
        // 1000, a reply stamped 1200 with count 3 posts HomeIndexEvent(3), but if the host has
        // moved on to 1500 that reply is dropped.
        if(res.data.cnt > 0 && timelineRef.get() != null && timelineRef.get().isActive() && timelineRef.get().getLastTime() <= res.data.requestTime){
            Logger.info("RefreshTimeLineTask", "get notice %d", res.data.cnt);
            HomeIndexEvent e = new HomeIndexEvent(res.data.cnt);
            EventBus.getDefault().post(e);
        }
    }
}
