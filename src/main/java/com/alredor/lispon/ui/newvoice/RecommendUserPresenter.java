/*
 * Pages through recommended users from RemoteApi.getRecommendUser. The cursor is the response's
 * sequence plus the id of the last profile on the page. search ignores its keyword, clears the
 * cursor and reports the first page as type 0; loadMore sends the current cursor and reports as
 * type 1. A null response, or one that arrives after the view is inactive, is dropped entirely:
 * the cursor stays unchanged and the view hears nothing.
 */
package com.alredor.lispon.ui.newvoice;

import com.alredor.lispon.datasource.api.DataCallbacks;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.ISearchUser;
import com.alredor.lispon.datasource.model.RecommendUser;
import com.alredor.lispon.ui.search.SearchPresenter;
import com.alredor.lispon.ui.search.UserSearchView;

import java.util.ArrayList;
import java.util.List;

public class RecommendUserPresenter implements SearchPresenter {
    public UserSearchView view;

    private String sequenceCursor = "";
    /**
     * Both cursor fields are empty for the first page.
     */
    private String lastUserId = "";

    public RecommendUserPresenter(UserSearchView view) {
        this.view = view;
    }

    @Override
    public void loadMore() {
        RemoteApi.getRecommendUser(sequenceCursor, lastUserId, new DataCallbacks.RecommendedUserCallback() {
            @Override
            public void onSuccess(RecommendUser recommendUser) {
                if (recommendUser != null && view.isActive()) {
                    // sequence is taken from every response, but lastUserId only from non-empty
                    // pages. For example, an empty page with sequence 7 leaves the cursor as "7"
                    // plus the previous id.
                    sequenceCursor = String.valueOf(recommendUser.sequence);
                    if(!recommendUser.userProfiles.isEmpty()){
                        lastUserId = String.valueOf(recommendUser.userProfiles.get(recommendUser.userProfiles.size() -1 ).id);
                    }
                    List<ISearchUser> userList = new ArrayList<>();
                    userList.addAll(recommendUser.userProfiles);
                    view.onUsersLoaded(1,userList);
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
        sequenceCursor = "";
        lastUserId = "";

        RemoteApi.getRecommendUser(sequenceCursor, lastUserId, new DataCallbacks.RecommendedUserCallback() {
            @Override
            public void onSuccess(RecommendUser recommendUser) {
                // A null response produces neither users nor an error, so the view gets no reply
                // to this search.
                if (recommendUser != null && view.isActive()) {
                    sequenceCursor = String.valueOf(recommendUser.sequence);
                    if(!recommendUser.userProfiles.isEmpty()){
                        lastUserId = String.valueOf(recommendUser.userProfiles.get(recommendUser.userProfiles.size() -1 ).id);
                    }
                    List<ISearchUser> userList = new ArrayList<>();
                    userList.addAll(recommendUser.userProfiles);
                    view.onUsersLoaded(0,userList);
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
