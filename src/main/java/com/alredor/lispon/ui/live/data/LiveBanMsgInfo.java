/*
 * Chat message announcing that a user was banned or unbanned. It is built either from a received
 * data object, through LiveMsgParser, or locally. type is "ban" or "unBan", which are the same
 * strings the parser dispatches on and toJson writes. content holds localized text for a ban and
 * is empty for an unban.
 */
package com.alredor.lispon.ui.live.data;

import com.alredor.lispon.LisponApp;
import com.voice.live.lispon.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveBanMsgInfo extends LiveMsgInfo {

    public boolean isBan;//true: ban, false: unban

    public LiveBanMsgInfo(JSONObject json, boolean ban) {
        // super(json) runs parseJson first. isBan must then be set before initMessage, because
        // initMessage reads it.
        super(json);
        isBan = ban;

        initMessage(false);
    }

    public LiveBanMsgInfo(boolean ban, boolean isPrivate) {
        this.isBan = ban;
        initMessage(isPrivate);
    }

    private void initMessage(boolean isPrivate) {
        type = isBan ? "ban" : "unBan";
        if (isBan) {
            if (isPrivate) {
                // The private variant formats banned_tips with nickName. The public variant uses a
                // fixed has_been_banned string.
                content = String.format(LisponApp.getContext().getResources().getString(
                        R.string.banned_tips), nickName);
            } else {
                content = LisponApp.getContext().getResources().getString(R.string.has_been_banned);
            }
        } else {
            content = "";
        }
    }

    @Override
    protected void parseJson(JSONObject json) {
        if (json != null) {
            try {
                portrait = json.getString("portrait");
                nickName = json.getString("nickName");
                uid = json.getString("uid");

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

            body.put("type", isBan ? "ban" : "unBan");
            body.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }
}
