/*
 * Turns a live-notification settings response into a LoginUserNotifySetting event posted on the
 * default EventBus. The user id is taken from the request's anchor_id query parameter, and the qa
 * and live flags come from the matching notify_live_manage entries. An absent entry leaves its
 * flag false. Failures post nothing.
 */
package com.alredor.lispon.ui.challenge;

import com.alredor.lispon.datasource.model.push.LoginUserNotifySetting;
import com.alredor.lispon.datasource.model.settings.LiveNotifySettings;
import com.alredor.lispon.datasource.model.settings.NotifyInfo;
import com.alredor.lispon.datasource.remote.LspResponse;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveNotifyCallback implements Callback<LspResponse<LiveNotifySettings>> {
    @Override
    public void onResponse(Call<LspResponse<LiveNotifySettings>> call, Response<LspResponse<LiveNotifySettings>> response) {
        // An HTTP error, or a body reporting failure, posts no event.
        if (!response.isSuccessful() || !response.body().isSuccess()) {
            return;
        }
        boolean qa = false;
        boolean live = false;
        LoginUserNotifySetting setting = new LoginUserNotifySetting();
        // Read from the request URL, so callers must send a numeric anchor_id; otherwise
        // Long.parseLong below throws.
        String anchorId = call.request().url().queryParameter("anchor_id");
        // If a type appears more than once, its last entry decides the flag.
        for (NotifyInfo info : response.body().data.notify_live_manage) {
            if ("notify_live_manage_qa".equals(info.type)) {
                qa = info.isChecked();
            } else if ("notify_live_manage_live".equals(info.type)) {
                live = info.isChecked();
            }
        }
        setting.vaUserId = Long.parseLong(anchorId);
        setting.liveNotify = live;
        setting.qaNotify = qa;

        EventBus.getDefault().post(setting);
    }

    @Override
    public void onFailure(Call<LspResponse<LiveNotifySettings>> call, Throwable t) {

    }
}
