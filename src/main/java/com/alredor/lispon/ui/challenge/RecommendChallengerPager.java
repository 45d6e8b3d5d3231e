/*
 * Pages through the server's recommended challenger list for one type and hands each page to the
 * view, with mode 0 for a fresh first page and mode 1 for appended pages. page is the next page to
 * request and advances only after a successful response, so a failed loadMore asks for the same
 * page again. Both requests are skipped while the view is inactive, and a response is dropped if
 * the view became inactive in the meantime.
 */
package com.alredor.lispon.ui.challenge;

import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.challenge.ChallengerInfo;
import com.alredor.lispon.datasource.model.challenge.IChallenger;
import com.alredor.lispon.datasource.remote.LspResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个对象用来展示 推荐主播对象
 */
public class RecommendChallengerPager extends BaseChallengerPresenter {
    /**
     * The next page number to request; it starts at 1 and refresh sets it back to 1.
     */
    int page = 1;

    public RecommendChallengerPager(int type, ChallengerView view) {
        super(type, view);
    }

    @Override
    public void refresh() {
        page = 1;
        if (view.isActive()) {
            RemoteApi.getInviteList("rec", page, type, new AccountCallback<LspResponse<List<ChallengerInfo>>>() {
                public void onCallback(LspResponse<List<ChallengerInfo>> listLspResponse) {
                    if (view.isActive()) {
                        if (listLspResponse.isSuccess()) {
                            List<IChallenger> list = new ArrayList<>();
                            list.addAll(listLspResponse.data);
                            // After the first page succeeds this becomes 2, so the next loadMore
                            // continues from there.
                            page++;
                            view.showChallengers(0, list);
                        } else
                            view.onError(0, 0);
                    }
                }

                @Override
                public void onError(int code, int token) {
                    view.onError(0, token);
                }
            });
        }
    }

    @Override
    public void loadMore() {
        // Unlike refresh, the page number is not reset here, so results are appended in order.
        if (view.isActive()) {
            RemoteApi.getInviteList("rec", page, type, new AccountCallback<LspResponse<List<ChallengerInfo>>>() {
                public void onCallback(LspResponse<List<ChallengerInfo>> listLspResponse) {
                    if (view.isActive()) {
                        if (listLspResponse.isSuccess()) {
                            List<IChallenger> list = new ArrayList<>();
                            list.addAll(listLspResponse.data);
                            page++;
                            view.showChallengers(1, list);
                        } else
                            view.onError(1, 0);
                    }
                }

                @Override
                public void onError(int code, int token) {
                    // A network error during loadMore reports mode 1, the same as a failed response
                    // here.
                    view.onError(1, token);
                }
            });
        }
    }
}
