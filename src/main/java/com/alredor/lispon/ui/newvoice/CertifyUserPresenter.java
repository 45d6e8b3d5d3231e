/*
 * Pages through newly certified users from RemoteApi.getNewVaUsers, using a cursor made of the
 * last user's certify time and id. search ignores its keyword, clears the cursor and reports the
 * first page to the view as type 0. loadMore continues from the cursor and reports as type 1. Both
 * drop results once the view is inactive, and both report a null list as error code 0.
 */
package com.alredor.lispon.ui.newvoice;

import com.alredor.lispon.datasource.api.DataCallbacks;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.ISearchUser;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.ui.search.SearchPresenter;
import com.alredor.lispon.ui.search.UserSearchView;

import java.util.ArrayList;
import java.util.List;

public class CertifyUserPresenter implements SearchPresenter {
    private UserSearchView view;

    /**
     * Cursor pair: two empty strings request the first page, and each non-empty response replaces
     * both from its last user.
     */
    private String lastCertifyTime = "";
    private String lastId = "";

    public CertifyUserPresenter(UserSearchView view) {
        this.view = view;
    }

    @Override
    public void loadMore() {
        RemoteApi.getNewVaUsers(lastCertifyTime, lastId, new DataCallbacks.UsersCallback() {
            @Override
            public void onSuccess(List<User> data) {
                // The cursor only advances when the view is active, so a response that arrives
                // after the view is gone leaves paging where it was.
                if (view.isActive()) {
                    if(data == null) {
                        view.onError(1, 0);
                        return;
                    }
                    // An empty page leaves the cursor unchanged, so a later loadMore repeats the
                    // same request.
                    if(!data.isEmpty()){
                        // certifyTime is divided by 1000 before it is turned into the string sent
                        // back as the cursor.
                        lastCertifyTime = String.valueOf(data.get(data.size()-1).certifyTime / 1000L);
                        lastId = String.valueOf(data.get(data.size() -1).id);
                    }
                    List<ISearchUser> userList = new ArrayList<>();
                    userList.addAll(data);
                    view.onUsersLoaded(1, userList);
                }
            }

            @Override
            public void onResult(int code) {
                if (view.isActive()) {
                    view.onError(1, code);
                }
            }
        });
    }

    @Override
    public void search(String keyword) {
        // Clearing the cursor before the request makes this call fetch the first page and restarts
        // any paging done by loadMore.
        lastCertifyTime = "";
        lastId = "";
        RemoteApi.getNewVaUsers(lastCertifyTime, lastId, new DataCallbacks.UsersCallback() {
            @Override
            public void onSuccess(List<User> data) {
                if (view.isActive()) {
                    // A null list is treated as an error, reported with code 0, as in loadMore.
                    if(data != null) {
                        if (!data.isEmpty()) {
                            lastCertifyTime = String.valueOf(data.get(data.size() - 1).certifyTime / 1000L);
                            lastId = String.valueOf(data.get(data.size() - 1).id);
                        }
                        List<ISearchUser> userList = new ArrayList<>();
                        userList.addAll(data);
                        view.onUsersLoaded(0, userList);
                    }else{
                        view.onError(0, 0);
                    }
                }
            }

            @Override
            public void onResult(int code) {
                if (view.isActive()) {
                    view.onError(0, code);
                }
            }
        });
    }

}
