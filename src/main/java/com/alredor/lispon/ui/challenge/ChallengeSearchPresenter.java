/*
 * Runs paged user searches through RemoteApi.searchUser for one search type and delivers the
 * results to a UserSearchView. search stores the keyword and resets the cursor to page 1 and
 * lastId 0 before it sends a request. loadMore reuses the stored keyword, page and lastId, so it
 * depends on an earlier search. Each success advances page and moves lastId to the id of the last
 * returned item; the view receives state 0 for a new search and 1 for an appended page.
 */
package com.alredor.lispon.ui.challenge;

import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.ISearchUser;
import com.alredor.lispon.datasource.model.challenge.ChallengerInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.search.SearchPresenter;
import com.alredor.lispon.ui.search.UserSearchView;

import java.util.ArrayList;
import java.util.List;

public class ChallengeSearchPresenter implements SearchPresenter {

  private UserSearchView view;
  private int type;

  private String keyword;
  private int page = 1;
  /**
   * Id of the last item in the most recent page, sent with page as the paging cursor; it is 0 for
   * the first request.
   */
  private long lastId;

  public ChallengeSearchPresenter(int type, UserSearchView view) {
    this.view = view;
    this.type = type;
  }

  @Override
  public void loadMore() {

    if (view.isActive()) {
      // Set to true while a request is out and to false on success; an error leaves it true.
      view.setLoadMoreEnabled(true);
      RemoteApi.searchUser(type, keyword, page, lastId, new AccountCallback() {
        @Override
        public void onCallback(Object object) {
          onResponse((LspResponse<List<ChallengerInfo>>) object);
        }

        public void onResponse(LspResponse<List<ChallengerInfo>> response) {
          // A response that is not successful is dropped here; only the onError callback reports
          // failures to the view.
          if (view.isActive() && response.isSuccess()) {
            List<ISearchUser> challengerInfos = new ArrayList<>();
            challengerInfos.addAll(response.data);
            view.setLoadMoreEnabled(false);
            view.onUsersLoaded(1, challengerInfos);
            // page advances even when the page is empty. For example, a search loads page 1 and
            // sets page to 2, so the next loadMore requests page 2.
            page++;

            // An empty page keeps the previous lastId.
            if (!response.data.isEmpty()) {
              lastId = response.data.get(response.data.size() - 1).getId();
            }
          }
        }

        @Override
        public void onError(int type, int errno) {
          if (view.isActive()) {
            view.onError(1, errno);
          }
        }
      });
    }
  }

  @Override
  public void search(String keyword) {
    this.keyword = keyword;
    // Both cursor values are reset before the request so that a new keyword starts from the first
    // page.
    page = 1;
    lastId = 0;
    if (view.isActive()) {
      view.setLoadMoreEnabled(true);
      RemoteApi.searchUser(type, keyword, page, lastId, new AccountCallback() {
        @Override
        public void onCallback(Object object) {
          onResponse((LspResponse<List<ChallengerInfo>>) object);
        }

        public void onResponse(LspResponse<List<ChallengerInfo>> response) {
          if (view.isActive() && response.isSuccess()) {
            List<ISearchUser> challengerInfos = new ArrayList<>();
            challengerInfos.addAll(response.data);
            view.setLoadMoreEnabled(false);
            view.onUsersLoaded(0, challengerInfos);
            page++;

            if (!response.data.isEmpty()) {
              lastId = response.data.get(response.data.size() - 1).getId();
            }
          }
        }

        @Override
        public void onError(int type, int errno) {
          if (view.isActive()) {
            view.onError(0, errno);
          }
        }
      });
    }
  }
}
