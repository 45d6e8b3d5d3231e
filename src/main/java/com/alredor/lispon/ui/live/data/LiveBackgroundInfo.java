/*
 * Converts a live room background between fields and a two-key JSON object. build writes the same
 * "bgImageUrl" and "bgMaskAlpha" keys that parse reads, so build's output can be passed to the
 * constructor.
 */
package com.alredor.lispon.ui.live.data;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveBackgroundInfo {

    public String imageUrl;
    public Double maskAlpha;

    public LiveBackgroundInfo(String json) {
        parse(json);
    }

    protected void parse(String json) {
        try {
            JSONObject body = new JSONObject(json);

            // imageUrl is read first, so JSON with the URL but no alpha leaves imageUrl set and
            // maskAlpha null after the caught exception.
            imageUrl = body.getString("bgImageUrl");
            maskAlpha = body.getDouble("bgMaskAlpha");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String build(String imageUrl, Double maskAlpha) {
        JSONObject body = new JSONObject();
        try {
            body.put("bgImageUrl", imageUrl);
            // A Double argument selects put(String, Object), and org.json removes the key when
            // that value is null.
            body.put("bgMaskAlpha", maskAlpha);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return body.toString();
    }
}
