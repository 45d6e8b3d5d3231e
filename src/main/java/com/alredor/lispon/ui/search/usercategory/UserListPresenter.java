/*
 * Pages a ranked user list from the remote API using a cursor made of the last user's id and
 * sequence plus a page counter. refresh resets the cursor and requests the first page with the
 * given sort type and mode, remembering both for later loadMore calls, which reuse and advance the
 * same cursor. Results and errors go back to the view with type 0 for a refresh and 1 for a
 * load-more, and only while the view reports itself active.
 */
package com.alredor.lispon.ui.search.usercategory;

import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.datasource.remote.LspResponse;

import java.util.List;

public class UserListPresenter implements UserPresenter {
    /**
     * Cursor state: empty strings and page 1 mean the first page, and each accepted response
     * advances all three.
     */
    private String lastUserId = "";
    private String lastSequence = "";
    private int page = 1;
    private UserListView listView;
    /**
     * Overwritten by refresh; a loadMore before any refresh sends this default together with a
     * null userMode.
     */
    private String sortType = "sp";
    private String userMode;

    public UserListPresenter(UserListView listView) {
        this.listView = listView;
    }

    @Override
    public void refresh(String sortType, String userMode) {
        this.userMode = userMode;
        this.sortType = sortType;
        lastSequence = "";
        lastUserId = "";
        page = 1;
        listView.setLoading(true);
        // The cursor values sent here are the freshly reset ones.
        RemoteApi.getVaRankByTag(sortType, userMode, lastUserId, lastSequence, page,  new AccountCallback() {
            @Override
            public void onCallback(Object object) {
                handleResponse((LspResponse) object);
            }

            public void handleResponse(LspResponse<List<User>> response) {
                listView.setLoading(false);
                // An empty list is shown as a refresh so earlier rows are cleared. A null response
                // or null data shows nothing, although loading has already been turned off.
                if (response != null && response.data != null && response.data.isEmpty()) {
                    // 0: result of a refresh, empty so earlier results are cleared
                    if (listView.isActive())
                        listView.showUsers(0, response.data);
                    return;
                }
                if (response != null && response.data != null
                        && !response.data.isEmpty()) {
                    // A page whose last user matches the stored cursor id is treated as a repeat
                    // and dropped. Otherwise the cursor moves to that user: a last user with id 42
                    // and sequence 7 gives lastUserId "42", lastSequence "7" and page 2 after page
                    // 1.
                    if (!String.valueOf(response.data.get(response.data.size() - 1).id).equals(lastUserId)) {
                        lastSequence = String.valueOf(response.data.get(response.data.size() - 1).sequence);
                        lastUserId = String.valueOf(response.data.get(response.data.size() - 1).id);
                        page++;
                    } else {
                        return;
                    }

                    // 0: result of a refresh
                    if (listView.isActive())
                        listView.showUsers(0, response.data);
                }

            }

            @Override
            public void onError(int errorCode, int message) {
                // Loading is turned off only if the view is still active.
                if (listView.isActive()) {
                    listView.setLoading(false);
                    listView.onError(0, message);
                }
            }
        });
    }

    @Override
    public void loadMore() {
        // Sends the cursor left by the last accepted page; an empty or null response leaves both
        // the cursor and the view unchanged.
        RemoteApi.getVaRankByTag(sortType, userMode, lastUserId, lastSequence, page,  new AccountCallback() {
            @Override
            public void onCallback(Object object) {
                handleResponse((LspResponse) object);
            }

            public void handleResponse(LspResponse<List<User>> response) {
                if (response != null && response.data != null
                        && !response.data.isEmpty()) {
                    // Same repeat check as in refresh: an unchanged last id drops the page without
                    // advancing page.
                    if (!String.valueOf(response.data.get(response.data.size() - 1).id).equals(lastUserId)) {
                        lastSequence = String.valueOf(response.data.get(response.data.size() - 1).sequence);
                        lastUserId = String.valueOf(response.data.get(response.data.size() - 1).id);
                        page++;
                    } else {
                        return;
                    }
                    // 1: result of loading more
                    if (listView.isActive()) {
                        listView.showUsers(1, response.data);
                    }
                }

            }

            @Override
            public void onError(int errorCode, int message) {
                if (listView.isActive())
                    listView.onError(1, message);
            }
        });
    }
}
