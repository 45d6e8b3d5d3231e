/*
 * Implements AccountCallback with empty hooks for subclasses to override; the generic onCallback
 * casts its object to a JSON-array response and forwards it to onArrayResult.
 */
package com.alredor.lispon.ui.home;

import com.google.gson.JsonArray;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.datasource.remote.LspResponse;

public class HomeDataCallback implements AccountCallback {

    @Override
    @Deprecated
    public void onCallback(Object obj) {
        // The cast checks only the raw LspResponse type; the JsonArray argument is unchecked
        // because of erasure.
        onArrayResult((LspResponse<JsonArray>) obj);
    }

    @Deprecated
    public void onArrayResult(LspResponse<JsonArray> response){}

    public void onArrayResultWithKeys(String name, String guid, LspResponse<JsonArray> response){}

    public void onMessage(String message){}

    @Override
    @Deprecated
    public void onError(int type, int error) {}
}
