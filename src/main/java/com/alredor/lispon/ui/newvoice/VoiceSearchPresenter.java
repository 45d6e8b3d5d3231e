/*
 * Searches voice users by keyword via RemoteApi.searchVa, paging with a page number and the last
 * result's id together. search stores the keyword, resets both, enables load-more while its
 * request runs and disables it when a result or error arrives; it reports as type 0. loadMore
 * repeats the request with the stored keyword and current cursor and reports as type 1.
 */
package com.alredor.lispon.ui.newvoice;

import com.alredor.lispon.datasource.api.DataCallbacks;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.ISearchUser;
import com.alredor.lispon.datasource.model.SearchVA;
import com.alredor.lispon.ui.search.SearchPresenter;
import com.alredor.lispon.ui.search.UserSearchView;

import java.util.ArrayList;
import java.util.List;

public class VoiceSearchPresenter implements SearchPresenter {

    private int page = 1;
    private UserSearchView view;
    /**
     * Null until search runs, so a loadMore before any search sends a null keyword.
     */
    private String keyword;
    private String lastId = "";

    public VoiceSearchPresenter(UserSearchView view) {
        this.view = view;
    }

    @Override
    public void loadMore() {
        // When the view is inactive, no request is sent and the cursor stays as it is.
        if (view.isActive()) {
            RemoteApi.searchVa(keyword, page, lastId, new DataCallbacks.SearchVACallback() {

                @Override
                public void onSuccess(List<SearchVA> data) {
                    if (view.isActive()) {
                        List<ISearchUser> userList = new ArrayList<>();
                        userList.addAll(data);
                        view.onUsersLoaded(1, userList);

                        // The page counter advances even on an empty page, while lastId is kept.
                        // After an empty page 2, the next loadMore asks for page 3 with the same
                        // lastId.
                        page++;
                        if(!data.isEmpty()){
                            lastId = String.valueOf(data.get(data.size()-1).id);
                        }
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
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        page = 1;
        lastId = "";
        if (view.isActive()) {
            view.setLoadMoreEnabled(true);

            RemoteApi.searchVa(keyword, page, lastId, new DataCallbacks.SearchVACallback() {

                @Override
                public void onSuccess(List<SearchVA> data) {
                    if (view.isActive()) {
                        List<ISearchUser> userList = new ArrayList<>();
                        userList.addAll(data);
                        // Load-more is disabled before the first page is delivered, and also on
                        // the error path.
                        view.setLoadMoreEnabled(false);
                        view.onUsersLoaded(0, userList);

                        page++;
                        if(!data.isEmpty()){
                            lastId = String.valueOf(data.get(data.size()-1).id);
                        }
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
