/*
 * Loads the logged-in account's followed users for one category from RemoteApi.loadFollowingList,
 * using a 1-based page counter. search resets the counter and, when no account is logged in,
 * reports error code 9999 as type 0 without a request. Otherwise it fetches page 1. Every success
 * increments the counter, so each loadMore asks for the next page and reports as type 1.
 */
package com.alredor.lispon.ui.newvoice;

import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.FollowUser;
import com.alredor.lispon.datasource.model.ISearchUser;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.search.SearchPresenter;
import com.alredor.lispon.ui.search.UserSearchView;

import java.util.ArrayList;
import java.util.List;

public class FollowUserPresenter implements SearchPresenter {
    private UserSearchView view;
    private int page = 1;
    /**
     * Fixed at construction and sent with every request.
     */
    private int categoryId = 0;

    public FollowUserPresenter(UserSearchView view, int categoryId) {
        this.view = view;
        this.categoryId = categoryId;
    }

    @Override
    public void loadMore() {
        if (view.isActive()) {
            RemoteApi.loadFollowingList(page, categoryId, new AccountCallback() {
                @Override
                public void onCallback(Object data) {
                    // The generic callback data is cast to a response holding a list of
                    // FollowUser, which is the type this callback expects.
                    onSuccess((LspResponse<List<FollowUser>>) data);
                }

                public void onSuccess(LspResponse<List<FollowUser>> response) {
                    // The counter moves before the view check, so a discarded response still
                    // consumes its page: after search succeeds with page 1, loadMore requests page
                    // 2.
                    page++;
                    if (view.isActive()) {
                        List<ISearchUser> userList = new ArrayList<>();
                        userList.addAll(response.data);
                        view.onUsersLoaded(1, userList);
                    }
                }

                @Override
                public void onError(int operation, int code) {
                    if (view.isActive()) {
                        view.onError(1, code);
                    }
                }
            });
        }
    }

    @Override
    public void search(String keyword) {
        // The reset happens before the login check, so even a logged-out search restarts paging.
        page = 1;
        if (view.isActive()) {
            if (!AccountManager.isLoggedIn()) {
                //未登录
                view.onError(0, 9999);
            } else {
                // loadMore has no login check of its own; it follows the counter left by search.
                view.setLoadMoreEnabled(true);

                RemoteApi.loadFollowingList(page, categoryId, new AccountCallback() {
                    @Override
                    public void onCallback(Object data) {
                        onSuccess((LspResponse<List<FollowUser>>) data);
                    }

                    public void onSuccess(LspResponse<List<FollowUser>> response) {
                        page++;
                        if (view.isActive()) {
                            // Load-more is switched off when the first page or an error arrives.
                            view.setLoadMoreEnabled(false);
                            List<ISearchUser> userList = new ArrayList<>();
                            userList.addAll(response.data);
                            view.onUsersLoaded(0, userList);
                        }
                    }

                    @Override
                    public void onError(int operation, int code) {
                        if (view.isActive()) {
                            view.setLoadMoreEnabled(false);
                            view.onError(0, code);
                        }
                    }
                });
            }
        }
    }
}
