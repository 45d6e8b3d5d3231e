/*
 * Loads a ranked user list page by page from RemoteApi.getVaRankByTag for the current sort key and
 * pushes each accepted page to a UserListView. refresh stores the sort key and resets the cursor
 * (last sequence, last id) and the page counter. loadMore reuses all three, so it continues the
 * ranking that refresh last chose. Results and errors are tagged 0 for refresh and 1 for loadMore.
 */
package com.alredor.lispon.ui.search.usercategory;

import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.datasource.remote.LspResponse;

import java.util.List;

public class SortedUserPresenter implements UserPresenter {

    private UserListView view;
    private String lastSequence = "";
    private String lastId = "";
    /**
     * One-based number of the next page; it grows only after a page is accepted, e.g. refresh
     * requests 1 and the following loadMore requests 2.
     */
    private int page = 1;
    private String sortType = "sp";

    public SortedUserPresenter(UserListView view) {
        this.view = view;
    }

    @Override
    public void refresh(String sort, String tagId) {
        sortType = sort;
        lastSequence = "";
        lastId = "";
        page = 1;
        view.setLoading(true);
        RemoteApi.getVaRankByTag(sortType, "", lastId, lastSequence, page, new AccountCallback() {
            @Override
            public void onCallback(Object response) {
                // The callback hands over an Object, which is cast to the paged user response
                // before handling.
                handleResponse((LspResponse<List<User>>) response);
            }

            @Override
            public void onError(int error, int errorMsg) {
                if (view.isActive()) {
                    view.setLoading(false);
                    view.onError(0, errorMsg);
                }
            }

            public void handleResponse(LspResponse<List<User>> response) {
                view.setLoading(false);
                // A null response, null data or an empty page leaves the cursor and page
                // unchanged, so the next loadMore asks for the same page again.
                if (response != null && response.data != null && !response.data.isEmpty()) {
                    // the same last user again means there is nothing new
                    if (String.valueOf(response.data.get(response.data.size() - 1).id).equals(lastId)) {
                        return;
                    }
                    // The sequence and id of the last user become the cursor for the next request.
                    lastSequence = String.valueOf(response.data.get(response.data.size() - 1).sequence);
                    lastId = String.valueOf(response.data.get(response.data.size() - 1).id);
                    page++;
                    if (view.isActive()) {
                        view.showUsers(0, response.data);
                    }
                }
            }
        });
    }

    @Override
    public void loadMore() {
        RemoteApi.getVaRankByTag(sortType, "", lastId, lastSequence, page, new AccountCallback() {
            @Override
            public void onCallback(Object response) {
                handleResponse((LspResponse<List<User>>) response);
            }

            @Override
            public void onError(int error, int errorMsg) {
                if (view.isActive()) {
                    view.onError(1, errorMsg);
                }
            }

            public void handleResponse(LspResponse<List<User>> response) {
                // Unlike refresh, this path never touches the loading indicator, on success or on
                // error.
                if (response != null && response.data != null && !response.data.isEmpty()) {
                    // the same last user again means there is nothing new
                    if (String.valueOf(response.data.get(response.data.size() - 1).id).equals(lastId)) {
                        return;
                    }
                    lastSequence = String.valueOf(response.data.get(response.data.size() - 1).sequence);
                    lastId = String.valueOf(response.data.get(response.data.size() - 1).id);
                    page++;
                    if (view.isActive()) {
                        view.showUsers(1, response.data);
                    }
                }
            }
        });
    }
}
