/*
 * Loads, page by page, the users whose live notifications can be configured and passes the results
 * to a NotifyZbSettingsView. refresh and loadMore pick the endpoint by login state, and two
 * callbacks write the paging cursor (lastId and score) back into the presenter, so loadMore
 * continues from wherever the last refresh or non-empty page left it. Results and errors are
 * reported with action 0 for refresh and 1 for load more, and nothing reaches the view once it is
 * no longer active.
 */
package com.alredor.lispon.ui.settings.msg;

import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.settings.FollowingNotify;
import com.alredor.lispon.datasource.remote.LspResponse;

public class FollowingNotifyPresenter {
    private NotifyZbSettingsView view;
    /**
     * Paging cursor written by the callbacks; logged-in paging sends both lastId and score,
     * visitor paging sends only lastId.
     */
    private long lastId;
    private int score;
    private FollowingRefreshCallback refreshCallback;
    private FollowingLoadCallback loadCallback;

    public FollowingNotifyPresenter(NotifyZbSettingsView view) {
        this.view = view;
        this.refreshCallback = new FollowingRefreshCallback(view, this);
        this.loadCallback = new FollowingLoadCallback(view, this);
    }

    public void refresh(boolean animating) {
        if (view.isActive()) {
            view.showLoading(animating);
            if (AccountManager.isLoggedIn()) {
                RemoteApi.getFollowingNotify(refreshCallback);
            } else {
                // A visitor refresh restarts from id 0, while the logged-in refresh call takes no
                // cursor at all.
                lastId = 0;
                RemoteApi.getNotifyUser(lastId, refreshCallback);
            }
        }
    }

    public void loadMore() {
        if (AccountManager.isLoggedIn()) {
            RemoteApi.getFollowingNotifyMore(lastId, score, loadCallback);
        } else {
            RemoteApi.getNotifyUser(lastId, loadCallback);
        }
    }

    private static class FollowingLoadCallback implements AccountCallback {
        private FollowingNotifyPresenter presenter;
        private NotifyZbSettingsView view;

        @Override
        public void onCallback(Object data) {
            // The data is expected to be an LspResponse carrying FollowingNotify; any other type
            // fails this cast.
            handleLoadResponse((LspResponse<FollowingNotify>) data);
        }

        public FollowingLoadCallback(NotifyZbSettingsView view, FollowingNotifyPresenter presenter) {
            this.view = view;
            this.presenter = presenter;
        }

        public void handleLoadResponse(LspResponse<FollowingNotify> response) {
            if (view.isActive()) {
                view.showLoading(false);
                if (response.isSuccess()) {
                    if (view.isActive()) {
                        // An empty page keeps the previous cursor, so a further loadMore asks
                        // again from the same place rather than starting over.
                        if (response.data.userProfiles.size() != 0) {
                            presenter.lastId = response.data.lastId;
                            presenter.score = response.data.score;
                        }
                        view.showUserList(1, response.data.userProfiles);
                    }
                } else {
                    // A failed response that arrived without a transport error is reported with
                    // error code 0.
                    view.onError(1, 0);
                }
            }
        }

        @Override
        public void onError(int actionType, int errorCode) {
            if (view.isActive()) {
                view.showLoading(false);
                view.onError(1, errorCode);
            }
        }
    }

    private static class FollowingRefreshCallback implements AccountCallback {
        private FollowingNotifyPresenter presenter;
        private NotifyZbSettingsView view;

        @Override
        public void onCallback(Object data) {
            handleRefreshResponse((LspResponse<FollowingNotify>) data);
        }

        public FollowingRefreshCallback(NotifyZbSettingsView view, FollowingNotifyPresenter presenter) {
            this.view = view;
            this.presenter = presenter;
        }

        public void handleRefreshResponse(LspResponse<FollowingNotify> response) {
            if (view.isActive()) {
                view.showLoading(false);
                if (response.isSuccess()) {
                    // Unlike loading more, a refresh always overwrites the cursor, even when the
                    // list is empty.
                    presenter.lastId = response.data.lastId;
                    presenter.score = response.data.score;
                    view.showUserList(0, response.data.userProfiles);
                } else {
                    view.onError(0, 0);
                }
            }
        }

        @Override
        public void onError(int actionType, int errorCode) {
            if (view.isActive()) {
                view.showLoading(false);
                view.onError(0, errorCode);
            }
        }
    }
}
