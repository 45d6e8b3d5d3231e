/*
 * Close message with its type fixed to "close" and no payload. toJson writes only the type, and
 * LiveMsgParser accepts "close" without looking for a data object.
 */
package com.alredor.lispon.ui.live.data;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveCloseMsgInfo extends LiveMsgInfo {

    public LiveCloseMsgInfo() {
        super();
        type = "close";
    }

    @Override
    protected void parseJson(JSONObject json) {
        type = "close";
    }

    @Override
    public String toJson() {
        JSONObject body = new JSONObject();
        try {
            body.put("type", "close");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }
}
