/*
 * Abstract base for live room chat messages, with "comment" as the default type and SUCCESS as the
 * default status. Because the JSON constructor calls parseJson from the base class, subclass field
 * initializers run after parsing and would overwrite any field they also set.
 */
package com.alredor.lispon.ui.live.data;

import org.json.JSONObject;

public abstract class LiveMsgInfo {

    public enum MessageStatus {
        SUCCESS, FAIL, INPROGRESS,
    }

    public String type = "comment";
    public String content;//message body
    public String portrait;//头像
    public String uid = "";
    public String nickName;//昵称
    public int category;
    public MessageStatus status = MessageStatus.SUCCESS;
    public boolean sending = false;

    public int priority;//消息优先级
    protected abstract void parseJson(JSONObject json);
    public LiveMsgInfo() {
    }
    public LiveMsgInfo(JSONObject json) {
        parseJson(json);
    }

    public abstract String toJson();
}
