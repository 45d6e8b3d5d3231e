/*
 * Loads recommended answers into a RecommendAnswerView, with load fetching the first page and
 * loadMore the next one. TodayMusicLoader pages by page number alone through the Retrofit API,
 * while PagedRecommendLoader pages by page number and the id of the last item received. Results
 * and errors reach the view only while it is active, and the page advances only then.
 */
package com.alredor.lispon.ui.home;

import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.home.TodayRes;
import com.alredor.lispon.datasource.remote.ApiClients;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.datasource.remote.LspResponseCallback;

import retrofit2.Response;

public abstract class RecommendLoader {
    protected RecommendAnswerView view;

    public RecommendLoader(RecommendAnswerView view) {
        this.view = view;
    }

    public abstract void load();
    public abstract void loadMore();

    /**
     * Page counter paging: load restarts at page 1, and each success moves the counter on, so
     * loadMore asks for the following page.
     */
    public static class TodayMusicLoader extends RecommendLoader {
        private int page;

        public TodayMusicLoader(RecommendAnswerView view) {
            super(view);
        }

        @Override
        public void load() {
            // E.g. load requests page 1 and a success sets page to 2, so the next loadMore
            // requests page 2.
            page = 1;
            ApiClients.getLisponApi().getTodyRecomendMusic(page).enqueue(new LspResponseCallback<LspResponse<TodayRes>>() {
                @Override
                public void onSuccess(Response<LspResponse<TodayRes>> response) {
                    // Advancing only while the view is active means a response arriving after the
                    // view is gone does not skip a page.
                    if(view.isActive()) {
                        page++;
                        view.showAnswers(0, response.body().data.list);
                        view.setCount(response.body().data.count);
                    }
                }

                @Override
                public void onError(int code) {
                    if(view.isActive()) {
                        view.onError(0, code);
                    }
                }
            });
        }

        @Override
        public void loadMore() {
            // Requests the page left by the last successful response; a failure leaves the counter
            // unchanged, so retrying asks for the same page.
            ApiClients.getLisponApi().getTodyRecomendMusic(page).enqueue(new LspResponseCallback<LspResponse<TodayRes>>() {
                @Override
                public void onSuccess(Response<LspResponse<TodayRes>> response) {
                    if(view.isActive()) {
                        page++;
                        view.showAnswers(1, response.body().data.list);
                        view.setCount(response.body().data.count);
                    }
                }

                @Override
                public void onError(int code) {
                    if(view.isActive()) {
                        view.onError(0, code);
                    }
                }
            });
        }
    }

    public static class PagedRecommendLoader extends RecommendLoader {
        private int page = 1;
        /**
         * Cursor sent with each request together with page; 0 before anything has loaded.
         */
        private int lastId = 0;

        private final String moduleName;

        public PagedRecommendLoader(RecommendAnswerView view, String moduleName) {
            super(view);
            this.moduleName = moduleName;
        }

        @Override
        public void load() {
            // Resets the cursor so a reload starts from the first page.
            page = 1;
            lastId = 0;
            AccountCallback<LspResponse<TodayRes>> loadListener = new AccountCallback<LspResponse<TodayRes>>() {

                @Override
                public void onCallback(LspResponse<TodayRes> response) {
                    if(view.isActive()) {
                        page++;

                        // The last item's id becomes the cursor; an empty page keeps the previous
                        // one.
                        if (response.data.list.size() != 0) {
                            lastId = response.data.list.get(response.data.list.size() - 1).getId();
                        }
                        // Only the first load updates the count; loadMore leaves it as it was.
                        view.setCount(response.data.count);
                        view.showAnswers(0, response.data.list);
                    }
                }
                @Override
                public void onError(int apiCode, int httpCode) {
                    if(view.isActive()) {
                        view.onError(0, httpCode);
                    }
                }
            };
            // The first page comes from getTodayRecommendAnswers, while later pages use
            // getHomeRecommendAnswers with the same module name and cursor.
            RemoteApi.getTodayRecommendAnswers(moduleName, page, lastId, loadListener);
        }

        @Override
        public void loadMore() {
            AccountCallback<LspResponse<TodayRes>> loadMoreListener = new AccountCallback<LspResponse<TodayRes>>() {

                @Override
                public void onCallback(LspResponse<TodayRes> response) {
                    if(view.isActive()) {
                        page++;

                        if (response.data.list.size() != 0) {
                            lastId = response.data.list.get(response.data.list.size() - 1).getId();
                        }
                        view.showAnswers(1, response.data.list);
                    }
                }

                @Override
                public void onError(int apiCode, int httpCode) {
                    if(view.isActive()) {
                        view.onError(1, httpCode);
                    }
                }
            };
            RemoteApi.getHomeRecommendAnswers(moduleName, page, lastId, loadMoreListener);
        }
    }

}
