/*
 * Loads unread message counts. run starts RemoteApi.getUnReadTopicMsgCount with this object as the
 * callback, and a successful reply posts one EventBus MessageEvent per set counter and then stores
 * the counts in MessageCenter. Errors are ignored.
 */
package com.alredor.lispon.config;

import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.challenge.MessageCount;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.MessageCenter;
import com.alredor.lispon.ui.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class MessageCountCallback implements AccountCallback<LspResponse<MessageCount>>, Runnable {

    @Override
    public void onCallback(LspResponse<MessageCount> result) {
        handleMessageCount(result);
    }

    @Override
    public void onError(int code, int errorType) {

    }

    @Override
    public void run() {
        RemoteApi.getUnReadTopicMsgCount(this);
    }

    public void handleMessageCount(LspResponse<MessageCount> response) {
        if (response.isSuccess()) {
            // invite triggers on any non-zero value, while joinedBeInvited and joined trigger only
            // above zero. Each counter posts its own event with a distinct code: 8, 16 or 32.
            if (response.data.invite != 0) {
                EventBus.getDefault().post(new MessageEvent(true, 8));
            }
            if (response.data.joinedBeInvited > 0) {
                EventBus.getDefault().post(new MessageEvent(true, 16));
            }
            if (response.data.joined > 0) {
                EventBus.getDefault().post(new MessageEvent(true, 32));
            }
            MessageCenter.getInstance().setMessageCount(response.data);
        }
    }
}
