/*
 * Call signal that carries only a type and a dial id. The type comes from the constructor, and
 * LiveMsgParser.parseCallMessage sets dialId directly.
 */
package com.alredor.lispon.ui.live.data;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveCallSignalInfo extends LiveCallInfo {

    public LiveCallSignalInfo(String type) {
        super();
        this.type = type;
    }

    @Override
    protected void parseJson(JSONObject json) {

    }

    @Override
    public String toJson() {
        JSONObject body = new JSONObject();
        try {
            body.put("type", type);
            // dialId is the entire "data" value, which is the shape parseCallMessage reads back
            // for the four signal types.
            body.put("data", dialId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }
}
