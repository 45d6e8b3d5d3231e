/*
 * Specializes BaseHotActivity for a newly popular listing by supplying its title, its data-source
 * key and three requests. dataSourceKey is assigned before super.onCreate, so it is already set
 * when BaseHotActivity's onCreate runs. Each request passes a LegacyCallback that casts the raw
 * response to the expected LspResponse type before handing it to handleResponse. loadInitialData
 * asks for users, while loadExtraData and loadMore both ask for answers using the inherited
 * pageNumber.
 */
package com.alredor.lispon.ui.search;

import android.os.Bundle;

import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.SimpleUserInfo;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.voice.live.lispon.R;

import java.util.List;

public class NewPopularActivity extends BaseHotActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        dataSourceKey = "data_from_popular_new";
        super.onCreate(savedInstanceState);

        StatisticHelper2.recordOnce("action_search_click_new");
    }

    @Override
    protected String getPageTitle() {
        return context.getResources().getString(R.string.search_speedUp);
    }

    @Override
    protected void loadInitialData() {
        RemoteApi.getNewPopUsers(new LegacyCallback(){
            @Override
            public void onCallback(Object json) {
                handleResponse((LspResponse<List<SimpleUserInfo>>) json);
            }

            public void handleResponse(LspResponse<List<SimpleUserInfo>> response) {
            }
        });
    }

    @Override
    protected void loadExtraData() {
        RemoteApi.getNewPopAnswers(pageNumber, new LegacyCallback(){
            @Override
            public void onCallback(Object json) {
                handleResponse((LspResponse<List<RecommendAnswer>>) json);
            }

            public void handleResponse(LspResponse<List<RecommendAnswer>> response) {
            }
        });
    }

    @Override
    protected void loadMore() {
        RemoteApi.getNewPopAnswers(pageNumber, new LegacyCallback(){
            @Override
            public void onCallback(Object json) {
                handleResponse((LspResponse<List<RecommendAnswer>>) json);
            }

            public void handleResponse(LspResponse<List<RecommendAnswer>> response) {
            }
        });
    }
}
