package com.alredor.lispon.ui.live.data;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.INoProGuard;
import com.alredor.library.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat comment that converts between public fields and the {"type":"comment","data":{...}}
 * envelope. LiveMsgParser passes it the inner data object, while local comments use the
 * no-argument constructor. Optional keys are read only when present. The nested QuoteComment holds
 * a quoted earlier comment and serializes it into a nested object through build.
 */
public class LiveCommentMsgInfo extends LiveMsgInfo {

    public int nameColor;
    public String decorateRef;
    public QuoteComment quoteComment;

    public LiveCommentMsgInfo() {
        super();
        type = "comment";
    }

    public LiveCommentMsgInfo(JSONObject json) {
        // Expects the inner data object, not the envelope. The base constructor runs parseJson.
        super(json);
    }

    @Override
    protected void parseJson(JSONObject json) {
        if (json != null) {
            try {
                // content, portrait and nickName are required. If one is missing, the exception
                // stops parsing, so later fields keep their defaults and type stays "comment" from
                // the base class.
                content = json.getString("content");
                portrait = json.getString("portrait");
                nickName = json.getString("nickName");

                if (json.has("uid")) {
                    uid = json.getString("uid");
                }
                if (json.has("category")) {
                    category = json.getInt("category");
                }
                if (json.has("decorateRef")) {
                    decorateRef = json.getString("decorateRef");
                }
                if (json.has("quoteComment")) {
                    // The nested object is converted back to a string and mapped onto QuoteComment
                    // by AppUtils.fromJson.
                    quoteComment = AppUtils.fromJson(json.getJSONObject("quoteComment").toString(),
                            QuoteComment.class);
                }
                if (json.has("nameColor")) {
                    nameColor = json.getInt("nameColor");
                }
                type = "comment";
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
            // org.json drops a key whose value is null, so an unset content or decorateRef is
            // omitted rather than written as null.
            data.put("content", content);
            data.put("portrait", portrait);
            data.put("nickName", nickName);
            data.put("uid", uid);
            // Primitive ints are always written, as 0 when unset. parseJson reads them only if
            // present, so either way the result is 0.
            data.put("category", category);
            data.put("nameColor", nameColor);
            data.put("decorateRef", decorateRef);

            // The key is written only for a quote, which matches the has("quoteComment") check in
            // parseJson.
            if (quoteComment != null) {
                JSONObject quoteCommentObj = quoteComment.build();
                Logger.info("LiveCommentMsgInfo", "buildJson LiveCommentMsgInfo %s",
                        quoteCommentObj.toString());
                data.put("quoteComment", quoteCommentObj);
            }

            body.put("type", "comment");
            body.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }


    /**
     * 引用的评论
     */
    public static class QuoteComment implements INoProGuard {

        public String content = "";// 评论内容
        public String portrait = "";// 头像
        public String decorateRef = "";
        public String nickName = "";// 昵称
        public String uid = "";
        public int category;

        /**
         * uid comes first in the parameter list but last in the field list, so callers must pass
         * arguments in this order.
         */
        public QuoteComment(String uid, String content, String portrait, String decorateRef,
                String nickName, int category) {
            this.content = content;
            this.portrait = portrait;
            this.decorateRef = decorateRef;
            this.nickName = nickName;
            this.category = category;
            this.uid = uid;
        }

        /**
         * Writes every field under a key equal to its name.
         */
        public JSONObject build() {
            JSONObject quoteComment = new JSONObject();

            try {
                quoteComment.put("content", content);
                quoteComment.put("portrait", portrait);
                quoteComment.put("nickName", nickName);
                quoteComment.put("uid", uid);
                quoteComment.put("category", category);
                quoteComment.put("decorateRef", decorateRef);

                Logger.info("LiveCommentMsgInfo", "QuoteComment build done");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return quoteComment;
        }

    }


}
