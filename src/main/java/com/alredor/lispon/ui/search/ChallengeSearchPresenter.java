/*
 * Drives a keyword search for challenges. search stores the keyword, asks
 * RemoteApi.getPredictTopic for matching topics, and the callback hands the results to
 * ChallengeSearchView at index 0. The view's isActive flag is checked before the request is sent
 * and again before a response is handled, so an inactive view receives no new data.
 */
package com.alredor.lispon.ui.search;

import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.challenge.ChallengeSearchInfo;
import com.alredor.lispon.datasource.model.challenge.IChallengeSearchInfo;
import com.alredor.lispon.datasource.remote.LspResponse;

import java.util.ArrayList;
import java.util.List;

public class ChallengeSearchPresenter {

    private ChallengeSearchView view;
    private String keyword;

    public ChallengeSearchPresenter(ChallengeSearchView view) {
        this.view = view;
    }

    public String getKeyword() {
        return keyword;
    }

    public void search(String keyword) {
        // The keyword is stored before the active check, so getKeyword returns the latest query
        // even when no request is sent.
        this.keyword = keyword;
        if (!view.isActive()) {
            return;
        }
        view.setLoadMoreEnabled(true);
        RemoteApi.getPredictTopic(keyword, new AccountCallback() {
            @Override
            public void onCallback(Object o) {
                handleResponse((LspResponse<List<ChallengeSearchInfo>>) o);
            }

            public void handleResponse(LspResponse<List<ChallengeSearchInfo>> lspResponse) {
                if (!view.isActive()) {
                    return;
                }

                view.setLoadMoreEnabled(false);
                List<IChallengeSearchInfo> datas = new ArrayList<>();
                // A failed response still calls onChallengesLoaded, with an empty list in place of
                // data.
                if (lspResponse.isSuccess()) {
                    datas.addAll(lspResponse.data);
                    view.onChallengesLoaded(0, datas);
                } else {
                    view.onChallengesLoaded(0, datas);
                }
            }

            @Override
            public void onError(int code, int page) {
                view.onError(0, page);
            }
        });
    }
}
