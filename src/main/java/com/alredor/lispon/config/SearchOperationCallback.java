/*
 * Fetches the operation word for the search bar. run calls RemoteApi.getOperation with this object
 * as the callback. On success, the word is saved under the store and key that SearchHintConfig
 * reads and then announced as a SearchHintEvent. Errors are ignored.
 */
package com.alredor.lispon.config;

import com.alredor.library.utils.PreferenceStoreFactory;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.Operation;
import com.alredor.lispon.datasource.remote.LspResponse;

import org.greenrobot.eventbus.EventBus;

public class SearchOperationCallback implements AccountCallback<LspResponse<Operation>>, Runnable {
    @Override
    public void onCallback(LspResponse<Operation> result) {
        handleSearchOperation(result);
    }

    @Override
    public void onError(int code, int errorType) {

    }

    @Override
    public void run() {
        RemoteApi.getOperation(this);
    }

    public void handleSearchOperation(LspResponse<Operation> response) {
        if (response.isSuccess()) {
            PreferenceStoreFactory.getPreferences("server_config").putString("search_hint", response.data.opWord);
            EventBus.getDefault().post(new SearchHintEvent(response.data.opWord));
        }
    }
}
