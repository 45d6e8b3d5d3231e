/*
 * Loads one page of gifts by wrapping the page number and size in a request object and handing it
 * to the injected RequestInterceptor, which decides when the request runs. The request builds its
 * Retrofit call from the api field it inherits from ApiRequest.
 */
package com.alredor.lispon.datasource.remote;

import com.alredor.lispon.datasource.model.ListGift;
import com.alredor.lispon.net.ApiRequest;
import com.alredor.lispon.net.RequestInterceptor;
import com.alredor.lispon.net.ResponseListener;
import com.alredor.lispon.net.LisponResponse;

import retrofit2.Call;

public class GiftRemoteDataSource implements ListGiftLoader {

    private RequestInterceptor executor;

    public GiftRemoteDataSource(RequestInterceptor executor) {
        this.executor = executor;
    }

    @Override
    public void loadGifts(int page, int size, ResponseListener<ListGift> responseListener) {
        executor.intercept(new GiftListRequest(page, size, responseListener));
    }

    public static class GiftListRequest extends ApiRequest<ListGift> {

        public final int size;

        public final int page;

        protected GiftListRequest(int page, int size, ResponseListener listener) {
            super(listener);
            this.size = size;
            this.page = page;
        }

        @Override
        public Call<LisponResponse<ListGift>> createCall() {
            // Page and size are passed to the gift endpoint in that argument order.
            return api.getGifts(page, size);
        }
    }
}
