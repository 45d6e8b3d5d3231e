/*
 * Gift notification message, built from a received data object or locally from a gift id and
 * sender. findGiftInfo looks the gift up in LiveGiftManager's catalogue to fill icon. content
 * combines the gift name with localized count text. duration is a display time in milliseconds,
 * set to 3000 on the JSON path. toJson writes the envelope that LiveMsgParser's "gift" branch
 * reads.
 */
package com.alredor.lispon.ui.live.data;

import android.text.TextUtils;

import com.alredor.lispon.LisponApp;
import com.alredor.lispon.datasource.model.live.LiveGiftInfo;
import com.voice.live.lispon.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveGiftMsgInfo extends LiveMsgInfo {

    public long version;//礼物版本
    public int count;//礼物数量
    public String giftName;//礼物名
    public String giftId;//礼物id
    public String icon;
    public String decorateRef;
    public int nameColor;
    public long duration;

    public LiveGiftMsgInfo() {
        super();
        type = "gift";
        // 3 * 1000 gives 3000 ms.
        duration = 3 * 1000;
    }

    public LiveGiftMsgInfo(String giftId, String nickName, String portrait, int count,
            String decorateRef) {
        // This constructor implicitly uses the no-argument base constructor, so parseJson does not
        // run. content, uid, category and version stay unset, and duration stays 0 when the gift
        // is not in the catalogue.
        type = "gift";
        this.giftId = giftId;
        this.portrait = portrait;
        this.count = count;
        this.nickName = nickName;
        this.decorateRef = decorateRef;

        LiveGiftInfo giftInfo = findGiftInfo();
        if (giftInfo != null) {
            icon = giftInfo.msgIcon;
            duration = 3 * 1000;
        }
    }

    public LiveGiftMsgInfo(JSONObject json) {
        super(json);
        // parseJson never reads a duration from JSON, so duration is 3000 when the gift was found
        // and 0 otherwise. This check turns 0 into 3000, so both cases end at 3000.
        if (this.duration == 0 || this.duration > 3 * 1000) {
            this.duration = 3 * 1000;
        }
    }

    @Override
    protected void parseJson(JSONObject json) {
        if (json != null) {
            try {
                portrait = json.getString("portrait");
                nickName = json.getString("nickName");
                uid = json.getString("uid");
                category = json.getInt("category");
                giftName = json.getString("name");
                giftId = json.getString("id");
                count = json.getInt("count");
                version = json.getLong("version");
                // decorateRef must be parsed before findGiftInfo is called below, because the
                // lookup can fall back to it.
                if (json.has("decorateRef")) {
                    decorateRef = json.getString("decorateRef");
                }
                // For name "Rose" and count 5, content is "Rose" followed by recv_gift_num
                // formatted with 5.
                content = giftName + String.format(
                        LisponApp.getContext().getResources().getString(R.string.recv_gift_num),
                        count);
                if (json.has("nameColor")) {
                    nameColor = json.getInt("nameColor");
                }

                LiveGiftInfo giftInfo = findGiftInfo();
                if (giftInfo != null) {
                    icon = giftInfo.msgIcon;
                    duration = 3 * 1000;
                }
                type = "gift";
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
            // icon, content and duration are not serialized. The receiver recomputes them in
            // parseJson.
            data.put("name", giftName);
            data.put("id", giftId);
            data.put("count", count);
            data.put("version", version);
            data.put("portrait", portrait);
            data.put("nickName", nickName);
            data.put("uid", uid);
            data.put("category", category);
            data.put("decorateRef", decorateRef);
            data.put("nameColor", nameColor);
            body.put("type", "gift");
            body.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    public LiveGiftInfo findGiftInfo() {
        // If the gift has no SVGA icon, has sub-gifts, and decorateRef is set, decorateRef is
        // looked up as a gift id instead. Otherwise the direct match, or null, is returned.
        LiveGiftInfo giftInfo = LiveGiftManager.getInstance().getGiftById(giftId);
        if (giftInfo != null && TextUtils.isEmpty(giftInfo.msgSvgaIcon) &&
                !giftInfo.subGift.isEmpty() && !TextUtils.isEmpty(decorateRef)) {
            giftInfo = LiveGiftManager.getInstance().getGiftById(decorateRef);
        }
        return giftInfo;
    }
}
