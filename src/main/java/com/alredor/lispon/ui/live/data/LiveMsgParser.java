/*
 * Turns raw JSON strings into message objects. parseMessage reads a {"type","data"} envelope and
 * passes the data object to the matching chat message class. parseCallMessage does the same for
 * call messages. Malformed JSON, a missing required key or an unknown type yields null, with the
 * exception printed.
 */
package com.alredor.lispon.ui.live.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveMsgParser {

    /**
     * parse comment and others
     */
    public static LiveMsgInfo parseMessage(String jsonStr) {
        JSONObject json = null;
        try {
            // Invalid JSON leaves json null, and the overload then returns null.
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parseMessage(json);
    }

    public static LiveMsgInfo parseMessage(JSONObject json) {
        LiveMsgInfo message = null;
        if (json != null) {
            try {
                String type = json.getString("type");

                // "close" is checked before data is read, because close messages carry no data
                // object.
                if (type.equals("close")) {
                    message = new LiveCloseMsgInfo();
                } else {
                    // A missing or non-object data value throws here, so the method returns null.
                    JSONObject data = json.getJSONObject("data");

                    if (!TextUtils.isEmpty(type) && data != null) {

                        // Types other than these four return null.
                        if (type.equals("comment")) {
                            message = new LiveCommentMsgInfo(data);
                        } else if (type.equals("gift")) {
                            message = new LiveGiftMsgInfo(data);
                        } else if (type.equals("ban")) {
                            message = new LiveBanMsgInfo(data, true);
                        } else if (type.equals("unBan")) {
                            message = new LiveBanMsgInfo(data, false);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return message;
    }


    /**
     * parse call info
     */
    public static LiveCallInfo parseCallMessage(String jsonStr) {
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LiveCallInfo message = null;
        if (json != null) {
            try {
                String type = json.getString("type");
                // These four signals carry only a dial id, sent as the whole data value.
                if (type.equals("cancelDial") || type.equals("receiveCall") ||
                        type.equals("refuseCall") || type.equals("receiveHangup")) {//data: 拨号id
                    LiveCallSignalInfo signalInfo = new LiveCallSignalInfo(type);
                    String data = json.getString("data");

                    long dialId = 0;
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            // "42" becomes 42. An empty or non-numeric value such as "abc" leaves
                            // dialId at 0, because the exception is caught here.
                            dialId = Long.valueOf(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    signalInfo.dialId = dialId;
                    message = signalInfo;
                } else {
                    JSONObject data = json.getJSONObject("data");

                    if (!TextUtils.isEmpty(type) && data != null) {

                        // Any other type with an object payload returns null.
                        if (type.equals("dial")) {

                            message = new LiveDialInfo(data);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return message;
    }

}
