/*
 * Loads certified users page by page from RemoteApi.getNewVaUsers and pushes each accepted page to
 * a UserListView. refresh clears the cursor and starts over, while loadMore sends the cursor left
 * by the last accepted page. Both methods share lastCertifyTime and lastId, so a loadMore
 * continues from whatever refresh or an earlier loadMore stored. Results and errors are tagged 0
 * for refresh and 1 for loadMore.
 */
package com.alredor.lispon.ui.search.usercategory;

import com.alredor.lispon.datasource.api.DataCallbacks;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.User;

import java.util.List;

public class CertifiedUserPresenter implements UserPresenter {

    private UserListView view;
    /**
     * Cursor pair taken from the last user of the latest accepted page; empty strings are what
     * refresh sends to start over.
     */
    private String lastCertifyTime = "";
    private String lastId = "";

    public CertifiedUserPresenter(UserListView view) {
        this.view = view;
    }

    @Override
    public void refresh(String tagId, String sortType) {
        lastCertifyTime = "";
        lastId = "";
        view.setLoading(true);
        RemoteApi.getNewVaUsers(lastCertifyTime, lastId, new DataCallbacks.UsersCallback() {
            @Override
            public void onSuccess(List<User> response) {
                view.setLoading(false);
                if (response != null && !response.isEmpty()) {
                    // the same last user again means there is nothing new
                    if (String.valueOf(response.get(response.size() - 1).id).equals(lastId)) {
                        return;
                    }
                    // The certify time is integer-divided by 1000 before it becomes the cursor,
                    // e.g. 1700123 is stored as "1700".
                    lastCertifyTime = String.valueOf(response.get(response.size() - 1).certifyTime / 1000);
                    lastId = String.valueOf(response.get(response.size() - 1).id);
                    // The cursor is updated even when the view is inactive, so a later loadMore
                    // still continues after this page.
                    if (view.isActive()) {
                        view.showUsers(0, response);
                    }
                }
            }

            @Override
            public void onResult(int result) {
                // Errors are dropped once the view is inactive, and in that case the loading
                // indicator is left as it is.
                if (view.isActive()) {
                    view.setLoading(false);
                    view.onError(0, result);
                }
            }
        });
    }

    @Override
    public void loadMore() {
        // Unlike refresh, this keeps the stored cursor and does not touch the loading indicator.
        RemoteApi.getNewVaUsers(lastCertifyTime, lastId, new DataCallbacks.UsersCallback() {
            @Override
            public void onSuccess(List<User> response) {
                if (response != null && !response.isEmpty()) {
                    // the same last user again means there is nothing new
                    if (String.valueOf(response.get(response.size() - 1).id).equals(lastId)) {
                        return;
                    }
                    lastCertifyTime = String.valueOf(response.get(response.size() - 1).certifyTime / 1000);
                    lastId = String.valueOf(response.get(response.size() - 1).id);
                    if (view.isActive()) {
                        view.showUsers(1, response);
                    }
                }
            }

            @Override
            public void onResult(int result) {
                if (view.isActive()) {
                    view.onError(1, result);
                }
            }
        });
    }
}
