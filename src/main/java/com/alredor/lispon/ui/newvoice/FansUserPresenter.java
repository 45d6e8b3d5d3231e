/*
 * Pages through users for a tag via RemoteApi.getVaUsersByTagId. The search keyword is passed as
 * the tag argument, along with a four-part cursor taken from the last user of each page. search
 * stores the keyword, clears the cursor, enables load-more while the request runs and disables it
 * when the first page or an error arrives; it reports as type 0. loadMore resends the stored
 * keyword with the current cursor and reports as type 1.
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

class FansUserPresenter implements SearchPresenter {
    /**
     * Kept so that loadMore can repeat the last search's argument; empty until search is called.
     */
    private String keyword = "";

    /**
     * The four cursor fields are always set together from the same last user, and all empty means
     * the first page.
     */
    private String sequenceCursor = "";
    private String fansNumCursor = "";
    private String dynamicsNumCursor = "";
    private String lastId = "";

    private UserSearchView view;

    FansUserPresenter(UserSearchView view) {
        this.view = view;
    }

    @Override
    public void loadMore() {
        RemoteApi.getVaUsersByTagId(keyword, fansNumCursor, dynamicsNumCursor, lastId, sequenceCursor,
                new DataCallbacks.UserListCallback() {

            @Override
            public void onSuccess(List<User> data) {

                // Unlike search, this callback advances the cursor before checking the view, so it
                // moves even when the result is discarded.
                if(!data.isEmpty()){
                    fansNumCursor = String.valueOf(data.get(data.size() - 1).fansNum);
                    dynamicsNumCursor = String.valueOf(data.get(data.size()-1).dynamicsNum);
                    lastId = String.valueOf(data.get(data.size()- 1).id);
                    sequenceCursor = String.valueOf(data.get(data.size() - 1).sequence);
                }

                if (view.isActive()) {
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
        this.keyword = keyword;
        sequenceCursor = "";
        fansNumCursor = "";
        dynamicsNumCursor = "";
        lastId = "";
        // When the view is inactive, the cursor is still reset but no request is made.
        if (view.isActive()) {
            view.setLoadMoreEnabled(true);

            RemoteApi.getVaUsersByTagId(this.keyword, fansNumCursor,
                    dynamicsNumCursor, lastId, sequenceCursor, new DataCallbacks.UserListCallback() {

                @Override
                public void onSuccess(List<User> data) {
                    // If the last user's id already equals lastId, the cursor already points past
                    // this page, so the page is dropped without telling the view and load-more
                    // stays enabled.
                    if(!data.isEmpty() && String.valueOf(data.get(data.size()-1).id).equals(lastId)){
                        //已经获取过数据了
                        return;
                    }else if(!data.isEmpty()){
                        fansNumCursor = String.valueOf(data.get(data.size() - 1).fansNum);
                        dynamicsNumCursor = String.valueOf(data.get(data.size()-1).dynamicsNum);
                        lastId = String.valueOf(data.get(data.size()- 1).id);
                        sequenceCursor = String.valueOf(data.get(data.size() - 1).sequence);
                    }

                    if (view.isActive()) {
                        // Load-more is switched off on both the success and error paths, once the
                        // first request finishes.
                        view.setLoadMoreEnabled(false);
                        List<ISearchUser> userList = new ArrayList<>();
                        userList.addAll(data);
                        view.onUsersLoaded(0, userList);
                    }
                }

                @Override
                public void onResult(int code) {
                    if (view.isActive()) {
                        view.setLoadMoreEnabled(false);
                        view.onError(0, code);
                    }
                }
            });

        }
    }

}
