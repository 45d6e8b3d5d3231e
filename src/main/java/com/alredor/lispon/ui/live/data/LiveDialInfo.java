/*
 * Call request of type "dial", carrying the caller's identity, ponValue, liveUid and dialId.
 * LiveMsgParser.parseCallMessage builds it from the inner data object. toJson wraps the fields in
 * a type/data envelope, and toAccountJson returns the flat fields plus account. video is never
 * read from or written to JSON.
 */
package com.alredor.lispon.ui.live.data;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveDialInfo extends LiveCallInfo {

    public long ponValue;
    public long liveUid;
    public long timestamp;
    public boolean video = false;

    public LiveDialInfo() {
        super();
        type = "dial";
    }

    public LiveDialInfo(JSONObject json) {
        // super(json) has already run parseJson. The type line runs afterwards and sets "dial"
        // again.
        super(json);
        type = "dial";
    }

    @Override
    protected void parseJson(JSONObject json) {
        if (json != null) {
            try {
                portrait = json.getString("portrait");
                nickName = json.getString("nickName");
                uid = json.getString("uid");
                // The required keys are read in order, so a missing ponValue throws and leaves
                // ponValue, liveUid and dialId at 0. account uses optString and becomes an empty
                // string when absent.
                category = json.getInt("category");
                ponValue = json.getLong("ponValue");
                liveUid = json.getLong("liveUid");
                dialId = json.getLong("dialId");
                account = json.optString("account");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public String toJson() {

        JSONObject body = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("portrait", portrait);
            data.put("nickName", nickName);
            data.put("uid", uid);
            data.put("category", category);
            data.put("ponValue", ponValue);
            data.put("liveUid", liveUid);
            data.put("dialId", dialId);

            body.put("type", type);
            body.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    /**
     * Unlike toJson, this has no envelope and includes account.
     */
    public String toAccountJson() {

        JSONObject data = new JSONObject();
        try {
            data.put("portrait", portrait);
            data.put("nickName", nickName);
            data.put("uid", uid);
            data.put("category", category);
            data.put("ponValue", ponValue);
            data.put("liveUid", liveUid);
            data.put("dialId", dialId);
            data.put("account", account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }
}
