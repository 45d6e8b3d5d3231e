/*
 * Loads a topic message list of one type through RemoteApi.getTopicMessage, using the id of the
 * last message received as the cursor. refresh resets the cursor to 0, drives the view's refresh
 * indicator and, on success, posts a MessageEvent with a flag chosen from the message type.
 * loadMore continues from the stored cursor. The view receives state 0 for a refresh and 1 for a
 * load-more.
 */
package com.alredor.lispon.ui.challenge;

import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.MessageDetail;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.MessageEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessagePresenter {

  public MessagePresenter(int type, ChallengeListView view) {
    this.view = view;
    this.type = type;
  }

  private ChallengeListView view;
  private int type;
  /**
   * Id of the last message delivered, sent as the cursor; 0 starts from the beginning.
   */
  private int lastMessageId;

  public void loadMore() {
    if (view.isActive()) {
      RemoteApi.getTopicMessage(type, lastMessageId, new AccountCallback() {
        @Override
        public void onCallback(Object object) {
          onResponse((LspResponse<List<MessageDetail>>) object);
        }

        public void onResponse(LspResponse<List<MessageDetail>> response) {
          if (view.isActive()) {
            if (response.isSuccess()) {
              view.showMessages(1, response.data);
              if (!response.data.isEmpty()) {
                // An empty page keeps the old cursor. For example, a page ending with id 120 makes
                // the next loadMore send 120.
                lastMessageId = response.data.get(response.data.size() - 1).id;
              }
            } else {
              // A failed response passes the server's errno to the view.
              view.onError(1, response.errno);
            }
          }
        }

        @Override
        public void onError(int type, int errno) {
          view.onError(1, errno);
        }
      });
    }
  }

  public void refresh(boolean show) {
    if (view.isActive()) {
      view.setRefreshing(show);
      // Reset before the call so that the refresh request is sent with cursor 0.
      lastMessageId = 0;
      RemoteApi.getTopicMessage(type, lastMessageId, new AccountCallback() {
        @Override
        public void onCallback(Object object) {
          onResponse((LspResponse<List<MessageDetail>>) object);
        }

        public void onResponse(LspResponse<List<MessageDetail>> response) {
          if (view.isActive()) {
            if (response.isSuccess()) {
              // The indicator is turned off on every completed path: success, failed response and
              // error callback.
              view.setRefreshing(false);
              view.showMessages(0, response.data);
              if (!response.data.isEmpty()) {
                lastMessageId = response.data.get(response.data.size() - 1).id;
              }
              // Map the message type to the flag carried by the event
              int flag;
              switch (type) {
                case 9:
                  flag = 8;
                  break;
                case 11:
                  flag = 32;
                  break;
                default:
                  flag = 16;
                  break;
              }

              // Posted only after a successful refresh, never after a load-more, with false as the
              // first argument and the flag from the switch.
              EventBus.getDefault().post(new MessageEvent(false, flag));
            } else {
              view.setRefreshing(false);
              view.onError(0, response.errno);
            }
          }
        }

        @Override
        public void onError(int type, int errno) {
          if (view.isActive()) {
            view.setRefreshing(false);
            view.onError(0, errno);
          }
        }
      });
    }
  }
}
