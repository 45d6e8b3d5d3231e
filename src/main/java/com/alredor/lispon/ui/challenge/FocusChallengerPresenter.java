/*
 * Loads the "focus" invite list page by page for a ChallengerView. refresh resets to page 1 and,
 * when nobody is logged in, reports error 9999 without sending a request. loadMore requests the
 * current page. Each success increments page, so refresh must run first for loadMore to fetch page
 * 2 onward.
 */
package com.alredor.lispon.ui.challenge;

import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.challenge.ChallengerInfo;
import com.alredor.lispon.datasource.model.challenge.IChallenger;
import com.alredor.lispon.datasource.remote.LspResponse;

import java.util.ArrayList;
import java.util.List;

public class FocusChallengerPresenter extends BaseChallengerPresenter {

  /**
   * Next page to request. For example, refresh loads page 1 and sets this to 2, then loadMore
   * loads page 2 and sets it to 3.
   */
  private int page = 1;

  public FocusChallengerPresenter(int type, ChallengerView view) {
    super(type, view);
  }


  @Override
  public void refresh() {
    page = 1;
    if (view.isActive()) {
      if (!AccountManager.isLoggedIn()) {
        // The fragment turns 9999 into the login prompt instead of the empty view.
        view.onError(0, 9999);
        return;
      }
      // The inherited type goes in as the last argument; the fragment constructs this presenter
      // with its challengeId there.
      RemoteApi.getInviteList("focus", page, type, new AccountCallback() {
        @Override
        public void onCallback(Object object) {

          onResponse((LspResponse<List<ChallengerInfo>>) object);
        }

        public void onResponse(LspResponse<List<ChallengerInfo>> response) {
          if (view.isActive()) {
            if (response.isSuccess()) {
              List<IChallenger> data = new ArrayList<>();
              data.addAll(response.data);
              page++;
              view.showChallengers(0, data);
            } else {
              // A failed response is reported with errno 0, not with the server's code.
              view.onError(0, 0);
            }
          }
        }

        @Override
        public void onError(int type, int errno) {
          view.onError(0, errno);
        }
      });
    }
  }

  @Override
  public void loadMore() {
    if (view.isActive()) {
      // No login check is made here; the page value comes from the earlier refresh.
      RemoteApi.getInviteList("focus", page, type, new AccountCallback() {
        @Override
        public void onCallback(Object object) {

          onResponse((LspResponse<List<ChallengerInfo>>) object);
        }

        public void onResponse(LspResponse<List<ChallengerInfo>> response) {
          if (view.isActive()) {
            if (response.isSuccess()) {
              List<IChallenger> data = new ArrayList<>();
              data.addAll(response.data);
              page++;
              view.showChallengers(1, data);
            } else {
              view.onError(1, 0);
            }
          }
        }

        @Override
        public void onError(int type, int errno) {
          view.onError(1, errno);
        }
      });
    }
  }
}
